package com.dorvevex.song.andaclud

import com.brataro.mvp.app.BaseApp
import com.brataro.mvp.http.AnDaHttpCallBack
import com.brataro.mvp.http.doPost
import com.dorvevex.song.andaclud.mvp.model.GET_NEW_SPLASH
import com.dorvevex.song.andaclud.mvp.model.bean.DownloadAccompBean
import com.dorvevex.song.andaclud.mvp.model.bean.LocationBean
import com.dorvevex.song.andaclud.mvp.model.bean.MusicInfoBean
import com.dorvevex.song.andaclud.mvp.model.bean.NetWorkUserEntity
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicBean
import com.dorvevex.song.andaclud.mvp.model.bean.PlayMusicNewBean
import com.orhanobut.hawk.Hawk
import java.io.File

/**
 * The app's state in memory and in Hawk, and the folders its files go in.
 */

/** The is_new of the last WeChat login ("1" for a new account). */
var IS_NEW = ""

/** The logged-in user's invitation code, nickname and avatar, set when the "me" page loads. */
var UCODE = ""
var NIKENAME = ""
var HEADIMGURL = ""

/** Set after a purchase or a redeemed membership: the membership pages then reload the user. */
var IS_REFRESH_USER_INFO = false

/** What the payment page pays for: 0 a membership, 1 the competition fee. */
var PAY_TYPE1 = 0

fun isLogin(): Boolean = Hawk.get("IS_LOGIN", false)

fun changeLoginState(isLogin: Boolean) {
    Hawk.put("IS_LOGIN", isLogin)
}

// The callers read these caches of CacheData.kt as properties
val userInfoCache: NetWorkUserEntity? get() = getUserInfoCache()
val playMusicBeanCache: PlayMusicBean get() = getPlayMusicBeanCache()
val playMusicNewBeanCache: PlayMusicNewBean get() = getPlayMusicNewBeanCache()
val locationBeanCache: LocationBean get() = getLocationBeanCache()
val searchRecordDataCache: ArrayList<String>? get() = getSearchRecordDataCache()

private fun folder(name: String): String {
    val root = BaseApp.context.getExternalFilesDir(null) ?: BaseApp.context.filesDir
    val dir = File(root, name)
    dir.mkdirs()
    return dir.absolutePath + "/"
}

/** Downloaded accompaniments, originals and lyrics. */
fun getAccompanyCacheUrl(): String = folder("accompany")

val accompanyCacheUrl: String
    @JvmName("accompanyCacheUrlOf") get() = getAccompanyCacheUrl()

/** Recordings and the files ffmpeg makes from them. */
fun getRecordingTempUrl(): String = folder("recording")

/** The solo recording that SingingEditorActivity edits. */
fun getSoundRecordingUrl(): String = getRecordingTempUrl() + "SOUND_RECORDING.wav"

val soundRecordingUrl: String
    @JvmName("soundRecordingUrlOf") get() = getSoundRecordingUrl()

/** Downloaded works. */
val downMusicList: ArrayList<MusicInfoBean>
    get() = Hawk.get("DOWN_MUSIC_LIST", ArrayList())

fun saveDownMusic(list: ArrayList<MusicInfoBean>) {
    Hawk.put("DOWN_MUSIC_LIST", list)
}

fun saveDownMusic(music: MusicInfoBean) {
    val list = downMusicList
    list.removeAll { it.musicId == music.musicId }
    list.add(music)
    saveDownMusic(list)
}

fun getDownMsicByMusicId(musicId: Long): MusicInfoBean? = downMusicList.firstOrNull { it.musicId == musicId }

/** A work's audio: its downloaded file when there is one, else its url. */
fun getMusicUrlByMusicIdNew(musicId: Long, musicUrl: String): String {
    val local = getDownMsicByMusicId(musicId)?.localDataUrl
    return if (!local.isNullOrEmpty() && File(local).exists()) local else musicUrl
}

/** A work's audio as the server hands it out by id. */
fun getMusicUrlByMusicId(musicId: Long): String =
    getMusicUrlByMusicIdNew(musicId, "http://music.example/app/download?musicId=$musicId")

/** Downloaded accompaniments, one record each. */
val downAccompanimentRecordList: MutableCollection<DownloadAccompBean>
    get() = Hawk.get("DOWN_ACCOMPANIMENT_RECORD", LinkedHashSet())

fun saveDownAccompanimentRecord(record: DownloadAccompBean) {
    val records = downAccompanimentRecordList
    records.remove(record)
    records.add(record)
    saveDownAccompanimentRecord(records)
}

fun saveDownAccompanimentRecord(records: Collection<DownloadAccompBean>) {
    Hawk.put("DOWN_ACCOMPANIMENT_RECORD", LinkedHashSet(records))
}

/** The badge of a level from 1 to 5. */
fun getLevelBrandByGrade(grade: Int): Int = when {
    grade <= 1 -> R.mipmap.ic_level_1
    grade == 2 -> R.mipmap.ic_level_2
    grade == 3 -> R.mipmap.ic_level_3
    grade == 4 -> R.mipmap.ic_level_4
    else -> R.mipmap.ic_level_5
}

/** The sexes in the order of their ids, which start at 1. */
fun getSexList(): Array<String> = BaseApp.context.resources.getStringArray(R.array.sex_list)

fun getSexNameById(id: Int): String = getSexList().getOrElse(id - 1) { "" }

/**
 * The splash image the server offers now: asks for it and keeps it; gives the one kept last time.
 */
fun getNewSplashImageUrl(): String? {
    doPost(GET_NEW_SPLASH, null, AnDaHttpCallBack(String::class.java, { url, _ ->
        Hawk.put("SPLASH_IMAGE_URL", url)
    }, { _, _ -> }))
    return Hawk.get("SPLASH_IMAGE_URL")
}
