/*
 * Message object that pairs a code string with a position string. The position is kept as text and
 * defaults to "0" when only a code is given; both fields can be changed through setters.
 */
package com.dorvevex.song.andaclud.message;

public class CommenMessage {
    private String code;
    private String currentPosition="0";

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public CommenMessage(String code) {
        this.code = code;
    }

    public CommenMessage(String code, String currentPosition) {
        this.code = code;
        this.currentPosition = currentPosition;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
