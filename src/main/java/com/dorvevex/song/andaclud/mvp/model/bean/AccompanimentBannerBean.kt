/*
 * Maps the imgurl, content and headurl JSON fields onto properties. The image URL is readable only
 * through getImageUrl.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

class AccompanimentBannerBean(
    @SerializedName("imgurl")
    private val imageUrl: String,
    @SerializedName("content")
    val bannerTitle: String,
    @SerializedName("headurl")
    val webUrl: String,
    var type: Int = 1
) {

    fun getImageUrl() = imageUrl
}
