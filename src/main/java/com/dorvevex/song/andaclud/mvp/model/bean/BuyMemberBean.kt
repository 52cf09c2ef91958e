package com.dorvevex.song.andaclud.mvp.model.bean

/**
 * 微信支付返回信息
 */
class BuyMemberBean(val appid: String, val partnerid: String, val prepayid: String, val noncestr: String, val timestamp: String, val sign: String)
