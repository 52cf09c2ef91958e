/*
 * Implements SocialShareCallback with empty bodies, so share success and share errors are both
 * ignored.
 */
package com.dorvevex.song.andaclud.mvp.activity

import net.arvin.socialhelper.callback.SocialShareCallback

class ShareSelectedCallbackOne internal constructor() : SocialShareCallback{

    override fun shareSuccess(type: Int) {

    }

    override fun socialError(msg: String?) {

    }

}
