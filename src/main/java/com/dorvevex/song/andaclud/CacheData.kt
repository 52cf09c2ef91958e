package com.dorvevex.song.andaclud

import com.brataro.mvp.ext.md5
import com.dorvevex.song.andaclud.mvp.model.bean.AccFragmentPageBean
import com.dorvevex.song.andaclud.mvp.model.bean.AccompanimentInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.AllAccompanimentBean
import com.dorvevex.song.andaclud.mvp.model.bean.CollectionBean
import com.dorvevex.song.andaclud.mvp.model.bean.FollowsBean
import com.dorvevex.song.andaclud.mvp.model.bean.IntoAppDialogInfo
import com.dorvevex.song.andaclud.mvp.model.bean.LocationBean
import com.dorvevex.song.andaclud.mvp.model.bean.MessageNumsBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicCommentBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkOtherUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicNewBean
import com.orhanobut.hawk.Hawk

import java.util.ArrayList

/*---------------------------------------------------------------*/

/**
 * 缓存数据相关
 */

/**
 * 获取用户信息缓存
 * @return NetWorkUserEntity?
 */
fun getUserInfoCache(): NetWorkUserEntity? = Hawk.get<NetWorkUserEntity>("CACHE_USER_INFO")

/**
 * 保存用户信息缓存
 * @param userEntity NetWorkUserEntity
 */
fun saveUserInfoCache(userEntity: NetWorkUserEntity) = Hawk.put("CACHE_USER_INFO",userEntity)

/**
 * 获取收藏歌曲列表缓存
 * @return List<CollectionBean>?
 */
fun getCollectionListCache(): List<CollectionBean>? = Hawk.get<List<CollectionBean>>("CACHE_COLLECTION_LIST")

/**
 * 保存收藏歌曲列表缓存
 * @param data List<CollectionBean>
 */
fun saveCollectionListCache(data: List<CollectionBean>) = Hawk.put("CACHE_COLLECTION_LIST",data)

/**
 * 获取收藏的歌手列表缓存
 * @return List<CollectionBean>?
 */
fun getSingerCollectionListCache(): List<CollectionBean>? = Hawk.get<List<CollectionBean>>("CACHE_SINGER_COLLECTION_LIST")

/**
 * 保存收藏的歌手列表缓存
 * @param data List<CollectionBean>
 */
fun saveSingerCollectionListCache(data: List<CollectionBean>) = Hawk.put("CACHE_SINGER_COLLECTION_LIST",data)

/**
 * 获取关注列表缓存
 * @return ArrayList<FollowsBean>?
 */
fun getFollowsListCache(): ArrayList<FollowsBean>? = Hawk.get<ArrayList<FollowsBean>>("CACHE_FOLLOWS_LIST")

/**
 * 保存关注列表缓存
 * @param data List<FollowsBean>
 */
fun saveFollwsListCache(data: List<FollowsBean>) = Hawk.put("CACHE_FOLLOWS_LIST",data)

/**
 * 获取粉丝列表缓存
 * @return ArrayList<FollowsBean>?
 */
fun getFansListCache(): ArrayList<FollowsBean>? = Hawk.get<ArrayList<FollowsBean>>("CACHE_FANS_LIST")

/**
 * 保存粉丝列表缓存
 * @param data List<FollowsBean>
 */
fun saveFansListCache(data: List<FollowsBean>) = Hawk.put("CACHE_FANS_LIST", data)

/**
 * 获取推荐页面的音乐列表缓存
 * @return ArrayList<MusicBean>?
 */
fun getDynamicRecommendMusicListCache(): ArrayList<MusicBean>? = Hawk.get<ArrayList<MusicBean>>("CACHE_DYNAMIC_RECOMMEND_MUSIC_LIST")

/**
 * 保存推荐页面的音乐列表缓存
 * @param data List<MusicBean>
 */
fun saveDynamicRecommendMusicListCache(data: List<MusicBean>) = Hawk.put("CACHE_DYNAMIC_RECOMMEND_MUSIC_LIST", data)

/**
 * 获取好友页面的音乐列表缓存
 * @return ArrayList<MusicBean>?
 */
fun getDynamicFriendMusicListCache(): ArrayList<MusicBean>? = Hawk.get<ArrayList<MusicBean>>("CACHE_DYNAMIC_FRIEND_MUSIC_LIST")

/**
 * 保存好友页面的音乐列表缓存
 * @param data List<MusicBean>
 */
fun saveDynamicFriendMusicListCache(data: List<MusicBean>) = Hawk.put("CACHE_DYNAMIC_FRIEND_MUSIC_LIST", data)

/**
 * 获取最新页面的音乐列表缓存
 * @return ArrayList<MusicBean>?
 */
