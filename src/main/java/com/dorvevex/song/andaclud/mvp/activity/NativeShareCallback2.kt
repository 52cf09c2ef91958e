/*
 * Share result callback whose success and error handlers both ignore the outcome.
 */
package com.dorvevex.song.andaclud.mvp.activity

import net.arvin.socialhelper.callback.SocialShareCallback

class NativeShareCallback2 : SocialShareCallback {
    override fun shareSuccess(type: Int) {    //分享获取到的返回码
    }

    override fun socialError(msg: String?) {    //分享失败的信息
    }
}
