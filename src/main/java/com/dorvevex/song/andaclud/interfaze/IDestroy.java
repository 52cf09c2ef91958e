/*
 * Declares one no-argument callback method, onDestroy, that returns nothing.
 */
package com.dorvevex.song.andaclud.interfaze;

/**销毁窗口时候的回调接口
 */

public interface IDestroy {

    void onDestroy();
}
