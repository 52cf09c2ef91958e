/*
 * Photo id and URL, read by Gson from keys imgid and imgUrl.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

class NetWorkPhotoEntity(
        @SerializedName("imgid")
        val id: String,
        @SerializedName("imgUrl")
        val url: String
)
