// Stands in for StarrySky 1.x's MediaSessionConnection: the link to the player, which here lives in-process.
package com.lzx.starrysky.manager;

import android.os.Handler;
import android.os.Looper;

public class MediaSessionConnection {
    public interface OnConnectListener {
        void onConnected();
    }

    private static final MediaSessionConnection INSTANCE = new MediaSessionConnection();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private OnConnectListener connectListener;

    public static MediaSessionConnection getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects on the main thread's next turn, so a listener set right after this call hears it. */
    public void connect() {
        handler.post(() -> {
            if (connected) return;
            connected = true;
            if (connectListener != null) connectListener.onConnected();
        });
    }

    public void disConnect() {
        connected = false;
    }

    public void setConnectListener(OnConnectListener listener) {
        connectListener = listener;
    }
}
