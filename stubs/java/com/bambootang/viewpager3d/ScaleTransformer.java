// Stand-in for viewpager3d's ScaleTransformer: a page's scale for its position.
package com.bambootang.viewpager3d;

public interface ScaleTransformer {
    float getScale(float position);
}
