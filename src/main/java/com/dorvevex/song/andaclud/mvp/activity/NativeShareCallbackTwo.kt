/*
 * Share callback that ignores both errors and successes, so sharing gives no feedback.
 */
package com.dorvevex.song.andaclud.mvp.activity

import net.arvin.socialhelper.callback.SocialShareCallback

class NativeShareCallbackTwo : SocialShareCallback {
    override fun socialError(msg: String?) {
        //ignore
    }

    override fun shareSuccess(type: Int) {
        //ignore
    }
}
