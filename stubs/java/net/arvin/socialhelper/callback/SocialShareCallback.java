// Stands in for SocialHelper's SocialShareCallback: hears how a share ended.
package net.arvin.socialhelper.callback;

public interface SocialShareCallback {
    void shareSuccess(int type);

    void socialError(String msg);
}
