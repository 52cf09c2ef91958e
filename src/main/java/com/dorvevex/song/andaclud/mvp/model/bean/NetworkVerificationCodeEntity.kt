/*
 * Holds the single integer code field of a parsed response.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class NetworkVerificationCodeEntity(
        val code: Int
)
