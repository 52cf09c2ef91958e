/*
 * Holds one item: an int nickLogo and five strings: nick, worksName, praise, date and good. The
 * constructor sets all six fields from its arguments, and each field has a getter and setter.
 */
package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 * 赞与回复
 */
public class GoodAndReplyBean extends BaseBean {
    private int nickLogo;
    private String nick;
    private String worksName;

    /**
     * Parameter order is nickLogo, nick, worksName, praise, date, good. Passing good before date
     * compiles and swaps the two.
     */
    public GoodAndReplyBean(int nickLogo,String nick,String worksName,String praise,String date,String good){
        this.nickLogo=nickLogo;
        this.nick=nick;
        this.worksName=worksName;
        this.praise=praise;
        this.date=date;
        this.good=good;
    }

    public int getNickLogo() {
        return nickLogo;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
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
     * These three fields sit after the methods but are set by the constructor like the others.
     */
    private String praise;
    private String date;
    private String good;
}
