package com.brataro.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import java.util.ArrayList

/**
 * <pre>
 *     desc   : 根据kotlin 扩展请求权限 Activity
 * </pre>
 */

/**
 * 判断是否拥有某个权限
 * @param context Context
 * @param permission String
 * @return Boolean
 */
fun hasPermission(context: Context, permission: String): Boolean {
    // Before Android M permissions are granted at install, so true is returned without checking.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    } else true
}

/**
 * 请求权限集合
 * @param activity Activity
 * @param permissions ArrayList<String>
 * @param requestCode Int
 */
fun requestPermissions(activity: Activity, permissions: ArrayList<String>, requestCode: Int) {
    // Below M this does nothing, and no result callback follows.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Copies the list into the String array the platform call takes.
        val permissionStr = Array(permissions.size) { "" }
        for (i in 0 until permissions.size) {
            permissionStr[i] = permissions[i]
        }
        activity.requestPermissions(permissionStr, requestCode)
    }
}

/**
 * 获取请求权限中需要授权的权限
 * @param context Context
 * @param permissions Array<out String>
 * @return ArrayList<String>
 */
fun getDeniedPermissions(context: Context, permissions: Array<out String>): ArrayList<String> {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val deniedPermissions = ArrayList<String>()
        permissions.forEach {
            if (context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(it)
            }
        }
        // Both paths return a list, and empty means nothing to request, including below M.
        if (deniedPermissions.size > 0) {
            return deniedPermissions
        }
    }
    return ArrayList()
}
