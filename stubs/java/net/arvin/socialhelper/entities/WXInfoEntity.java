// Stands in for SocialHelper's WXInfoEntity: the WeChat identity a sign-in hands back.
package net.arvin.socialhelper.entities;

/**
 * Immutable WeChat identity, filled once by the constructor and only read after.
 */
public class WXInfoEntity {
    private final String unionid;
    private final String nickname;
    private final int sex;
    private final String headimgurl;

    public WXInfoEntity(String unionid, String nickname, int sex, String headimgurl) {
        this.unionid = unionid;
        this.nickname = nickname;
        this.sex = sex;
        this.headimgurl = headimgurl;
    }

    public String getUnionid() { return unionid; }
    public String getNickname() { return nickname; }
    public int getSex() { return sex; }
    public String getHeadimgurl() { return headimgurl; }
}
