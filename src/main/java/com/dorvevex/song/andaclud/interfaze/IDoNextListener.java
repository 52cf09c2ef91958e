/*
 * Declares a single no-argument callback, doNext, that returns nothing.
 */
package com.dorvevex.song.andaclud.interfaze;

/**
 * 自己定义的事件监听接口
 */

public interface IDoNextListener {
    void doNext();
}
