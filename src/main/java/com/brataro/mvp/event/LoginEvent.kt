/*
 * Carries a login state flag plus a message that stays empty unless assigned.
 */
package com.brataro.mvp.event

/**
 * Description:是否已经登录
 */
class LoginEvent(var isLogin:Boolean){
    var msg:String=""
}
