// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves: the refresh layout's interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout finishRefresh();
}
