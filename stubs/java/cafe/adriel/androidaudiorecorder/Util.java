// Stands in for AndroidAudioRecorder's Util: runs a task on the main thread after a wait.
package cafe.adriel.androidaudiorecorder;

import android.os.Handler;
import android.os.Looper;

public class Util {
    public static void wait(int millis, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, millis);
    }
}
