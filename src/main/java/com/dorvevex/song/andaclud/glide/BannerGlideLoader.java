/*
 * Lets the banner library's ImageLoader load each banner path with Glide, putting the image
 * straight into its ImageView with Glide's default options.
 */
package com.dorvevex.song.andaclud.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 广告图片Glide加载器
 */

public class BannerGlideLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
