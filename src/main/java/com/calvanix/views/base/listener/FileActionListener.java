package com.calvanix.views.base.listener;

import android.content.Intent;

import com.calvanix.views.widget.MyCusListView;

/**
 * 选择上传、移动目标文件夹的页面：控制器通过它要求页面动作、重新加载、显示适配器。
 */
public interface FileActionListener {
	/** action 为 -1 时启动 intent，100 时启动并等待结果；4、5 为选中的路径已变。 */
	void handleAction(Intent intent, int action);

	void reload();

	void applyAdapter(MyCusListView.ListAdapter2 adapter);
}
