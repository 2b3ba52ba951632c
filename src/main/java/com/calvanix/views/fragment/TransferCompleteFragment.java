package com.calvanix.views.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.calvanix.views.adapter.DownUpLoadFileListAdapter;
import com.calvanix.views.adapter.DownUploadPhoneAdapter;
import com.ctc.itv.melvetra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成的上传和下载，从传输记录列出；删除一行后重新列出。
 */
public class TransferCompleteFragment extends Fragment {
	private static TransferCompleteFragment current;

	private DownUploadPhoneAdapter uploadAdapter;
	private DownUpLoadFileListAdapter homeAdapter;
	private DownUploadPhoneAdapter downloadAdapter;

	public static void onItemRemoved() {
		refreshList();
	}

	public static void refreshList() {
		if (current != null) {
			current.reload();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calvanix_transfer_list, container, false);
		Context context = getActivity();
		uploadAdapter = new DownUploadPhoneAdapter(context, inflater, new ArrayList<TransferHomeBean>(), "upload");
		homeAdapter = new DownUpLoadFileListAdapter(context, inflater, new ArrayList<TransferHomeBean>(), null);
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
		reload();
	}

	@Override
	public void onPause() {
		if (current == this) {
			current = null;
		}
		super.onPause();
	}

	private void reload() {
		Context context = getActivity();
		uploadAdapter.updateListView(UploadDbHelper.getInstance(context).list(true));
		homeAdapter.updateListView(HomeUpLoadDbHelper.getInstance(context).list(true));
		List<TransferHomeBean> downloads = HomeDownloadDbHelper.getInstance(context).list(true);
		downloads.addAll(CloudDownloadDbHelper.getInstance(context).list(true));
		downloadAdapter.updateListView(downloads);
	}
}
