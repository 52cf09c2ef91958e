// Stand-in for viewpager3d's FlowTransformer: moves, scales and turns each page of a ViewPager by its position, as its transformers say.
package com.bambootang.viewpager3d;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class FlowTransformer implements ViewPager.PageTransformer {

    private final ViewPager viewPager;
    private LocationTransformer locationTransformer;
    private ScaleTransformer scaleTransformer;
    private RotationTransformer rotationTransformer;
    private boolean doRotationY = true;
    private int space;
    private float pageRoundFactor;

    public FlowTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Whether pages are cut off at the pager's edges. */
    public void setDoClip(boolean doClip) {
        viewPager.setClipChildren(doClip);
        viewPager.setClipToPadding(doClip);
        if (viewPager.getParent() instanceof ViewGroup) ((ViewGroup) viewPager.getParent()).setClipChildren(doClip);
    }

    /** Turn pages about their vertical axis (true) or in the screen's plane (false). */
    public void setDoRotationY(boolean doRotationY) {
        this.doRotationY = doRotationY;
    }

    /** Extra pixels between neighbouring pages. */
    public void setSpace(int space) {
        this.space = space;
    }

    public void setLocationTransformer(LocationTransformer locationTransformer) {
        this.locationTransformer = locationTransformer;
    }

    public void setScaleTransformer(ScaleTransformer scaleTransformer) {
        this.scaleTransformer = scaleTransformer;
    }

    public void setRotationTransformer(RotationTransformer rotationTransformer) {
        this.rotationTransformer = rotationTransformer;
    }

    /** How far (0 to 1) positions are pulled toward whole pages before the transformers see them. */
    public float getPageRoundFactor() {
        return pageRoundFactor;
    }

    public void setPageRoundFactor(float pageRoundFactor) {
        this.pageRoundFactor = pageRoundFactor;
    }

    @Override
    public void transformPage(View page, float position) {
        float p = position + (Math.round(position) - position) * pageRoundFactor;
        float location = locationTransformer == null ? 0f : locationTransformer.getLocation(p);
        page.setTranslationX(location * page.getWidth() + space * p);
        float scale = scaleTransformer == null ? 1f : scaleTransformer.getScale(p);
        page.setScaleX(scale);
        page.setScaleY(scale);
        float rotation = rotationTransformer == null ? 0f : rotationTransformer.getRotation(p);
        if (doRotationY) page.setRotationY(rotation);
        else page.setRotation(rotation);
    }
}
