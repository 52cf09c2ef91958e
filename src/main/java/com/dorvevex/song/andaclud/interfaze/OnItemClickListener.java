/*
 * Single-method callback that receives the clicked View, not a position.
 */
package com.dorvevex.song.andaclud.interfaze;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view);
}
