/*
 * Logs each HTTP exchange as one message passed to printLogError: the method and URL, the request
 * parameters, the response text and the elapsed time. intercept sends the request on, reads the
 * whole response body into memory, builds the log text, then returns a copy of the response with a
 * new body made from the same bytes, because the first body can be read only once. A POST with a
 * FormBody has its fields read from the form. Any other method has its parameters pulled from the
 * URL string by urlSplit, which uses truncateUrlPage to cut out the query part.
 */
package com.brataro.mvp.http

import com.brataro.mvp.ext.formatJSON
import com.brataro.mvp.ext.printLogError
import java.net.URLDecoder
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

@Suppress("unused", "SpellCheckingInspection")
class LogInterceptor : Interceptor {
    private val tag = "LogInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.currentTimeMillis()
        val response = chain.proceed(chain.request())
        // Only the call to proceed is timed, since the body bytes are read after this.
        val encoded = System.currentTimeMillis() - startTime
        val mediaType = response.body()!!.contentType()
        // bytes() consumes the body stream, so it is read once here; the text is used for the log
        // and the raw bytes for the rebuilt body.
        val bodyBytes = response.body()!!.bytes()
        // The text is decoded with the charset named in Content-Type, or with UTF-8 when there is
        // no media type or it names no charset.
        val content = String(bodyBytes, mediaType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)
        // The whole entry is built in one buffer so that it prints as a single message.
        val sb = StringBuffer()
        sb.append("\n----------Start----------------")
        sb.append("\n| " + request.method() + " \t  " + request.url())
        // Only a POST whose body is a FormBody logs its fields, and a POST with another body type
        // logs none. Every other method logs the query from the URL instead.
        if ("POST" == request.method()) {
            //Post 请求
            val requestBody = request.body() as? FormBody
            if (requestBody != null) {
                val stringBuilder = StringBuilder()
                val size = requestBody.size()
                for (i in 0 until size) {
                    stringBuilder.append(requestBody.encodedName(i))
                            .append("=")
                            .append(URLDecoder.decode(requestBody.encodedValue(i), "UTF-8"))
                            .append("\t")
                    // A line break follows indices 3, 6, 9 and so on, so the first row holds four
                    // pairs and later rows hold three. For example, six fields give one row with
                    // indices 0–3 and a second with 4–5.
                    if (i % 3 == 0 && i != 0) {
                        stringBuilder.append("\n| ")
                    }
                }
                if (stringBuilder.isNotEmpty()) {
                    // This removes the last character, which is the tab after the final pair
                    // unless that pair ended a row.
                    stringBuilder.delete(stringBuilder.length - 1, stringBuilder.length)
                }
                sb.append("\n| 请求参数:$stringBuilder")
            }
        } else {
            //Get 请求
            val urlStr = request.url().url()
            val path = urlStr.toString()
            // The parameters come back in a HashMap, so they are logged in hash order rather than
            // URL order, and a repeated key keeps only its last value.
            val urlGetParamMap = urlSplit(path)
            val builder = StringBuilder()
            var index = 0
            for ((key) in urlGetParamMap) {
                builder.append(key).append("=").append(URLDecoder.decode(urlGetParamMap[key], "UTF-8")).append("\t")
                if (index % 3 == 0 && index != 0) {
                    builder.append("\n| ")
                }
                index++
            }
            val s = builder.toString()
            sb.append("\n| 请求参数:{\t" + s.formatJSON() + " \t}")
        }
        //打印返回信息
        sb.append("\n| 返回结果:${content.formatJSON()}")
        // The timing closes the entry on the same line as the response text.
        sb.append("----------End:$encoded 毫秒----------")
        //打印数据
        printLogError(sb.toString())
        // The original body was consumed, so a new one is built from the same media type and bytes.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, bodyBytes))
                .build()
    }


    //解析URL
    private fun truncateUrlPage(strURL: String): String? {
        var strURL: String = strURL
        var strAllParam: String? = null
        val arrSplit: Array<out String>
        // The URL is trimmed of leading and trailing spaces and control characters, then
        // lowercased, so the logged keys and values appear in lower case.
        strURL = strURL.trim { it <= ' ' }.toLowerCase()
        arrSplit = strURL.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (strURL.length > 1) {
            if (arrSplit.size > 1) {
                // Each pass overwrites the result, so the last segment wins: "x?a=1?b=2" returns
                // "b=2". With no ? in the URL the result stays null.
                for (i in 1 until arrSplit.size) {
                    strAllParam = arrSplit[i]
                }
            }
        }
        return strAllParam
    }

    /**
     * 将URL请求参数切割为Map
     */
    private fun urlSplit(URL: String): Map<String, String> {
        val mapRequest = HashMap<String, String>()
        val arrSplit: Array<out String>
        // With no query, an empty map is returned.
        var strUrlParam = truncateUrlPage(URL) ?: return mapRequest
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // For example, "a=1&b&c=2=3" yields a→1, b→"" and c→2. An empty segment, such as the one
        // between "&&", is skipped, because splitting "" and dropping the empty pieces leaves
        // nothing.
        for (strSplit in arrSplit) {
            strUrlParam = strSplit
            //解析出键值
            val arrSplitEqual = strUrlParam.split("[=]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            //正确解析
            if (arrSplitEqual.size > 1) {
                //只有有一个=号（等号不能作为一个身份验证号的一部分），那么这是一个有效的。
                //例如：A= B = C =也是有效的
                mapRequest[arrSplitEqual[0]] = arrSplitEqual[1]
            } else {
                // This covers a key with no value, such as "b" or "b=", which splits to ["b"] once
                // the trailing empty piece is dropped. Both are stored with an empty value.
                if (arrSplitEqual.isNotEmpty() && arrSplitEqual[0] != "") {
                    mapRequest[arrSplitEqual[0]] = ""
                }
            }
        }
        return mapRequest
    }
}
