package com.brataro.permission

/**
 * Results are matched by request code, so it must stay the same between request and result.
 */
interface PermissionInterface {
    /**
     * 获取请求权限的请求码
     * @return Int
     */
    fun getPermissionsRequestCode(): Int

    /**
     * 获取到需要请求的权限数组
     * @return Array<String>
     */
    fun getPermissions(): Array<String>

    /**
     * 所有权限都已授权时回调
     */
    fun requestPermissionsSuccess()

    /**
     * 有权限被拒绝时回调
     */
    fun requestPermissionsFail()

}
