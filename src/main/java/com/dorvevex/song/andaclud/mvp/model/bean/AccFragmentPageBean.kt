/*
 * Holds the recommendations, music categories and optional banners for one page. It can also
 * flatten the banners into their image URLs, kept in order.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class AccFragmentPageBean(
    val singer: ArrayList<GuessYouLikeAccompanimentBean>, //为你推荐的内容
    val musicTypeList: ArrayList<AccompanimentTypeBean>, //音乐分类
    val banner: ArrayList<AccompanimentBannerBean>? //banner内容
) {
    fun getBannerImageList(): ArrayList<String> {
        val list = ArrayList<String>()
        // A null banner list yields an empty list, never null.
        banner?.forEach { bean ->
            list.add(bean.getImageUrl())
        }
        return list
    }
}
