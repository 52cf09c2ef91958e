/*
 * Gson helpers that parse a response body into HttpBaseEntity holding one object or a list, and
 * convert byte arrays to and from JSON. Generic arguments are erased at runtime, so each parse
 * hands Gson a Type built with ParameterizedTypeImpl from the given class.
 */
@file:JvmName("GsonExtKt")

package com.brataro.mvp.ext

import com.brataro.mvp.http.HttpBaseEntity
import com.brataro.mvp.http.ParameterizedTypeImpl
import com.google.gson.Gson

import java.lang.reflect.Type

/**
 * 解析成JavaBean
 */
 fun <T> String.fromJsonObject(t: Class<T>): HttpBaseEntity<T> {
    val type = ParameterizedTypeImpl(HttpBaseEntity::class.java, arrayOf<Type>(t))
    return  Gson().fromJson(this, type)
}

/**
 * 解析成JavaBean数组
 */
 fun <T> String.fromJsonArray(clazz: Class<T>): HttpBaseEntity<ArrayList<T>> {
    // Nests two types, so passing User.class describes HttpBaseEntity<ArrayList<User>>.
    val type = ParameterizedTypeImpl(HttpBaseEntity::class.java, arrayOf<Type>(ParameterizedTypeImpl(ArrayList::class.java, arrayOf<Type>(clazz))))
    return  Gson().fromJson(this, type)
}

/**
 * 将byte[] -> json
 */
 fun ByteArray.toJson():String {
     // Gson writes a byte array as a JSON array of signed numbers, so bytes 1 and -1 become
     // [1,-1]; toGsonByteArray reads that form back.
     return Gson().toJson(this)
}

/**
 * 将 json -> byte[]
 */
 fun String.toGsonByteArray():ByteArray {
    return Gson().fromJson(this,ByteArray::class.java)
}
