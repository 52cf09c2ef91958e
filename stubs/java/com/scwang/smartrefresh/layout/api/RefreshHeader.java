// Stand-in for SmartRefreshLayout's RefreshHeader: the view a refresh layout shows while it is pulled or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** One of the SmartRefreshLayout.STATE_ values. */
    void onStateChanged(int state);
}
