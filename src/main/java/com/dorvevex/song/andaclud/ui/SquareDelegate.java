/*
 * Turns a parent's width and height measure specs into a pair that shares one size. When only one
 * dimension is EXACTLY, both methods return that spec. When neither is, both return an EXACTLY
 * spec of the larger size. When both are EXACTLY, each spec is returned unchanged.
 */
package com.dorvevex.song.andaclud.ui;

import android.view.View.MeasureSpec;

/**
 * 辅助类：为需要保持宽高相等（正方形）的 ViewGroup 计算测量规格。
 */
public final class SquareDelegate {

   public static int measureWidth(int wms, int hms) {
       int widthMode = MeasureSpec.getMode(wms);
       int widthSize = MeasureSpec.getSize(wms);
       int heightMode = MeasureSpec.getMode(hms);
       int heightSize = MeasureSpec.getSize(hms);
       if (widthMode == MeasureSpec.EXACTLY) { // 固定死了。 
           return wms;
       } else {
           if (heightMode == MeasureSpec.EXACTLY) { // 高度固定下来了。
               return hms;
           } else {
               // 宽高都不确定，取两者的最大值
               int max = Math.max(widthSize, heightSize);
               // For example, width AT_MOST 400 with height UNSPECIFIED 0 gives EXACTLY 400 for
               // both dimensions.
               int measureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
               return measureSpec;
           }
       }
   }

   public static int measureHeight(int wms, int hms) {
       int widthMode = MeasureSpec.getMode(wms);
       int widthSize = MeasureSpec.getSize(wms);
       int heightMode = MeasureSpec.getMode(hms);
       int heightSize = MeasureSpec.getSize(hms);
       if (heightMode == MeasureSpec.EXACTLY) { // 固定死了。 
           return hms;
       } else {
           if (widthMode == MeasureSpec.EXACTLY) {
               return wms;
           } else {
               // 宽高都不确定，取两者的最大值
               return MeasureSpec.makeMeasureSpec(Math.max(widthSize, heightSize), MeasureSpec.EXACTLY);
           }
       }
   }

}
