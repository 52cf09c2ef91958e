package com.dorvevex.song.andaclud.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvevex.song.andaclud.message.VideoPlayMessage;

import org.greenrobot.eventbus.EventBus;

import cn.jzvd.JzvdStd;

/**
 * The standard video player that, each time a video starts, posts a VideoPlayMessage with its URL
 * so the screen showing the list can count the play.
 */
public class JzvdStdAssert extends JzvdStd {

    public JzvdStdAssert(Context context) {
        super(context);
    }

    public JzvdStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (jzDataSource != null && jzDataSource.getCurrentUrl() != null) {
            EventBus.getDefault().post(new VideoPlayMessage(jzDataSource.getCurrentUrl().toString()));
        }
    }
}
