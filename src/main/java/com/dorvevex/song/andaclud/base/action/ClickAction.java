/*
 * Lets an implementer that can find views by id register itself as the click listener on several
 * views in one call. The default onClick has an empty body.
 */
package com.dorvevex.song.andaclud.base.action;

import android.support.annotation.IdRes;
import android.view.View;

/**
 * 点击事件
 */
public interface ClickAction extends View.OnClickListener {

    /**
     * 点击回调
     */
    default void onClick(View view) {
    }

    /**
     * 点击事件绑定
     */
    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Uses the implementer's own findViewById, so each id must resolve to a view.
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 查找 View
     */
    <V extends View> V findViewById(@IdRes int id);
}
