/*
 * Holds two integer constants naming horizontal and vertical video layouts.
 */
package com.dorvevex.song.andaclud.ffmpeg.format;

public class VideoLayout {
    public static final int LAYOUT_HORIZONTAL = 1;
    public static final int LAYOUT_VERTICAL = 2;
}
