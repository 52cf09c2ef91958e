// Stands in for ExoPlayer 2.8's DefaultTrackSelector: the player here plays each source's default tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
