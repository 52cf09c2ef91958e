package com.dorvevex.song.andaclud.mvp.model.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Description: <网络请求自己用，和其他用不一样>
 */
class NetWorkUserEntity(
        val identify: String,
        val uid: Long,//用户id
        var nikeName: String? = "",
        var headimgurl: String,
        var mobile: String,
        val sex: String,
        val ucode: String = "",
        @SerializedName("bgurl")
        var bgUrl: String?,
        var age: Int,
        val level: Int,//会员等级
        val experience: String,//经验
        val msg: String,//个人宣言
        var birthday: String,
        //待确定
        var addr: String,//居住地址
        val collectionnumber: String,//收藏数
        val fans: String,//粉丝
        val new_fans: Int,//新粉丝
        val look: String,//查看谁
        @SerializedName("user_img")
        val userImg: String,
        val wall: ArrayList<NetWorkPhotoNewEntity>?,//个人主页的
        var iswx: Int? = 0,//1为绑定微信，2为未绑定微信
        var ismoile: Int? = 0,//1为绑定手机，2为未绑定手机
        var member: MemberEntity,//会长的信息
        var is_exchange: String,//是否兑换，"1"已经领取，"0"没有领取

        var exchange_nums: Int? = -1//可兑换的次数
)
