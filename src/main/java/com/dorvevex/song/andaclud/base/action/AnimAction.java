/*
 * Maps short names to window animation style resource ids. DEFAULT and SCALE point at the same
 * style, TOAST uses the platform toast animation, and NO_ANIM is 0.
 */
package com.dorvevex.song.andaclud.base.action;

import com.dorvevex.song.andaclud.R;

public interface AnimAction {
    /** 默认动画效果 */
    int DEFAULT = R.style.ScaleAnimStyle;

    /** 缩放动画效果 */
    int SCALE = R.style.ScaleAnimStyle;

    /** IOS动画效果 */
    int IOS = R.style.IOSAnimStyle;

    /** 吐司动画效果 */
    int TOAST = android.R.style.Animation_Toast;

    /** 顶部弹入动画效果 */
    int TOP = R.style.TopAnimStyle;

    /** 底部弹入动画效果 */
    int BOTTOM = R.style.BottomAnimStyle;

    /** 左边弹入动画效果 */
    int LEFT = R.style.LeftAnimStyle;

    /** 右边弹入动画效果 */
    int RIGHT = R.style.RightAnimStyle;

    /** 无动画效果 */
    int NO_ANIM = 0;
}
