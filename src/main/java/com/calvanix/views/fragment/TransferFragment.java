package com.calvanix.views.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvanix.db.CloudDownloadDbHelper;
import com.calvanix.db.HomeDownloadDbHelper;
import com.calvanix.db.HomeUpLoadDbHelper;
import com.calvanix.db.UploadDbHelper;
import com.calvanix.items.TransferHomeBean;
import com.calvanix.task.TransferTask;
import com.calvanix.views.adapter.DownUpLoadFileListAdapter;
import com.calvanix.views.adapter.DownUploadPhoneAdapter;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.gateway.netapi.GatewayDownloadService;
import com.cn21.sdk.gateway.netapi.GatewayUploadService;
import com.ctc.itv.melvetra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 传输中的上传和下载：每秒从传输记录重新列出，接上进行中的服务；网关上传到云空间的任务由 HomeUploadToCloudService
 * 广播过来。按住一行的动作时暂停刷新，动作做完或删除一行后立即刷新。
 */
public class TransferFragment extends Fragment {
	private static final long REFRESH_INTERVAL = 1000;
	private static TransferFragment current;

	private DownUploadPhoneAdapter uploadAdapter;
	private DownUpLoadFileListAdapter homeAdapter;
	private DownUploadPhoneAdapter downloadAdapter;
	private List<TransferHomeBean> gatewayTasks = new ArrayList<TransferHomeBean>();
	private boolean refreshing;
	private final Handler handler = new Handler();

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			reload();
			if (refreshing) {
				handler.postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};

	private final BroadcastReceiver gatewayTaskReceiver = new BroadcastReceiver() {
		@Override
		@SuppressWarnings("unchecked")
		public void onReceive(Context context, Intent intent) {
			gatewayTasks = (List<TransferHomeBean>) intent.getSerializableExtra("fileList");
			reload();
		}
	};

	/** 按住一行的动作：暂停刷新，免得列表在手指下重建。 */
	public static void onActionTouched() {
		stopRefresh();
	}

	public static void stopRefresh() {
		if (current != null) {
			current.refreshing = false;
			current.handler.removeCallbacks(current.refresh);
		}
	}

	public static void onItemRemoved() {
		refreshList();
	}

	public static void refreshList() {
		if (current != null) {
			current.handler.removeCallbacks(current.refresh);
			current.refreshing = true;
			current.handler.post(current.refresh);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calvanix_transfer_list, container, false);
		Context context = getActivity();
		uploadAdapter = new DownUploadPhoneAdapter(context, inflater, new ArrayList<TransferHomeBean>(), "upload");
		homeAdapter = new DownUpLoadFileListAdapter(context, inflater, new ArrayList<TransferHomeBean>(), handler);
		downloadAdapter = new DownUploadPhoneAdapter(context, inflater, new ArrayList<TransferHomeBean>(), "download");
		((ListView) view.findViewById(R.id.transfer_upload_list)).setAdapter(uploadAdapter);
		((ListView) view.findViewById(R.id.transfer_home_list)).setAdapter(homeAdapter);
		((ListView) view.findViewById(R.id.transfer_download_list)).setAdapter(downloadAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		current = this;
		IntentFilter filter = new IntentFilter("UPLOAD_FILE_LIST");
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(gatewayTaskReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(gatewayTaskReceiver, filter);
		}
		refreshList();
	}

	@Override
	public void onPause() {
		stopRefresh();
		getActivity().unregisterReceiver(gatewayTaskReceiver);
		if (current == this) {
			current = null;
		}
		super.onPause();
	}

	private void reload() {
		Context context = getActivity();
		if (context == null) {
			return;
		}
		List<TransferHomeBean> uploads = new ArrayList<TransferHomeBean>(gatewayTasks);
		for (TransferHomeBean bean : UploadDbHelper.getInstance(context).list(false)) {
			bean.setUploadService((UploadService) TransferTask.serviceOf(bean.getPath()));
			uploads.add(bean);
		}
		List<TransferHomeBean> homeUploads = HomeUpLoadDbHelper.getInstance(context).list(false);
		for (TransferHomeBean bean : homeUploads) {
			bean.setGatewayUploadService((GatewayUploadService) TransferTask.serviceOf(bean.getPath()));
		}
		List<TransferHomeBean> downloads = HomeDownloadDbHelper.getInstance(context).list(false);
		for (TransferHomeBean bean : downloads) {
			bean.setGatewayDownloadService((GatewayDownloadService) TransferTask.serviceOf(bean.getTaskId()));
		}
		for (TransferHomeBean bean : CloudDownloadDbHelper.getInstance(context).list(false)) {
			bean.setDownloadService((DownloadService) TransferTask.serviceOf(bean.getFileId()));
			downloads.add(bean);
		}
		uploadAdapter.updateListView(uploads);
		homeAdapter.updateListView(homeUploads);
		downloadAdapter.updateListView(downloads);
	}
}
