/*
 * Per-uid message counters, where total is stored as given rather than summed.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class MessageNumsBean(val uid: String, var zans: Int, var comments: Int, var listens: Int, var systems: Int, var total: Int)
