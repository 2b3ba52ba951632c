/*
 * Shows the gateway's upload tasks in an expandable list and lets a tap pause or resume one. When
 * its view is created, the fragment finds its views, attaches the radio and child-click listeners,
 * and starts an ECloudTask that fetches the upload list. Replies come back as messages to
 * TransferHandler, which rebuilds the adapter from groupedFiles. A pause or resume reply triggers
 * another fetch. onAttach has to run first, because every task and the adapter use the stored
 * activity.
 */
package com.melvetra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFile;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.ctc.itv.melvetra.R;
import com.melvetra.adapter.TransferListAdapter;
import com.melvetra.db.DeviceDao;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.root.WeakHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TransferTabulationFragment extends Fragment {
	private View rootView;
	ExpandableListView transferList;
	private RadioGroup downloadUploadGroup;
	private RadioButton downloadRadio;
	private RadioButton uploadRadio;
	public ImageView leftIcon;
	public TextView titleText;
	DeviceDao database;
	Activity activity;
	final String tag = TransferTabulationFragment.class.getSimpleName();
	static TransferListAdapter listAdapter;
	private static String defaultText = "";
	List<List<GatewayUploadFile>> groupedFiles = new ArrayList<List<GatewayUploadFile>>();
	private ECloudTask uploadTask;
	/**
	 * Tasks created with this handler post their results to TransferHandler, which holds the
	 * fragment only through its reference.
	 */
	private Handler handler = new TransferHandler(this);

	final void refreshUploadList() {
		requestUploadList();
	}

	String pendingPath = "";

	private void requestUploadList() {
		// Each refresh starts a new task tagged 769, the code TransferHandler treats as the list
		// reply. uploadTask keeps only the latest one.
		uploadTask = ECloudTask.create(handler, 769, activity);
		uploadTask.execute(FileActionType.LOCALGETUPLOADLIST);

	}

	public void initViews() {
		transferList = (ExpandableListView) rootView
				.findViewById(R.id.transfer_tabulation);
		downloadUploadGroup = (RadioGroup) rootView
				.findViewById(R.id.download_upload);
		downloadRadio = (RadioButton) rootView.findViewById(R.id.download_rad);
		uploadRadio = (RadioButton) rootView.findViewById(R.id.uplaod_rad);
		leftIcon = (ImageView) rootView.findViewById(R.id.left_icon);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		titleText.setText("传输列表");
		leftIcon.setImageResource(R.drawable.ym_any_back);
	}

	public void bindListeners() {
		downloadUploadGroup
				.setOnCheckedChangeListener(new CheckedChangeListener(this));
		transferList.setOnChildClickListener(new ChildClickListener(this));
	}

	public void leftIconAction(View view) {
		// Finishes the whole host activity, not just this fragment.
		activity.finish();
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		database = DeviceDao.getInstance(this.activity);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.transfer_layout, container, false);
		// initViews must come before bindListeners, which sets listeners on the views it finds.
		// The fetch starts last so that its reply finds transferList assigned.
		initViews();
		bindListeners();
		refreshUploadList();
		return rootView;
	}

	/**
	 * 769: the gateway's upload tasks, shown as the list's one group; 770: a task was paused or
	 * resumed, so the list is asked for again.
	 */
	static class TransferHandler extends WeakHandler<TransferTabulationFragment> {
		TransferHandler(TransferTabulationFragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			TransferTabulationFragment fragment = ref.get();
			// A reply can arrive after the fragment is gone or detached from its activity, and it
			// is then ignored.
			if (fragment == null || fragment.activity == null) {
				return;
			}
			switch (msg.what) {
			case 769:
				// The list is cleared first, so a reply without a GatewayUploadFileList leaves it
				// empty instead of showing stale tasks.
				fragment.groupedFiles.clear();
				if (msg.obj instanceof GatewayUploadFileList) {
					fragment.groupedFiles.add(((GatewayUploadFileList) msg.obj).items);
				}
				// A new adapter is built for every reply and stored in the static field, replacing
				// the previous one.
				listAdapter = new TransferListAdapter(fragment.activity.getLayoutInflater(),
						new String[] { "上传到云空间" }, fragment.groupedFiles);
				fragment.transferList.setAdapter(listAdapter);
				// Every group is expanded so the tasks are visible without a tap.
				for (int i = 0; i < listAdapter.getGroupCount(); i++) {
					fragment.transferList.expandGroup(i);
				}
				break;
			case 770:
				fragment.refreshUploadList();
				break;
			default:
				break;
			}
		}
	}

	/** The upload page asks the gateway for its upload tasks. */
	static class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		private final TransferTabulationFragment fragment;

		CheckedChangeListener(TransferTabulationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only selecting the upload button starts a fetch.
			if (checkedId == R.id.uplaod_rad) {
				fragment.refreshUploadList();
			}
		}
	}

	/** A tap on a task pauses it, or resumes it when it is paused. */
	static class ChildClickListener implements ExpandableListView.OnChildClickListener {
		private final TransferTabulationFragment fragment;

		ChildClickListener(TransferTabulationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			// The positions come from the adapter built on groupedFiles, so they index the same
			// lists.
			GatewayUploadFile file = fragment.groupedFiles.get(groupPosition).get(childPosition);
			// State 1 selects LocalUploadrecovery and any other state selects LOCALSUPUPLOAD. The
			// task replies with 770, which fetches the list again.
			ECloudTask.create(fragment.handler, 770, fragment.activity).execute(
					file.state == 1 ? FileActionType.LocalUploadrecovery : FileActionType.LOCALSUPUPLOAD, file.id);
			// Returning true marks the click as handled.
			return true;
		}
	}
}