fun getDynamicNewMusicListCache(): ArrayList<MusicBean>? = Hawk.get<ArrayList<MusicBean>>("CACHE_DYNAMIC_NEW_MUSIC_LIST")

/**
 * 保存最新页面的音乐列表缓存
 * @param data List<MusicBean>
 */
fun saveDynamicNewMusicListCache(data: List<MusicBean>) = Hawk.put("CACHE_DYNAMIC_NEW_MUSIC_LIST", data)

/**
 * 获取本地页面的音乐列表缓存
 * @return ArrayList<MusicBean>?
 */
fun getDynamicLocalMusicListCache(): ArrayList<MusicBean>? = Hawk.get<ArrayList<MusicBean>>("CACHE_DYNAMIC_LOCAL_MUSIC_LIST")

/**
 * 保存本地页面的音乐列表缓存
 * @param data List<MusicBean>
 */
fun saveDynamicLocalMusicListCache(data: List<MusicBean>) = Hawk.put("CACHE_DYNAMIC_LOCAL_MUSIC_LIST", data)

/**
 * 获取Wx页面的音乐列表缓存
 * @return ArrayList<MusicBean>?
 */
fun getDynamicWxMusicListCache(): ArrayList<MusicBean>? = Hawk.get<ArrayList<MusicBean>>("CACHE_DYNAMIC_WX_MUSIC_LIST")

/**
 * 保存Wx页面的音乐列表缓存
 * @param data List<MusicBean>
 */
fun saveDynamicWxMusicListCache(data: List<MusicBean>) = Hawk.put("CACHE_DYNAMIC_WX_MUSIC_LIST", data)

/**
 * 保存他人主页数据
 * @param uid Long
 * @param user NetWorkOtherUserEntity
 * @return Boolean
 */
fun saveOtherUserHomepageInfoCache(uid: Long, user: NetWorkOtherUserEntity) =
    Hawk.put("CACHE_OTHER_USER_HOMEPAGE_${uid.toString().md5()}", user)

/**
 * 获取他人主页数据
 * @param uid Long
 * @return NetWorkOtherUserEntity?
 */
fun getOtherUserHomepageInfoCache(uid: Long): NetWorkOtherUserEntity? =
    Hawk.get<NetWorkOtherUserEntity>("CACHE_OTHER_USER_HOMEPAGE_${uid.toString().md5()}")

/**
 * 保存歌曲信息数据
 * @param musicId Long
 * @param data MusicInfoBean
 * @return Boolean
 */
fun saveMusicInfoCache(musicId: Long, data: MusicInfoBean) =
    Hawk.put("CACHE_MUSIC_INFO_${musicId.toString().md5()}", data)

/**
 * 获取歌曲信息数据
 * @param musicId Long
 * @return MusicInfoBean?
 */
fun getMusicInfoCache(musicId: Long): MusicInfoBean? =
    Hawk.get<MusicInfoBean>("CACHE_MUSIC_INFO_${musicId.toString().md5()}")

/**
 * 保存歌曲评论数据
 * @param musicId Long
 * @param data ArrayList<MusicCommentBean>
 * @return Boolean
 */
fun saveMusicCommentCache(musicId: Long, data: ArrayList<MusicCommentBean>) =
    Hawk.put("CACHE_MUSIC_COMMENT_${musicId.toString().md5()}", data)

/**
 * 获取歌曲评论数据
 * @param musicId Long
 * @return ArrayList<MusicCommentBean>?
 */
fun getMusicCommentCache(musicId: Long): ArrayList<MusicCommentBean>? =
    Hawk.get<ArrayList<MusicCommentBean>>("CACHE_MUSIC_COMMENT_${musicId.toString().md5()}")

/**
 * 保存搜索记录
 * @param data ArrayList<String>
 * @return Boolean
 */
fun saveSearchRecordDataCache(data: ArrayList<String>) = Hawk.put("SEARCH_RECORD_DATA_CACHE", data)

/**
 * 获取缓存搜索历史记录
 * @return ArrayList<String>?
 */
fun getSearchRecordDataCache(): ArrayList<String>? = Hawk.get<ArrayList<String>>("SEARCH_RECORD_DATA_CACHE")

/**
 * 保存伴奏页面数据
 * @param data AccFragmentPageBean
 * @return Boolean
 */
fun saveAccFragmentPageCache(data: AccFragmentPageBean) = Hawk.put("CACHE_HOME_ACC_PAGE_DATA", data)

/**
 * 获取伴奏页面数据
 * @return AccFragmentPageBean?
 */
fun getAccFragmentPageCache(): AccFragmentPageBean? = Hawk.get<AccFragmentPageBean>("CACHE_HOME_ACC_PAGE_DATA")

/**
 * 保存伴奏—根据类型数据
 * @param typeId Long
 * @param data ArrayList<AllAccompanimentBean>
 * @return Boolean
 */
