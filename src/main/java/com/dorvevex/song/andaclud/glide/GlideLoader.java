/*
 * Banner ImageLoader that has Glide decode each path as a bitmap and scale it with fitCenter. A
 * default play image shows while the image loads and also when the load fails.
 */
package com.dorvevex.song.andaclud.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvevex.song.andaclud.R;
import com.youth.banner.loader.ImageLoader;

public class GlideLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .asBitmap()//强制Glide返回一个Bitmap对象
                .fitCenter()
                .placeholder(R.mipmap.ic_bg_default_play)
                .error(R.mipmap.ic_bg_default_play)
                .into(imageView);
    }
}
