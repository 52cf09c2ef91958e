package com.brataro.mvp.http

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * raw<args…> as a reflection type, so Gson can parse generic beans such as HttpBaseEntity<T>.
 */
class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<Type>) : ParameterizedType {
    override fun getRawType(): Type = raw

    override fun getActualTypeArguments(): Array<Type> = args

    override fun getOwnerType(): Type? = null
}
