package com.dorvevex.song.andaclud.bean;

/**
 * A banner image of the accompaniment home page, by its address.
 */
public class RecordBannerBean {
    private final String url;

    public RecordBannerBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
