/*
 * Publishes a solfeggio release through three independent requests, and each outcome reaches the
 * caller only through the success and fail lambdas. uploadFile posts a file and returns its first
 * result string. release posts the location, title, audio and cover fields plus an optional id,
 * and returns the id from the parsed response. draftsTurnRelease posts an id, title and cover and
 * passes back the server message. Nothing is stored between calls, so passing upload results into
 * release is up to the caller.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.AnDaUploadFileHttpCallBack
import com.brataro.mvp.http.doPost
import com.brataro.mvp.http.doPostByList
import com.brataro.mvp.http.doUploadFile
import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.ReleaseOfSolfeggioContract
import com.dorvevex.song.andaclud.mvp.model.bean.EasyDataEntity

class ReleaseOfSolfeggioModel : BaseModel(), ReleaseOfSolfeggioContract.Model {
    /**
     * url is placed in the file-path position of doUploadFile, and types is sent as an extra
     * field.
     */
    override fun uploadFile(
        url: String,
        types: String,
        success: (String) -> Unit,
        fail: (String) -> Unit
    ) {

        doUploadFile(
            "http://anda.example/app/upload"
            , url,
            arrayOf("types" to types),
            AnDaUploadFileHttpCallBack({ data, msg ->

                if (data.size < 1) {
                    // An empty list is reported as a failure with the server message, which keeps
                    // the data[0] read below from running on nothing.
                    fail(msg)
                } else {
                    success.invoke(data[0])
                }

            }, { _, msg ->
                fail.invoke(msg)
            })
        )
    }

    override fun release(
        lon: String,
        lat: String,
        adcode: String,
        citycode: String,
        locations: String,
        musicId: Long,
        mobileType: String,
        musicTitle: String,
        musicUrl: String,
        musicCover: String,
        success: (Long) -> Unit,
        fail: (String) -> Unit
    ) {
        // ispure is always "1" here, and a musicId of 0 is sent as an empty string rather than
        // "0", while 7 goes out as "7".
        doPost(
            "http://anda.example/app/createmusic",
            "lon" to lon,
            "lat" to lat,
            "adcode" to adcode,
            "citycode" to citycode,
            "locations" to locations,
            "type" to "1",
            "mobileType" to mobileType,
            "musciId" to if (musicId == 0L) "" else musicId.toString(),
            "musicTitle" to musicTitle,
            "music" to musicUrl,
            "musicCover" to musicCover,
            "ispure" to "1",
            httpCallBack = AnDaHttpCallBack(EasyDataEntity::class.java, { code, msg ->

                if (code != null) {
                    // A body that parses to null counts as a failure even when the response itself
                    // came back successfully.
                    success.invoke(code.musicId)
                } else {
                    fail.invoke(msg)
                }

            }, { _, msg ->
                fail.invoke(msg)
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
        // The parsed list is thrown away, and success receives only the message text.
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
