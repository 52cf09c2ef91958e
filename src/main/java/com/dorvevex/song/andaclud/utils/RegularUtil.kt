package com.dorvevex.song.andaclud.utils

object RegularUtil {
    /** A mainland mobile number: 11 digits, starting with 13 to 19. */
    @JvmStatic
    fun isPhoneNumber(phone: String): Boolean = phone.matches(Regex("1[3-9]\\d{9}"))
}
