package com.dorvevex.song.andaclud.mvp.model.bean

//musicId  音乐独立id
//userNickName 用户昵称
//userHeadPortrait 用户头像
//frontCover 音乐封面
//playNum 播放数量
//likeNum 点赞数量
//score 评分
//scoreTips 评分人数
//releaseTime 发布时间
class PlayMusicBean(
        val musicId: Long,
        val autoPlay:Boolean,
        val userNickName: String,
        val userHeadPortrait: String,
        val frontCover: String,
        val playNum: String,
        val likeNum: String,
        val score: String,
        val scoreTips: String,
        val releaseTime: String
)
