package com.dorvevex.song.andaclud.mvp.activity

/**
 * The runnable PlaybackProgressUpdater posts for a lyric line near the playback position.
 */
internal typealias LrcLineHighlighter = LyricLineRunnable
