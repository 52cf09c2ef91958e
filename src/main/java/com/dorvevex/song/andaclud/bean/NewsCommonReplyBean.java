/*
 * Holds one item with NewsCommonBean's fields plus reply: an int nickLogo and strings nick,
 * worksName, praise, reply and date. The constructor sets all six fields, and each field has a
 * getter and setter.
 */
package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 * 评论和回复
 */
public class NewsCommonReplyBean extends BaseBean {
    private int nickLogo;
    private String nick;
    private String worksName;
    private String praise;

    /**
     * reply comes before date here, the reverse of the field declarations at the end of the class,
     * so callers must follow this parameter order.
     */
    public NewsCommonReplyBean(int nickLogo,String nick,String worksName,String praise,String reply,String date){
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

    /**
     * Assigned by the constructor even though they are declared after the accessors.
     */
    private String date;
    private String reply;
}
