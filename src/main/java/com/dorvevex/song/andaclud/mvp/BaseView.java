package com.dorvevex.song.andaclud.mvp;

import android.content.Context;

/**
 * MVP设计模式 View层
 */
public interface BaseView {
    /**
     * 显示提示消息
     * @param msg
     */
    void showError(String msg);

    /**
     * 显示等待框
     */
    void showProgressDialog();

    /**
     * 隐藏等待框
     */
    void hideProgressDialog();

    /**
     * 是否显示空视图
     * @param isEmpty
     */
    void showEmptyView(boolean isEmpty);

    /**
     * The view layer hands out its Context for presenter use.
     */
    Context getContext();

    /**
     * Plain informational toast, separate from showError.
     */
    void showtToast(String info);
}
