// Stands in for ExoPlayer 2.8's SimpleExoPlayer: plays a ConcatenatingMediaSource through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the sources in turn from the first, the current one again and again under
 * REPEAT_MODE_ONE. Use it from one Looper thread: MediaPlayer calls back on the thread that made
 * the player.
 */
public class SimpleExoPlayer implements Player {
    /** What getDuration() answers while the duration is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private List<ExtractorMediaSource> sources = Collections.emptyList();
    private int sourceIndex;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private long pendingSeekMs = -1;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
    }

    /** Loads the sources as they are now and starts from the first, at its beginning. */
    public void prepare(ConcatenatingMediaSource mediaSource) {
        sources = new ArrayList<>(mediaSource.getSources());
        pendingSeekMs = -1;
        load(0);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Plays (once prepared) or pauses. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady && !mediaPlayer.isPlaying()) mediaPlayer.start();
        else if (!playWhenReady && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void seekTo(long positionMs) {
        if (prepared) mediaPlayer.seekTo((int) positionMs);
        else pendingSeekMs = positionMs;
    }

    public long getCurrentPosition() {
        if (prepared) return mediaPlayer.getCurrentPosition();
        return Math.max(0, pendingSeekMs);
    }

    public long getDuration() {
        if (!prepared || mediaPlayer.getDuration() < 0) return TIME_UNSET;
        return mediaPlayer.getDuration();
    }

    public void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    private void load(int index) {
        release();
        sourceIndex = index;
        if (index >= sources.size()) return;
        ExtractorMediaSource source = sources.get(index);
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setLooping(repeatMode == REPEAT_MODE_ONE);
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            prepared = true;
            if (pendingSeekMs >= 0) p.seekTo((int) pendingSeekMs);
            pendingSeekMs = -1;
            if (playWhenReady) p.start();
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer && sourceIndex + 1 < sources.size()) load(sourceIndex + 1);
        });
        try {
            mp.setDataSource(context, source.getUri(),
                    Collections.singletonMap("User-Agent", source.getDataSourceFactory().getUserAgent()));
            mp.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }
}
