package com.dorvevex.song.andaclud.mvp.activity

/**
 * The lyric/progress runnable of CompetitionPlayMusicActivity, as LyricLineRunnable names it.
 */
internal typealias LyricStart = PlaybackProgressUpdater
