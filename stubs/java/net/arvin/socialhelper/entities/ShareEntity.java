// Stands in for SocialHelper's ShareEntity: something to share, and where to.
package net.arvin.socialhelper.entities;

public class ShareEntity {
    private final int type;

    protected ShareEntity(int type) {
        this.type = type;
    }

    /** Where it goes; for WeChat 0 is a chat with friends, 1 the moments. */
    public int getType() {
        return type;
    }
}
