/*
 * Holds one item: an int nickLogo and four strings: nick, worksName, praise and date. The
 * five-argument constructor sets all of them, and each field has a getter and setter.
 */
package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 *评论和作品
 */
public class NewsCommonBean extends BaseBean {
    private int nickLogo;
    private String nick;
    private String worksName;
    private String praise;

    /**
     * Four String parameters follow nickLogo, and only their position tells nick, worksName,
     * praise and date apart.
     */
    public NewsCommonBean(int nickLogo,String nick,String worksName,String praise,String date){
        this.nickLogo=nickLogo;
        this.nick=nick;
        this.worksName=worksName;
        this.praise=praise;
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

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Declared last but set by the constructor like the other fields.
     */
    private String date;
}
