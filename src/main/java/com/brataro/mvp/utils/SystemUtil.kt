/*
 * Top-level helpers that report device and app details: locale, OS release, model and brand from
 * static platform APIs, and app label, version name, memory class and IMEI through
 * BaseApp.context. Package lookups return a fixed failure text instead of throwing. getUUID
 * creates a random UUID once, keeps it in Hawk and returns that value afterwards.
 */
package com.brataro.mvp.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.brataro.mvp.app.BaseApp
import com.orhanobut.hawk.Hawk
import java.util.Locale
import java.util.UUID

/**
 * 描述　: 关于手机系统相关信息
 */
//-------------------------------------------获取系统相关信息-----------------------------------------
/**
 * 获取手机系统语言
 */
fun getSystemLanguage():String{

    return Locale.getDefault().language
}

/**
 * 获取手机可选的语言列表
 */
fun getSystemLanguageList():Array<Locale>{
    return Locale.getAvailableLocales()
}



/**
 * 获取系统版本
 */
fun getSystemVersion():String{
    return Build.VERSION.RELEASE

}

/**
 * 获取设备型号
 */
fun getSystemModel():String{
    return Build.MODEL
}

/**
 * 获取设备厂商品牌
 */
fun getDeviceBrand():String{
    return Build.BRAND

}


@Synchronized
fun getAppName():String{
    try {
        val info=BaseApp.context.packageManager.getPackageInfo(BaseApp.context.packageName,0)
        // labelRes is 0 when the label is not a resource; getString then throws and the catch
        // returns the failure text.
        val labelRid=info.applicationInfo.labelRes
        return BaseApp.context.resources.getString(labelRid)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "【获取App名称】失败"
}

/**
 * 获取应用程序版本号名称
 */
@Synchronized
fun getVersionName(): String {
    try {
        val pm: PackageManager = BaseApp.context.packageManager
        val info: PackageInfo =
            pm.getPackageInfo(BaseApp.context.packageName, 0)
        return info.versionName
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "【获取应用程序版本名称信息】失败"
}

/**
 * 单位：M,[java.lang.Runtime]
 * 分配给当前应用程序可用的最大内存 整型  单位是M，超过就会出现OOM, 即内存溢出,在[android.app.ActivityManager]中
 *
 *  * @return Mb
 */
@Synchronized
fun getCurrentApplictionMaxAvailableMemory():Int{
    val am=BaseApp.context.getSystemService(Context.ACTIVITY_SERVICE)as ActivityManager
    return am.memoryClass
}

/**
 * 获取手机的唯一标识 IMEI
 */
@Synchronized
fun getIMEIValue():String {
    // Android O and newer use imei, older versions deviceId; a null result becomes "", and a
    // missing phone-state permission raises SecurityException, which also gives "".
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (BaseApp.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei ?: ""
        } else {
            (BaseApp.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId ?: ""
        }
    } catch (e: SecurityException) {
        ""
    }
}

/**
 * 获取随机UUID
 */
@Synchronized
fun getUUID():String{
    return if (Hawk.get<String>("com.brataro.mvp.utils.UUID") != null) {
        Hawk.get<String>("com.brataro.mvp.utils.UUID")
    } else {
        val deviceId = UUID.randomUUID().toString()
        Hawk.put("com.brataro.mvp.utils.UUID", deviceId)
        deviceId
    }
}
//--------------------------------------------------------------------------------------------------

/**
 * The device brand, as getDeviceBrand() gives it.
 */
val deviceBrand: String
    /**
     * JvmName keeps this getter from clashing with the getDeviceBrand() function on the JVM.
     */
    @JvmName("deviceBrandOf") get() = getDeviceBrand()
