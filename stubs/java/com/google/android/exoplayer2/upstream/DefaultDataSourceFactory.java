// Stands in for ExoPlayer 2.8's DefaultDataSourceFactory: reads media from files, content and http URIs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    /** Sent as the User-Agent of http requests. */
    public String getUserAgent() {
        return userAgent;
    }
}
