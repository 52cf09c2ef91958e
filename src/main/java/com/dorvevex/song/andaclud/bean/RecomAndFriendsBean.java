/*
 * Holds one item with exactly the fields and constructor order of DownloadWorksBean: ints nickLogo
 * and cover, and strings nick, songName, audienceNum, helpNum, sorce and date. The constructor
 * sets all eight fields, and each field has a getter and setter, with no checks or conversions.
 */
package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 * 推荐合唱/关注
 */
public class RecomAndFriendsBean extends BaseBean {
    private int nickLogo;
    private String nick;
    private int cover;
    private String songName;
    private String audienceNum;
    private String helpNum;
    /**
     * sorce and date are plain strings and are stored as given, with no format enforced.
     */
    private String sorce;
    private String date;

    /**
     * The ints are the first and third arguments, and the six Strings follow in field order. For
     * example, (logo, "Ann", art, "Song", "12", "3", s, d) stores "12" as audienceNum and "3" as
     * helpNum.
     */
    public RecomAndFriendsBean(int nickLogo,String nick,int cover,String songName,String audienceNum,String helpNum,String sorce,String date){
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

}
