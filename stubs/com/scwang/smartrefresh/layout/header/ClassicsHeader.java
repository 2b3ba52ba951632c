// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves: a text header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
