// Stands in for StarrySky 1.x's MusicManager: plays a playlist of SongInfos through android.media.MediaPlayer.
package com.lzx.starrysky.manager;

import android.media.MediaPlayer;

import com.lzx.starrysky.model.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared player. Call it from the main thread: the MediaPlayer is made there, so its
 * callbacks, and with them every listener call, come on the main thread too.
 */
public class MusicManager {
    private enum State { IDLE, PREPARING, PLAYING, PAUSED, STOPPED, COMPLETED, ERROR }

    private static final MusicManager INSTANCE = new MusicManager();

    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<SongInfo> playlist = new ArrayList<>();
    private int index;
    /** The id of the song last loaded into the player, null before the first. */
    private String loadedSongId;
    private MediaPlayer player;
    private State state = State.IDLE;
    /** Whether playback should start once the player is prepared (false after a pause while preparing). */
    private boolean startWhenPrepared;
    private int pendingSeekMs = -1;
    private int bufferedPercent;

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /** Replaces the playlist and plays the song at index (a song already playing goes on). */
    public void playMusic(List<SongInfo> songInfos, int index) {
        if (songInfos == null || index < 0 || index >= songInfos.size()) return;
        SongInfo wanted = songInfos.get(index);
        playlist.clear();
        playlist.addAll(songInfos);
        playAt(index, wanted);
    }

    /** Plays this song: the one in the playlist with its id, or the song added at the end. */
    public void playMusicByInfo(SongInfo info) {
        if (info == null) return;
        int at = indexOf(info.getSongId());
        if (at < 0) {
            playlist.add(info);
            at = playlist.size() - 1;
        } else {
            playlist.set(at, info);
        }
        playAt(at, info);
    }

    /** Resumes after a pause, or plays the current song again after a stop, end or error. */
    public void playMusic() {
        if (state == State.PAUSED && player != null) {
            start();
        } else if (state == State.PREPARING) {
            startWhenPrepared = true;
        } else if (state != State.PLAYING && index < playlist.size()) {
            load(index);
        }
    }

    public void pauseMusic() {
        if (state == State.PLAYING) {
            player.pause();
            state = State.PAUSED;
        } else if (state == State.PREPARING && startWhenPrepared) {
            startWhenPrepared = false;
        } else {
            return;
        }
        for (OnPlayerEventListener l : listeners) l.onPlayerPause();
    }

    public void stopMusic() {
        if (player == null) return;
        releasePlayer();
        state = State.STOPPED;
        for (OnPlayerEventListener l : listeners) l.onPlayerStop();
    }

    public void seekTo(long positionMs) {
        seekTo((int) positionMs);
    }

    public void seekTo(int positionMs) {
        if (state == State.PLAYING || state == State.PAUSED || state == State.COMPLETED) {
            player.seekTo(positionMs);
        } else if (state == State.PREPARING) {
            pendingSeekMs = positionMs;
        }
    }

    /** The next song of the playlist, the first after the last. */
    public void skipToNext() {
        if (playlist.isEmpty()) return;
        load((index + 1) % playlist.size());
    }

    /** The song before, the last before the first. */
    public void skipToPrevious() {
        if (playlist.isEmpty()) return;
        load((index - 1 + playlist.size()) % playlist.size());
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    /** Milliseconds played of the current song. */
    public long getPlayingPosition() {
        return hasMedia() ? player.getCurrentPosition() : 0;
    }

    /** Milliseconds the current song lasts, 0 while not known. */
    public long getDuration() {
        return hasMedia() ? Math.max(0, player.getDuration()) : 0;
    }

    /** Milliseconds of the current song loaded so far. */
    public long getBufferedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    /** The id of the current song, "" when there is none. */
    public String getNowPlayingSongId() {
        SongInfo song = getNowPlayingSongInfo();
        return song == null ? "" : song.getSongId();
    }

    /** The current song, null when there is none. */
    public SongInfo getNowPlayingSongInfo() {
        return index < playlist.size() ? playlist.get(index) : null;
    }

    public int getNowPlayingIndex() {
        return index;
    }

    private int indexOf(String songId) {
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).getSongId().equals(songId)) return i;
        }
        return -1;
    }

    /** Plays the song at the index unless it is already the song playing; a paused one resumes. */
    private void playAt(int at, SongInfo song) {
        if (player != null && song.getSongId().equals(loadedSongId)) {
            index = at;
            if (state == State.PAUSED) start();
            else if (state == State.PREPARING) startWhenPrepared = true;
            if (state == State.PLAYING || state == State.PREPARING) return;
        }
        load(at);
    }

    private boolean hasMedia() {
        return player != null && (state == State.PLAYING || state == State.PAUSED || state == State.COMPLETED);
    }

    private void load(int at) {
        releasePlayer();
        index = at;
        SongInfo song = playlist.get(at);
        if (!song.getSongId().equals(loadedSongId)) {
            loadedSongId = song.getSongId();
            for (OnPlayerEventListener l : listeners) l.onMusicSwitch(song);
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        state = State.PREPARING;
        startWhenPrepared = true;
        pendingSeekMs = -1;
        bufferedPercent = 0;
        mp.setOnPreparedListener(p -> {
            if (p != player) return;
            String url = song.getSongUrl();
            // local files are all there at once; streams report their buffering below
            if (!url.startsWith("http://") && !url.startsWith("https://")) bufferedPercent = 100;
            state = State.PAUSED;
            if (pendingSeekMs >= 0) p.seekTo(pendingSeekMs);
            if (startWhenPrepared) start();
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p == player) bufferedPercent = percent;
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) return;
            state = State.COMPLETED;
            for (OnPlayerEventListener l : listeners) l.onPlayCompletion(song);
            if (index + 1 < playlist.size()) load(index + 1);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) fail(what, "MediaPlayer error " + what + "/" + extra);
            return true;
        });
        for (OnPlayerEventListener l : listeners) l.onBuffering();
        try {
            mp.setDataSource(song.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
    }

    private void start() {
        player.start();
        state = State.PLAYING;
        for (OnPlayerEventListener l : listeners) l.onPlayerStart();
    }

    private void fail(int code, String message) {
        releasePlayer();
        state = State.ERROR;
        for (OnPlayerEventListener l : listeners) l.onError(code, message);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
