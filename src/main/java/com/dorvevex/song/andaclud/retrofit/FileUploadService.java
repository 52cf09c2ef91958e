/*
 * Declares Retrofit multipart upload calls for images. Each file part's name embeds a filename, so
 * the server receives that part as a file.
 */
package com.dorvevex.song.andaclud.retrofit;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * A part name such as file\"; filename=\"image.png\" closes the name quote early to add a filename
 * to the part's header. The path "/upload" resolves from the host root, while "upload" resolves
 * against the base URL's path.
 */
public interface FileUploadService {

    //上传一张图片
    @Multipart
    @POST("/az/fileUpload")
    Call<Object> uploadImage(@Part("File") String description, @Part("file\"; filename=\"image.png\"") RequestBody imgs);

    //动态参数
    @Multipart
    @POST("upload")
    Call<Object> upload(@QueryMap Map<String, Object> params, @Part("img\"; filename=\"img.jpg\"") RequestBody file);

    //上传多张图片
    @Multipart
    @POST("/upload")
    Call<String> uploadImage(
            @Part("fileName") String description,
            @Part("file\"; filename=\"image.png\"") RequestBody imgs,
            @Part("file\"; filename=\"image.png\"") RequestBody imgs2,
            @Part("file\"; filename=\"image.png\"") RequestBody imgs3);

}
