/*
 * Holds another user's profile as Gson parses it from a server response, with JSON keys bgurl and
 * imgList mapped onto bgUrl and imglsit. All other properties take their own names as keys.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * bgUrl and imglsit are the only nullable properties, so callers must handle them being absent.
 */
class NetWorkOtherUserEntity(
        val uid: Long,//用户id
        var nikeName: String? = "",
        var headimgurl: String,
        var mobile: String,
        val sex: String,
        @SerializedName("bgurl")
        var bgUrl: String?,
        var age: Int,
        val level: Int,//会员等级
        val ucode: String = "",
        val experience: String,//经验
        val msg: String,//个人宣言
        var birthday: String,
        //待确定
        var addr: String,//居住地址
        val type: String,//0是自己注册账号，1为第三方登录
        val collectionnumber: String,//收藏数
        val fans: String,//粉丝
        val look: String,//查看谁
        @SerializedName("imgList")
        val imglsit: ArrayList<String>?,
        //音乐
        val music: ArrayList<MusicBean2>,
        var identify: Long = 0//身份标识
)
