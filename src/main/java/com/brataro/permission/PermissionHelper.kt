package com.brataro.permission

import android.app.Activity

/**
 * <pre>
 *     desc   : 基于kotlin Activity的扩展，实现权限请求
 *     remark : 实现使用help进行权限申请
 * </pre>
 */
class PermissionHelper(
    private val mActivity: Activity,
    private val mPermissionInterface: PermissionInterface
) {

    /**
     * 请求权限
     */
    fun requestPermissions() {
        // Below Android M nothing is reported denied, so success is signalled at once with no
        // dialog.
        val deniedPermissions = getDeniedPermissions(mActivity, mPermissionInterface.getPermissions())
        if (deniedPermissions.size > 0) {
            requestPermissions(mActivity,deniedPermissions,mPermissionInterface.getPermissionsRequestCode())
        } else {
            mPermissionInterface.requestPermissionsSuccess()
        }
    }

    /**
     * 回调请求权限
     * @param requestCode Int
     * @param permissions Array<String>
     * @param grantResults IntArray
     * @return Boolean
     */
    fun requestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        // Other request codes return false so the caller can pass them on.
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            var hasPermissionDismiss = grantResults.isEmpty()
            for (result in grantResults) {
                // -1 is PackageManager.PERMISSION_DENIED, and one denial fails the whole request.
                // An empty grantResults counts as not granted.
                if (result == -1) {
                    hasPermissionDismiss = true
                    break
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                mPermissionInterface.requestPermissionsFail()
            } else {
                //代表所有权限都授权了
                mPermissionInterface.requestPermissionsSuccess()
            }
            return true
        }
        return false
    }

}
