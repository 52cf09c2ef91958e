/*
 * Holds one item with the same six fields and constructor order as NewsCommonReplyBean: an int
 * nickLogo and strings nick, worksName, praise, reply and date. The constructor sets all of them,
 * and each field has a getter and setter.
 */
package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 * 赞与回复
 */
public class PraiseReplyBean extends BaseBean {
    private int nickLogo;
    private String nick;
    private String worksName;
    private String praise;
    private String date;
    private String reply;

    /**
     * reply precedes date in the argument list. Both are Strings, so passing them in the wrong
     * order compiles unnoticed.
     */
    public PraiseReplyBean(int nickLogo,String nick,String worksName,String praise,String reply,String date){
        this.nickLogo=nickLogo;
        this.nick=nick;
        this.worksName=worksName;
        this.praise=praise;
        this.reply=reply;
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

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
