package com.dorvevex.song.andaclud.utils

import net.arvin.socialhelper.SocialHelper

/**
 * The one SocialHelper the screens share for WeChat sign-in and share.
 */
object SocialUtil {
    /** The WeChat app id, as the code gives it for payment too. */
    const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    /** The code gives no WeChat app secret. */
    const val WX_APP_SECRET = ""

    @JvmField
    val socialHelper: SocialHelper = SocialHelper.Builder()
        .setWxAppId(WX_APP_ID)
        .setWxAppSecret(WX_APP_SECRET)
        .build()
}
