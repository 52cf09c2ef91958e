package com.brataro.permission

import android.support.v4.app.FragmentActivity

/**
 * <pre>
 *     desc   : 基于kotlin FragmentActivity的扩展，实现权限请求
 *     remark : 实现使用help进行权限申请
 * </pre>
 */
class PermissionOneHelper(
    private val mActivity: FragmentActivity,
    private val mPermissionInterface: PermissionInterface
) {

    /**
     * 请求权限
     */
    fun requestPermissions() {
        // Below Android M nothing counts as denied, so requestPermissionsSuccess runs directly and
        // no system dialog appears.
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
        // A different request code returns false and fires no callback, leaving it to other
        // handlers.
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            var hasPermissionDismiss = grantResults.isEmpty()
            for (result in grantResults) {
                // -1 equals PERMISSION_DENIED. Any single denial reports failure, as does an empty
                // result array.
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
