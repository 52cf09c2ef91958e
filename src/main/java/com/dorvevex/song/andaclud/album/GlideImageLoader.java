/*
 * Supplies the image picker library with a Glide-backed loader. Each display call loads the path
 * as a bitmap into the given ImageView, shows the same default play background while loading and
 * on failure, and keeps both source and resized images in the disk cache.
 */
package com.dorvevex.song.andaclud.album;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvevex.song.andaclud.R;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Desc: Glide 图片加载实现
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Center-crops so a grid thumbnail fills its cell completely, cutting off edges that fall
        // outside.
        Glide.with(activity)                             //配置上下文
                .load(path)                          //设置图片路径
                .asBitmap()
                .centerCrop()
                .error(R.mipmap.ic_bg_default_play)                   //设置错误图片
                .placeholder(R.mipmap.ic_bg_default_play)             //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Uses fitCenter instead of centerCrop so the whole picture stays visible in the preview,
        // leaving bars when its aspect ratio differs from the view's.
        Glide.with(activity)                             //配置上下文
                .load(path)                          //设置图片路径
                .asBitmap()
                .fitCenter()
                .error(R.mipmap.ic_bg_default_play)                   //设置错误图片
                .placeholder(R.mipmap.ic_bg_default_play)             //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
