/*
 * Holds the data for one item: two ints, nickLogo and cover, plus six strings: nick, songName,
 * audienceNum, helpNum, sorce and date. The eight-argument constructor fills every field, and each
 * field has a getter and setter, so instances stay mutable. Counts arrive as text and are stored
 * without parsing.
 */
package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 * 下载作品
 */
public class DownloadWorksBean extends BaseBean {
    private int nickLogo;
    private String nick;
    private int cover;
    private String songName;
    private String audienceNum;
    private String helpNum;

    /**
     * Arguments bind by position. Swapping two String values, such as audienceNum and helpNum,
     * still compiles and stores them in each other's fields.
     */
    public DownloadWorksBean(int nickLogo,String nick,int cover,String songName,String audienceNum,String helpNum,String sorce,String date){
        this.nickLogo=nickLogo;
        this.nick=nick;
        this.cover=cover;
        this.songName=songName;
        this.audienceNum=audienceNum;
        this.helpNum=helpNum;
        this.sorce=sorce;
        this.date=date;
    }
    public int getNickLogo() {
        return nickLogo;
    }

    public void setNickLogo(int nickLogo) {
        this.nickLogo = nickLogo;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    /**
     * These two fields are declared below the accessors but are still assigned by the constructor;
     * their place in the class body does not matter.
     */
    private String sorce;
    private String date;
}
