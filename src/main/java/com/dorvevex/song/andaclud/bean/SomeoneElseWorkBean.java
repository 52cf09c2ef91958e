/*
 * Holds one item with the same six fields and constructor order as MyWorksBean: an int cover and
 * strings songName, audienceNum, helpNum, sorce and date. The constructor sets all six fields, and
 * each field has a getter and setter. Nothing is parsed or validated.
 */
package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 * 别人的作品
 */
public class SomeoneElseWorkBean extends BaseBean {
    private int cover;
    private String songName;
    private String audienceNum;
    private String helpNum;
    private String sorce;
    private String date;

    /**
     * Arguments bind by position, so (c, "Song", "12", "3", "90", d) stores "12" as audienceNum,
     * "3" as helpNum and "90" as sorce.
     */
    public SomeoneElseWorkBean(int cover,String songName,String audienceNum,String helpNum,String sorce,String date){
        this.cover=cover;
        this.songName=songName;
        this.audienceNum=audienceNum;
        this.helpNum=helpNum;
        this.sorce=sorce;
        this.date=date;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getAudienceNum() {
        return audienceNum;
    }

    public void setAudienceNum(String audienceNum) {
        this.audienceNum = audienceNum;
    }

    public String getHelpNum() {
        return helpNum;
    }

    public void setHelpNum(String helpNum) {
        this.helpNum = helpNum;
    }

    public String getSorce() {
        return sorce;
    }

    public void setSorce(String sorce) {
        this.sorce = sorce;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
