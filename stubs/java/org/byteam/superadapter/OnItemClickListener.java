// Stand-in for SuperAdapter's OnItemClickListener: told of a tap on a row, with the row's position counted from the first row (a header counts).
package org.byteam.superadapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int viewType, int position);
}
