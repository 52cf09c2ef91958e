/*
 * Time helpers working on millisecond timestamps and SimpleDateFormat: unit constants, a relative
 * "ago" formatter, parsers from string to timestamp, a timestamp formatter and a same-year check.
 * Each helper gets a new formatter from getSimpleDateFormat. Parse and format failures are caught
 * and turned into a fallback value instead of being thrown.
 */
package com.brataro.mvp.utils

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Date

private val millisecond:Long=1
/**
 * Each unit is in milliseconds and is built from the one before it, so the declaration order
 * matters: minute is 60,000, hour is 3,600,000 and day is 86,400,000.
 */
var seconds:Long=1000
    private set
var minute:Long=seconds*60
     private set
var hour:Long=minute*60
    private set
var day:Long=hour*24
private set

/**
 * 回溯时间,距离当前时间大字符串时间，例如:xx小时前，xx分钟前，6小时貌似在大就展示原来的时间(日期)
 * 时间戳转换结果为字符串展示
 */
@SuppressLint("SimpleDateFormat")
fun flashbacksTime(stamp :Long):String{
    try {
        var push: Long = getCurrentTimestamp() - stamp
        // For example, a stamp 90 minutes old gives push 5,400,000. That is not under an hour but
        // is under six, so 5,400,000 / 3,600,000 truncates to "1小时前". A future stamp gives a
        // negative push and falls into the minutes branch.
        return if (push < hour) {
            "${push / minute}分钟前"
        } else if (push < hour * 6) {
            "${push / hour}小时前"
        } else {
            SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(stamp))
        }
    } catch (e:Exception){
        return "时间格式错误，传入内容${stamp}"
    }


}


fun getCurrentTimestamp():Long{
  return  System.currentTimeMillis()
}

@SuppressLint("SimpleDateFormat")
fun getSimpleDateFormat(format: String):SimpleDateFormat{
    return SimpleDateFormat(format)

}



/**
 * 时间转换为时间戳（精确到毫秒，java）
 *
 * eg: val timStr = "2019年12月25日 09:15:59"
val format = "yyyy年MM月dd日 hh:mm:ss"
timeTransformationTimestamp(timStr,format)
 */

@SuppressLint("SimpleDateFormat")
fun timeTransformationTimestamp(timStr:String,format: String): Long {
    try {
        val date: Date =  getSimpleDateFormat(format).parse(timStr)
        return date.getTime()
    } catch ( e:Exception) {
    }
    // Any failure, including a string that does not parse, returns 0.
    return 0
}


@SuppressLint("SimpleDateFormat")
fun timeTransformationTimestampSecond(timStr:String,format: String): Long {
    try {
        val date: Date =  getSimpleDateFormat(format).parse(timStr)
        // Integer division truncates to whole seconds.
        return date.getTime()/1000
    } catch ( e:Exception) {
    }
    return 0
}

/**
 * 时间戳转换为时间
 */
fun timestampTransformationTime(timStr:Long,format:String): String {

    return try {
        getSimpleDateFormat(format).format(Date(timStr))

    }catch (e:Exception){
        e.printStackTrace()
        "暂无时间"
    }

}

/**
 * 判断时间戳是否是当前年
 * @param timStr
 */
fun isCurrentYear(timStr:Long): Boolean {

    var nowYear = timestampTransformationTime(System.currentTimeMillis(),"yyyy")

    var messageYear = timestampTransformationTime(timStr,"yyyy")



    return messageYear == nowYear
}

// The callers also call these two on the value itself
fun Int.timestampTransformationTime(format: String): String = timestampTransformationTime(toLong(), format)

/**
 * Renamed on the JVM because, as an extension, it would compile to the same (String, String)
 * signature as the top-level function.
 */
@JvmName("timeTransformationTimestampOf")
fun String.timeTransformationTimestamp(format: String): Long = timeTransformationTimestamp(this, format)
