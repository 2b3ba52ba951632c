/*
 * Screen for choosing the gateway's default download folder from a two-level list.
 * loadLocalFileList asks ECloudTask for the top-level entries, and the reply arrives as 1281.
 * DownloadHandler then requests one entry's contents at a time as 1282, adding each reply to
 * childFiles, and builds the adapter only after every entry has its list. Tapping a child stores
 * its path in currentPath and starts a SETDOWNLOADPATH task; its 1283 reply shows a toast. The
 * handler reaches the activity through a weak reference, and the listener through a field.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ExpandableListView;

import android.os.Message;
import android.view.View;

import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.melvetra.adapter.LocalFolderExpandableAdapter;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.root.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class Defaultdownload extends BaseActivity {

	private Button cn21IocButton;
	ExpandableListView downloadListView;
	LocalFolderExpandableAdapter adapter;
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
		loadLocalFileList();
	}

	private void loadLocalFileList() {
		// The code 1281 tells DownloadHandler that this reply is the top-level list.
		task = ECloudTask.create(handler, 1281, this);
		task.execute(FileActionType.LOCALFILELIST, null);
	}

	@Override
	public void initView() {
		downloadListView = (ExpandableListView) this.findViewById(R.id.set_download);
		cn21IocButton = (Button) findViewById(R.id.set_cn21_ioc);
		ChildClickListener childClickListener = new ChildClickListener(this);
		downloadListView.setOnChildClickListener(childClickListener);
	}
	/**
	 * 1281: the home storage's disks, then each disk's entries in turn (1282), shown as the
	 * list's groups; 1283: the download folder was set.
	 */
	static class DownloadHandler extends WeakHandler<Defaultdownload> {
		DownloadHandler(Defaultdownload activity) {
			super(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the activity has been collected are dropped.
			Defaultdownload activity = ref.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1281:
				activity.localFiles = ((LocalFileList) msg.obj).items;
				// Clearing here restarts the per-entry fetch, so a repeated 1281 reply does not
				// mix old children with new ones.
				activity.childFiles.clear();
				// falls through: the first disk's entries are asked for
			case 1282:
				if (msg.what == 1282) {
					activity.childFiles.add(((LocalFileList) msg.obj).items);
				}
				// The size of childFiles is the index of the next entry to fetch. With 3 top-level
				// entries, sizes 0, 1 and 2 request entries 0, 1 and 2, and size 3 builds the
				// adapter. With no entries, the adapter is built at once.
				int next = activity.childFiles.size();
				if (next < activity.localFiles.size()) {
					activity.task = ECloudTask.create(this, 1282, activity);
					activity.task.execute(FileActionType.LOCALFILELIST, activity.localFiles.get(next).filefullpath, 0, 100);
				} else {
					activity.adapter = new LocalFolderExpandableAdapter(activity.localFiles, activity.childFiles,
							activity.currentPath, activity.getLayoutInflater());
					activity.downloadListView.setAdapter(activity.adapter);
				}
				break;
			case 1283:
				activity.toast("默认下载路径已设置为" + activity.currentPath);
				break;
			default:
				// Any other message code shows a generic failure toast.
				activity.toast("获取数据失败");
				break;
			}
		}
	}

	/** A folder chosen becomes the gateway's download folder. */
	static class ChildClickListener implements ExpandableListView.OnChildClickListener {
		private final Defaultdownload activity;

		ChildClickListener(Defaultdownload activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Positions index childFiles directly; this lines up because childFiles was filled in
			// the same order as localFiles.
			LocalFile folder = activity.childFiles.get(groupPosition).get(childPosition);
			// Entries with fileType 0 are ignored, and returning false leaves the click
			// unconsumed.
			if (folder.fileType == 0) {
				return false;
			}
			activity.selectedIndex = groupPosition;
			// currentPath is set before the task starts, so the 1283 toast names this path.
			activity.currentPath = folder.filefullpath;
			activity.task = ECloudTask.create(activity.handler, 1283, activity);
			activity.task.execute(FileActionType.SETDOWNLOADPATH, activity.currentPath);
			return true;
		}
	}
}
