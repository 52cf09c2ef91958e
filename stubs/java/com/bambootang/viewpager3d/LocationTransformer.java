// Stand-in for viewpager3d's LocationTransformer: where a page sits, in page widths from its own place, for its position.
package com.bambootang.viewpager3d;

public interface LocationTransformer {
    float getLocation(float position);
}
