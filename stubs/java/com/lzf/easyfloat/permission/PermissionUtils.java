// Stands in for EasyFloat's PermissionUtils: whether floats may be shown.
package com.lzf.easyfloat.permission;

import android.content.Context;

public class PermissionUtils {
    /**
     * Floats here are views inside the app's own activity windows (see EasyFloat), which need no
     * overlay permission, so they may always be shown.
     */
    public static boolean checkPermission(Context context) {
        return true;
    }
}
