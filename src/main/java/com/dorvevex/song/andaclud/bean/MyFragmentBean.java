package com.dorvevex.song.andaclud.bean;

/**
 * An entry of the user centre: its title image and its icon, both drawable ids.
 */
public class MyFragmentBean {
    private final int title;
    private final int imgRes;

    public MyFragmentBean(int title, int imgRes) {
        this.title = title;
        this.imgRes = imgRes;
    }

    public int getTitle() {
        return title;
    }

    public int getImgRes() {
        return imgRes;
    }
}
