package com.dorvevex.song.andaclud.message;

/**
 * Posted when a video starts playing; carries that video's URL.
 */
public class VideoPlayMessage {
    private final String videoUrl;

    public VideoPlayMessage(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
