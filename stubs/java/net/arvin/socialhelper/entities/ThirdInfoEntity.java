// Stands in for SocialHelper's ThirdInfoEntity: what a third-party sign-in hands back.
package net.arvin.socialhelper.entities;

public class ThirdInfoEntity {
    private final WXInfoEntity wxInfo;

    public ThirdInfoEntity(WXInfoEntity wxInfo) {
        this.wxInfo = wxInfo;
    }

    public WXInfoEntity getWxInfo() {
        return wxInfo;
    }
}
