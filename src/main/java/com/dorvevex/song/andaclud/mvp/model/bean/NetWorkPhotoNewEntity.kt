/*
 * One wall photo entry of NetWorkUserEntity: the owner's uid plus img_url.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

class NetWorkPhotoNewEntity(
        @SerializedName("uid")
        val uid: String,
        @SerializedName("img_url")
        val img_url: String
)
