package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * Every field is non-null; counts such as play_number arrive as text, not numbers.
 */
class AccompanimentInfoBean(
    val id: String,//伴奏ID
    val title: String,//标题、歌名
    val singer_id: String,//原唱ID
    val cover: String,//封面
    val play_number: String,//播放量
    val acc: String,//伴奏音频
    val original_song: String,//原唱歌曲
    val lyric: String,//歌词
    val music_type: String,//属于什么类型音乐
    val singer: AccompanimentSingerBean,//原唱信息
    val rank: String,//排行
    val sing_number: String//听众数
)
