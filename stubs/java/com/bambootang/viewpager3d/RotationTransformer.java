// Stand-in for viewpager3d's RotationTransformer: a page's rotation in degrees for its position.
package com.bambootang.viewpager3d;

public interface RotationTransformer {
    float getRotation(float position);
}
