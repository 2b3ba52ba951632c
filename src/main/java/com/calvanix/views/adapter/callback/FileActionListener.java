package com.calvanix.views.adapter.callback;

import android.content.Intent;

import com.calvanix.views.widget.MyCusListView;

/**
 * 选择下载位置的页面：浏览器通过它刷新列表、显示适配器、交回页面结果。
 */
public interface FileActionListener {
	void refreshList();

	void setListAdapter(MyCusListView.ListAdapter2 listAdapter2);

	void onReturnResult(Intent data, int resultCode);
}
