/*
 * A name paired with a mobile number, both mutable.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class PhoneListBean(
        var name: String,
        var mobile: String
)
