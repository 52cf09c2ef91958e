package com.brataro.mvp.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON "code" field maps to status. data may be null.
 */
class HttpBaseEntity<T>(
        @SerializedName(value = "code")
        val status: Int, //the server status code
        val msg: String, //server message
        val data: T?, // data
        val time: Long) : Serializable
