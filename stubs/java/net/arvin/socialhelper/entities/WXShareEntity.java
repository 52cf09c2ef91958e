// Stands in for SocialHelper's WXShareEntity: a web page or an image to share on WeChat.
package net.arvin.socialhelper.entities;

public class WXShareEntity extends ShareEntity {
    private final String url;
    private final int thumbRes;
    private final String title;
    private final String description;
    private final String imagePath;

    private WXShareEntity(boolean isTimeLine, String url, int thumbRes, String title, String description, String imagePath) {
        super(isTimeLine ? 1 : 0);
        this.url = url;
        this.thumbRes = thumbRes;
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
    }

    /** A web page for a chat (isTimeLine false) or the moments (true), with a thumbnail drawable. */
    public static ShareEntity createWebPageInfo(boolean isTimeLine, String url, int thumbRes, String title, String description) {
        return new WXShareEntity(isTimeLine, url, thumbRes, title, description, null);
    }

    /** The image file at imagePath, for a chat (isTimeLine false) or the moments (true). */
    public static ShareEntity createImageInfo(boolean isTimeLine, String imagePath) {
        return new WXShareEntity(isTimeLine, null, 0, null, null, imagePath);
    }

    public String getUrl() { return url; }
    public int getThumbRes() { return thumbRes; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getImagePath() { return imagePath; }
}
