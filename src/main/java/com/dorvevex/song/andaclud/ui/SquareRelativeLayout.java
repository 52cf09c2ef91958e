/*
 * RelativeLayout that squares itself by passing both incoming measure specs to SquareDelegate and
 * measuring with the adjusted pair.
 */
package com.dorvevex.song.andaclud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自动保持宽高相等的 RelativeLayout，测量规格由 SquareDelegate 计算。
 */
public final class SquareRelativeLayout extends RelativeLayout{

   public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
   }

   public SquareRelativeLayout(Context context, AttributeSet attrs) {
       super(context, attrs);
   }

   public SquareRelativeLayout(Context context) {
       super(context);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // Both helpers must receive the original, unmodified specs, since each one reads the other
       // dimension's mode to decide.
       super.onMeasure(SquareDelegate.measureWidth(widthMeasureSpec, heightMeasureSpec),
               SquareDelegate.measureHeight(widthMeasureSpec, heightMeasureSpec));
   }
}
