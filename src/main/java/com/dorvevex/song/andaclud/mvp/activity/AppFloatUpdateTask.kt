package com.dorvevex.song.andaclud.mvp.activity

/**
 * The progress-ring task of PlayMusicActivity's float (ShowAppFloatInvoker).
 */
internal typealias AppFloatUpdateTask = ProgressUpdateTask
