/*
 * getInstance creates the helper on its first call and returns the same one after that. The
 * constructor builds the OkHttp client with the backend interceptor and creates the Retrofit
 * service once, so every caller shares one service.
 */
package com.dorvevex.song.andaclud.retrofit;

import com.brataro.mvp.http.HttpClintKt;
import com.dorvevex.song.andaclud.mvp.model.ApiKt;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one RetrofitService: JSON answers through Gson, calls as RxJava 2 Observables, and the
 * backend.url setting like the app's other HTTP clients.
 */
public class RetrofitHelper {
    private static RetrofitHelper instance;
    private final RetrofitService retrofitService;

    /**
     * synchronized so that two threads making the first call at once cannot build two helpers.
     */
    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    private RetrofitHelper() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(HttpClintKt.getBackendUrlInterceptor())
                .build();
        // Retrofit requires a base URL ending in "/", so one is appended to BASE_URL.
        retrofitService = new Retrofit.Builder()
                .baseUrl(ApiKt.BASE_URL + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    public RetrofitService getRetrofitService() {
        return retrofitService;
    }
}