fun saveAccByAccTypeCache(typeId: Long, data: ArrayList<AllAccompanimentBean>) =
    Hawk.put("CACHE_ACC_BY_ID_${typeId.toString().md5()}", data)

/**
 * 获取伴奏—根据类型数据
 * @param typeId Long
 * @return ArrayList<AllAccompanimentBean>?
 */
fun getAcByAccTypeCache(typeId: Long): ArrayList<AllAccompanimentBean>? =
    Hawk.get<ArrayList<AllAccompanimentBean>>("CACHE_ACC_BY_ID_${typeId.toString().md5()}")

/**
 * 获取个人作品缓存数据
 * @return ArrayList<MusicBean>?
 */
fun getMyWorkListCache(): ArrayList<MusicBean>? = Hawk.get<ArrayList<MusicBean>>("CACHE_MY_WORK_LIST")

/**
 * 保存个人作品缓存数据
 * @param data ArrayList<MusicBean>
 * @return Boolean
 */
fun saveMyWorkListCache(data: ArrayList<MusicBean>) = Hawk.put("CACHE_MY_WORK_LIST", data)

/**
 * 获取草稿箱-我的作品缓存数据
 * @return ArrayList<MusicBean>?
 */
fun getMyDraftsWorkCache(): ArrayList<MusicBean>? = Hawk.get<ArrayList<MusicBean>>("CACHE_MY_DRAFTS_WORK_LIST")

/**
 * 保存草稿箱-我的作品缓存数据
 * @param data ArrayList<MusicBean>
 * @return Boolean
 */
fun saveMyDraftsWorkCache(data: ArrayList<MusicBean>) = Hawk.put("CACHE_MY_DRAFTS_WORK_LIST", data)

/**
 * 保存底部音乐播放器的实体对象
 * @param data PlayMusicBean
 * @return Boolean
 */
fun savePlayMusicBeanCache(data: PlayMusicBean) = Hawk.put("CACHE_PLAY_MUSIC_BEAN", data)

/**
 * 获取底部音乐播放器的实体对象
 * @return PlayMusicBean
 */
fun getPlayMusicBeanCache(): PlayMusicBean = Hawk.get<PlayMusicBean>("CACHE_PLAY_MUSIC_BEAN")

/**
 * 保存底部音乐播放器的实体对象
 * @param data PlayMusicNewBean
 * @return Boolean
 */
fun savePlayMusicNewBeanCache(data: PlayMusicNewBean) = Hawk.put("CACHE_PLAY_MUSIC_NEW_BEAN", data)
/**
 * 获取底部音乐播放器的实体对象
 * @return PlayMusicNewBean
 */
fun getPlayMusicNewBeanCache(): PlayMusicNewBean = Hawk.get<PlayMusicNewBean>("CACHE_PLAY_MUSIC_NEW_BEAN")

/**
 * 保存定位缓存的实体对象
 * @param data LocationBean
 * @return Boolean
 */
fun saveLocationBeanCache(data: LocationBean) = Hawk.put("CACHE_LOCATION_BEAN", data)
/**
 * 获取定位缓存的实体对象
 * @return LocationBean
 */
fun getLocationBeanCache(): LocationBean = Hawk.get<LocationBean>("CACHE_LOCATION_BEAN")

/**
 * 保存消息数缓存
 * @param data MessageNumsBean
 * @return Boolean
 */

fun saveMessageNums(data: MessageNumsBean) = Hawk.put("MESSAGE_NUMS", data)
/**
 * 获取消息数缓存
 * @return MessageNumsBean
 */
fun getMessageNums(): MessageNumsBean? = Hawk.get<MessageNumsBean>("MESSAGE_NUMS")
/**
 * 保存伴奏缓存数据
 * @return Boolean
 */
fun saveAccompanimentInfoCache(fid: Long, data: AccompanimentInfoBean) = Hawk.put("GET_ACCOMPANIMENT_INFO", data)

/**
 * 获取完整伴奏数据
 * @param fid Long
 * @return AccompanimentInfoBean
 */
fun getAccompanimentInfoCache(fid: Long): AccompanimentInfoBean = Hawk.get<AccompanimentInfoBean>("GET_ACCOMPANIMENT_INFO")


/**
 * 保存第一次进入APP时候的弹窗消息
 * @param data IntoAppDialogInfo
 * @return Boolean
 */

fun saveIntoAppDialogCache(data: IntoAppDialogInfo) = Hawk.put("GET_INTOAPPDIALOG_CACHE", data)

/**
 * 获取第一次进入APP弹出的对象。
 * @return IntoAppDialogInfo
 */
fun getIntoAppDialogCache(): IntoAppDialogInfo? = Hawk.get<IntoAppDialogInfo>("GET_INTOAPPDIALOG_CACHE")
