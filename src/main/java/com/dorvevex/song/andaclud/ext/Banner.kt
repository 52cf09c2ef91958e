/*
 * Maps each banner bean to its image URL, in list order, for the banner; an empty list gives an
 * empty list.
 */
package com.dorvevex.song.andaclud.ext

import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentBannerBean

/**
 * 将AccompanimentBannerBean列表转换成Banner所需的图片地址列表
 */
fun ArrayList<AccompanimentBannerBean>.toBannerData() : ArrayList<String> {
    var imageUrlList = ArrayList<String>()
    this.forEach {
        imageUrlList.add(it.getImageUrl())
    }
    return imageUrlList
}
