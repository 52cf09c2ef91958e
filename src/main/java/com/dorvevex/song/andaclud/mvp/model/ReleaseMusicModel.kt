/*
 * Publishes a music release to the server through three separate requests, and each one reports
 * back only through the success and failure lambdas passed to it. uploadFile posts a file with a
 * types field and returns the first string the server sends back. release posts the location,
 * type, title, audio and cover fields and returns the id read from the parsed response.
 * draftsTurnRelease posts an existing id with a title and cover. No state is kept between calls,
 * so the caller decides the order, such as uploading first and then passing the returned strings
 * into release.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.AnDaUploadFileHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.http.doUploadFile
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.ReleaseMusicContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity

/**
 * The model holds no fields, so each method builds its request only from its own arguments.
 */
class ReleaseMusicModel : BaseModel(), ReleaseMusicContract.Model {


    override fun uploadFile(
        filePath: String,
        types: String,
        onSuccess: (String) -> Unit,
        onFail: (String) -> Unit
    ) {

        // filePath goes in the file position of the upload, and types is sent as the only extra
        // form field.
        doUploadFile(
            "http://anda.example/app/upload"
            , filePath,
            arrayOf("types" to types),
            AnDaUploadFileHttpCallBack({ data, msg ->

                if (data.size < 1) {
                    // An empty result list counts as a failure even when the request itself
                    // succeeded, so the caller gets the server message instead of an index error.
                    onFail(msg)
                } else {
                    // Only the first returned entry is passed on; if the server sends two, the
                    // second is dropped.
                    onSuccess.invoke(data[0])
                }

            }, { _, msg ->
                onFail.invoke(msg)
            })
        )

    }

    override fun release(
        lon: String,
        lat: String,
        adcode: String,
        citycode: String,
        locations: String,
        musicTypeId: String,
        musicUrl: String,
        mobileType: String,
        coverUrl: String,
        title: String,
        name: String,
        musicId: Long, onSuccess: (Long) -> Unit, onFail: (String) -> Unit
    ) {
        // Every value is sent as a string, so a musicId of 42 goes out as "42", and ispure is
        // always "0" in this model.
        doPost(
            "http://anda.example/app/createmusic",
            "lon" to lon,
            "lat" to lat,
            "adcode" to adcode,
            "citycode" to citycode,
            "locations" to locations,
            "type" to "1",
            "mobileType" to mobileType,
            "musicTypeId" to musicTypeId,
            "musicTitle" to title ,
            "music" to musicUrl,
            "musicId" to musicId.toString(),
            "type" to "1",
            "musicCover" to coverUrl,
            "ispure" to "0",
            httpCallBack = AnDaHttpCallBack(EasyDataEntity::class.java, { code, msg ->
                if (code != null) {
                    // If the body parses, its musicId is passed on; if it maps to null, the
                    // message goes to onFail.
                    onSuccess.invoke(code.musicId)
                } else {
                    onFail.invoke(msg)
                }

            }, { _, msg ->
                onFail.invoke(msg)
            })
        )


    }

    override fun draftsTurnRelease(
        mobileType: String,
        musicId: Long,
        musicTitle: String,
        musicCover: String,
        success: (String) -> Unit,
        fail: (String) -> Unit
    ) {
        // The success lambda receives the server message, not the parsed list, because the data
        // argument is ignored.
        doPostByList(
            "http://anda.example/app/createmusicbox",
            String::class.java,
            arrayOf(
                "musicId" to musicId.toString(),
                "mobileType" to mobileType,
                "musicTitle" to musicTitle,
                "musicCover" to musicCover
            ),
            { _, msg ->
                success.invoke(msg)
            }, { _, msg ->
                fail.invoke(msg)
            }
        )
    }


}
