// Stands in for StarrySky 1.x's SongInfo: one song of the player's playlist.
package com.lzx.starrysky.model;

/**
 * Only these five fields; StarrySky's SongInfo also carries songName among others.
 */
public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songCover = "";
    private String artist = "";
    private String type = "";

    public String getSongId() { return songId; }
    public void setSongId(String songId) { this.songId = songId; }
    public String getSongUrl() { return songUrl; }
    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }
    public String getSongCover() { return songCover; }
    public void setSongCover(String songCover) { this.songCover = songCover; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
