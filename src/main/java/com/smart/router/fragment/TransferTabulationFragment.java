/*
 * Transfer list screen with download and upload tabs. onCreateView binds views, sets listeners and
 * calls updateByChecked, which starts an ECloudTask for the checked tab: download list with code
 * 770, upload list with code 769. Every check change in the radio group starts a new task. The
 * handler has cases for both codes but takes no action on either. Back finishes the host activity,
 * and the search row opens HomeSearchActivity.
 */
package com.smart.router.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cn21.sdk.ecloud.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.ecloud.netapi.bean.GatewayUploadFile;
import com.ctc.itv.melvetra.R;
import com.smart.router.adapter.ExpandableTaskAdapter;
import com.smart.router.adapter.FileListAdapter;
import com.smart.router.root.BaseApplication;
import com.smart.router.thread.ECloudTask;
import com.smart.router.thread.ECloudTask.FileActionType;

import java.util.ArrayList;
import java.util.List;

public class TransferTabulationFragment extends BaseFragment {

	Activity activity;
	ExpandableTaskAdapter expandAdapter;
	ExpandableListView listView;
	private LinearLayout backLayout, homeSearchLayout;
	private RadioButton downloadRadio, uploadRadio;
	private RadioGroup switchGroup;
	String[] uploadGroupNames = { "上传到云空间" };
	String[] downloadGroupNames = { "下载到家庭存储" };
	List<List<GatewayUploadFile>> uploadLists = new ArrayList<List<GatewayUploadFile>>();
	List<List<DeviceTaskInfo>> downloadLists = new ArrayList<List<DeviceTaskInfo>>();
	
	
	 /**
	  * Static, so it is shared by every instance of this fragment.
	  */
	 static FileListAdapter listAdapter;
	ImageView icon;
	
	 String serverPath;
	String path="";
	private ECloudTask task;
	
	
	public TransferTabulationFragment() {
		super();

	}
	
	/**
	 * The given path is what the download-list task receives.
	 */
	public TransferTabulationFragment(String ipServerPath2) {
		super();
		path = ipServerPath2;
	}

	/**
	 * If neither radio is checked, no task starts. The upload tab hides the icon, and the download
	 * tab does not show it again.
	 */
	private void updateByChecked() {

		if (downloadRadio.isChecked()) {

			startDownloadList();
		} else if (uploadRadio.isChecked()) {
			icon.setVisibility(View.GONE);
			startUploadList();

		}

	}

	//开始下载列表
	final void startDownloadList() {

		// serverPath comes from the "udpPath" preference or a built-in default; the task below is
		// given path instead.
		serverPath =  BaseApplication.getShares().getString("udpPath","http://192.168.1.1:10000");
		// Each call obtains a new task and replaces the field; 770 matches a handler case, and 769
		// is used the same way for uploads.
		task = ECloudTask.obtain(handler, 770, activity);
		task.execute(FileActionType.DOWNLOADLIST,path);

	}

	//开始上传列表
	final void startUploadList() {

		task = ECloudTask.obtain(handler, 769, activity);
		task.execute(FileActionType.LOCALGETUPLOADLIST);
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 769:

				break;

			case 770:

				break;

			default:
				break;

			}
		}
	};

	public void bindViews() {

		listView = (ExpandableListView) rootView
				.findViewById(R.id.transfer_tabulation);
		switchGroup = (RadioGroup) rootView.findViewById(R.id.download_upload);
		backLayout = (LinearLayout) rootView.findViewById(R.id.back_layout);
		
		
		homeSearchLayout = (LinearLayout) rootView.findViewById(R.id.home_search);
		
		downloadRadio = (RadioButton) rootView.findViewById(R.id.download_rad);
		uploadRadio = (RadioButton) rootView.findViewById(R.id.uplaod_rad);
		icon = (ImageView)rootView.findViewById(R.id.icon);
		
		
	}

	public void setListeners() {

		backLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Back closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		
		homeSearchLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent homeSearchIntent = new Intent(getActivity(),HomeSearchActivity.class);
				getActivity().startActivity(homeSearchIntent);
			};
		});

		switchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Runs on every check change; onCreateView also calls it once, so the initially
				// checked tab loads at creation.
				updateByChecked();
			}
		});

	}

	

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.transfer_layout, container, false);
		bindViews();
		setListeners();
		updateByChecked();
		
		return rootView;
	}



	
}
