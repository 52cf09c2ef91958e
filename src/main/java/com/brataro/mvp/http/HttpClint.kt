/*
 * Builds three OkHttp clients, for ordinary calls, uploads and downloads, and holds them in one
 * lazily created shared instance. All three use the same timeouts and the same TLS and cleartext
 * connection rules. The init block fills the three fields, and HttpClint.get() returns the single
 * instance, building it on first use. Every client puts backendUrlInterceptor first in its chain,
 * and that interceptor reads the backend.url property on each request. So changing the property
 * redirects all three clients without rebuilding them; the clients differ only in which other
 * interceptors follow.
 */
package com.brataro.mvp.http

import java.util.concurrent.TimeUnit

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

/**
 * The setting "backend.url" (a system property, e.g. http://127.0.0.1:8080) sends every request to
 * that server, keeping path and query; unset, the code's own URLs stay.
 */
val backendUrlInterceptor = Interceptor { chain ->
    val base = System.getProperty("backend.url")?.let { HttpUrl.parse(it) }
    // base is read from the property on every request, so setting or clearing backend.url affects
    // the next call; a value that HttpUrl.parse cannot read gives null and leaves the request
    // untouched.
    val request = chain.request()
    if (base == null) chain.proceed(request)
    else chain.proceed(request.newBuilder()
        .url(request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build())
        .build())
}

/**
 * The constructor is private, so instances come only from the companion's get().
 */
class HttpClint private constructor() {
    /**
     * Shared by all three builders: 30 seconds to connect, 50 seconds per read, 30 seconds per
     * write.
     */
    private val timeUnit = TimeUnit.SECONDS
    private val connectTimeOut = 30L
    private val readTimeOut = 50L
    private val writeTimeOut = 30L

    /**
     * Assigned in the init block and replaced by changeHttpClint; callers must unwrap the nullable
     * type.
     */
    var okHttpClient: OkHttpClient? = null
    var uploadOkHttpClint: OkHttpClient? = null
    var downLoadOkHttpClint: OkHttpClient? = null

    /**
     * Each init function builds its own spec and client and reads no other client field, so their
     * order does not matter.
     */
    init {
        initHttpClint()
        initUploadOkHttpClient()
        initDownLoadOkHttpClint()
    }

    // initOkhttpClient
    private fun initHttpClint() {
        // A TLS 1.2–only spec with the listed suites, put first in connectionSpecs ahead of
        // RESTRICTED_TLS and CLEARTEXT.
        val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .supportsTlsExtensions(true)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
            ).build()
        // Application interceptors run in the order added, so backendUrlInterceptor rewrites the
        // URL before PublicParameterInterceptor, LogInterceptor and HeaderInterceptor see the
        // request; CLEARTEXT in the list is what lets plain http URLs, such as an http
        // backend.url, connect.
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(connectTimeOut, timeUnit)
            .readTimeout(readTimeOut, timeUnit)
            .writeTimeout(writeTimeOut, timeUnit)  //添加拦截器
            .addInterceptor(backendUrlInterceptor)
            .addInterceptor(PublicParameterInterceptor())
            .addInterceptor(LogInterceptor())
            .addInterceptor(HeaderInterceptor())
            .connectionSpecs(
                listOf(
                    spec,
                    ConnectionSpec.RESTRICTED_TLS,
                    ConnectionSpec.CLEARTEXT
                )
            )
            .build()
    }

    private fun initUploadOkHttpClient() {
        val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .supportsTlsExtensions(true)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
            ).build()
        // Same timeouts and specs as okHttpClient, but without PublicParameterInterceptor.
        uploadOkHttpClint = OkHttpClient.Builder()
            .connectTimeout(connectTimeOut, timeUnit)
            .readTimeout(readTimeOut, timeUnit)
            .writeTimeout(writeTimeOut, timeUnit)  //添加拦截器
            .addInterceptor(backendUrlInterceptor)
            .addInterceptor(LogInterceptor())
            .addInterceptor(HeaderInterceptor())
            .connectionSpecs(
                listOf(
                    spec, ConnectionSpec.RESTRICTED_TLS,
                    ConnectionSpec.CLEARTEXT
                )
            )
            .build()
    }

    private fun initDownLoadOkHttpClint() {
        val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .supportsTlsExtensions(true)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
            ).build()
        // Only the URL rewrite is installed here; there is no LogInterceptor or HeaderInterceptor
        // on download requests.
        downLoadOkHttpClint = OkHttpClient.Builder()
            .connectTimeout(connectTimeOut, timeUnit)
            .readTimeout(readTimeOut, timeUnit)
            .writeTimeout(writeTimeOut, timeUnit)
            .addInterceptor(backendUrlInterceptor)
            .connectionSpecs(
                listOf(
                    spec, ConnectionSpec.RESTRICTED_TLS,
                    ConnectionSpec.CLEARTEXT
                )
            )
            .build()
    }

    // change HttpClint
    fun changeHttpClint() {
        // Rebuilds only okHttpClient; the upload and download clients keep their instances, and
        // anyone still holding the old okHttpClient reference keeps using it.
        initHttpClint()
    }

    companion object {
        /**
         * The custom getter creates the HttpClint on the first read, so reading instance never
         * yields null.
         */
        private var instance: HttpClint? = null
            set(value) {
                field = value
            }
            get() {
                return if (null == field) {
                    field = HttpClint()
                    field
                } else field

            }

        /**
         * Synchronized on the companion, so concurrent first calls construct only one HttpClint;
         * the !! cannot throw because the getter never returns null.
         */
        @Synchronized
        fun get(): HttpClint {
            return instance!!
        }
    }
}
