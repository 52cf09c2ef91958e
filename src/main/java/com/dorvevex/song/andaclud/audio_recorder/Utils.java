/*
 * Static helpers for the recorder: a runtime-permission request that is skipped when the
 * permission is already granted, and formatting of a second count as a zero-padded minutes:seconds
 * string.
 */
package com.dorvevex.song.andaclud.audio_recorder;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utils {

    public static void requestPermission(Activity activity,String permission){
        // Request the permission only if it is not granted yet
        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is fixed, so every request made here reaches
            // onRequestPermissionsResult with the same code.
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission}, 0);
        }
    }

    /**
     * to get two decimals string
     */
    private static String getTwoDecimalsValue(int value) {
        // Only 0 to 9 gain a leading zero; negative values pass through unpadded, so -5 gives
        // "-5".
        if (value >= 0 && value <= 9) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    public static String formatSeconds(int timeInSeconds) {
        // Example: 125 seconds gives minutes 2 and secondsLeft 5, formatted "02:05"; minutes are
        // not capped at 59, so 6000 seconds gives "100:00".
        int minutes = timeInSeconds / 60;
        int secondsLeft = timeInSeconds % 60;
        String formattedTime = "";
        formattedTime += Utils.getTwoDecimalsValue(minutes) + ":";
        formattedTime += Utils.getTwoDecimalsValue(secondsLeft);
        return formattedTime;
    }
}
