// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves: the header shown while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
