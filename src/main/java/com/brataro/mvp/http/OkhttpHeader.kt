/*
 * Keeps a map of header names to values in Hawk under the key HTTP_HEADS. Each function loads that
 * map, or starts from an empty one if none is stored, changes it and saves the whole map back.
 */
package com.brataro.mvp.http

import com.orhanobut.hawk.Hawk

private val mHeaders = HashMap<String, String>()

fun removeHttpHeader(key: String) {
    val header = Hawk.get<HashMap<String, String>>("HTTP_HEADS") ?: HashMap()
    header.remove(key)
    Hawk.put("HTTP_HEADS", header)
}

@Suppress("unused")
fun removeAllHttpHeader() {
    val header = Hawk.get<HashMap<String, String>>("HTTP_HEADS") ?: HashMap()
    // An empty map is saved, rather than the key being deleted.
    header.clear()
    Hawk.put("HTTP_HEADS", header)
}

@Suppress("unused")
fun addAllHttpHeaders(headers: HashMap<String, String>) {
    val header = Hawk.get<HashMap<String, String>>("HTTP_HEADS") ?: HashMap()
    // Keys that are already present take the new values.
    header.putAll(headers)
    Hawk.put("HTTP_HEADS", header)
}

@Suppress("unused")
fun addHttpHeader(key: String, value: String) {
    val header = Hawk.get<HashMap<String, String>>("HTTP_HEADS") ?: HashMap()
    header[key] = value
    Hawk.put("HTTP_HEADS", header)
}
