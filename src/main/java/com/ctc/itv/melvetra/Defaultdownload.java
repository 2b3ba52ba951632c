package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.cn21.sdk.ecloud.netapi.bean.LocalFile;
import com.smart.router.adapter.DeviceListAdapter;
import com.smart.router.thread.ECloudTask;
import com.smart.router.thread.ECloudTask.FileActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists local files so one can be picked as the default download folder.
 */
public class Defaultdownload extends BaseActivity {

	private Button cn21IocButton;
	ExpandableListView downloadListView;
	DeviceListAdapter adapter;
	int selectedIndex = 0;
	LayoutInflater inflater;
	List<LocalFile> localFiles = new ArrayList<LocalFile>();
	List<List<LocalFile>> childFiles = new ArrayList<List<LocalFile>>();
	String currentPath = "";

	ECloudTask task;
	private Handler handler = new DownloadHandler(this);
	private static final String TAG = Defaultdownload.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cn21_setiocdnfdogpath);

		initView();
		// Loading starts after initView, so the list and its child click listener exist before
		// results arrive through handler.
		loadLocalFileList();
	}

	private void loadLocalFileList() {
		// Each call obtains a new task and replaces task. Results are delivered to handler.
		task = ECloudTask.obtain(handler, 1281, this);
		task.execute(FileActionType.LOCALFILELIST, null);
	}

	@Override
	public void initView() {
		downloadListView = (ExpandableListView) this.findViewById(R.id.set_download);
		cn21IocButton = (Button) findViewById(R.id.set_cn21_ioc);
		ChildClickListener childClickListener = new ChildClickListener(this);
		downloadListView.setOnChildClickListener(childClickListener);
	}
}
