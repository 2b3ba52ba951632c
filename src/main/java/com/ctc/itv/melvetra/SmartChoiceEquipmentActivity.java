package com.ctc.itv.melvetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenex.smart.config.NorbeNexConfig;
import com.norbenex.smart.entity.EquipmentGroup;
import com.norbenex.smart.entity.EquipmentType;
import com.norbenex.smart.entity.SdkInfo;
import com.smart.router.adapter.EquipmentAdapter;
import com.smart.router.utils.ProcessUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmartChoiceEquipmentActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
	private ExpandableListView equipmentList;
	List<EquipmentGroup> groups;
	List<EquipmentType> deviceList;
	private EquipmentAdapter adapter;
	List<SdkInfo> typeList;
	SdkDownloadTask sdkTask;
	boolean clickBusy;
	public static Activity activeInstance;
	List<List<EquipmentType>> childItems = new ArrayList<List<EquipmentType>>();
	Handler handler = new ChoiceEquipmentHandler(this);

	final void notifyHomeRefresh() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}

	private void loadEquipmentList(final int factoryId, final int typeId) {
		new DeviceSelectThread(this, typeId, factoryId).start();
	}

	final void checkSdkAndProceed(final int factoryId, final int typeId, final int messageId) {
		if (this.typeList != null && this.typeList.size() > 0) {
			SdkInfo localFactory = this.typeList.get(0);
			File localFile = new File(getFilesDir().getAbsolutePath() + NorbeNexConfig.SDK_DIR, localFactory.getFileName());
			// SDK 文件不存在或为空时先询问是否下载
			if ((!localFile.exists()) || (localFile.length() == 0L)) {
				View localView = LinearLayout.inflate(this, R.layout.dialog_select, null);
				Dialog localAlertDialog = new AlertDialog.Builder(this).setView(localView).create();
				localAlertDialog.setCanceledOnTouchOutside(false);
				localAlertDialog.show();
				TextView localTextView = (TextView) localView.findViewById(R.id.tv_title);
				Button localButton1 = (Button) localView.findViewById(R.id.btn_certain);
				Button localButton2 = (Button) localView.findViewById(R.id.btn_cancel);
				ImageView localImageView = (ImageView) localView.findViewById(R.id.iv_cancel);
				if (1 == factoryId)
					localTextView.setText("请确认是否\t\n下载博联设备的SDK文件？");
				else if (3 == factoryId)
					localTextView.setText("请确认是否\t\n下载乐橙设备的SDK文件？");
				localImageView.setOnClickListener(new SdkDialogCloseClickListener(this, localAlertDialog));
				localButton2.setOnClickListener(new SdkDialogCancelClickListener(this, localAlertDialog));
				localButton1.setOnClickListener(new SdkDialogConfirmClickListener(this, localAlertDialog, factoryId, typeId, messageId));
			} else {
				new SdkLoadThread(this, factoryId, typeId, messageId).start();
			}
		}
	}

	private void sendMessageToHandler(int factoryId, String pid) {
		Message localMessage = new Message();
		localMessage.what = factoryId;
		localMessage.obj = pid;
		handler.sendMessage(localMessage);
	}

	private void initList() {
		setTitle("选择设备", R.drawable.ym_any_back, 0);
		back_layout.setOnClickListener(new ChoiceEquipmentBackClickListener(this));
		equipmentList = ((ExpandableListView) findViewById(R.id.EquipmentElv));
	}

	final void openAddEquipment(final int factoryId, final int typeId, final int messageId) {
		clickBusy = false;
		ProcessUtil.dismissProgressdialog();
		Intent intent = new Intent(SmartChoiceEquipmentActivity.this, SmartAddEquipmentActivity.class);
		intent.putExtra("factoryId", factoryId);
		intent.putExtra("typeId", typeId);
		intent.putExtra("messageId", messageId);
		startActivity(intent);
	}

	final void bindAdapter() {
		adapter = new EquipmentAdapter(this, groups, childItems);
		equipmentList.setAdapter(adapter);
		equipmentList.setOnChildClickListener(this);
		for (int i = 0; i < adapter.getGroupCount(); i++)
			equipmentList.expandGroup(i);
	}

	private void loadData() {
		if (groups != null)
			groups.clear();
		else
			groups = new ArrayList<EquipmentGroup>();
		if (childItems != null)
			childItems.clear();
		else
			childItems = new ArrayList<List<EquipmentType>>();
		if (deviceList != null)
			deviceList.clear();
		else
			deviceList = new ArrayList<EquipmentType>();
		new EquipmentLoadThread(this).start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		notifyHomeRefresh();
		finish();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (!this.clickBusy) {
			this.clickBusy = true;
			ProcessUtil.showProgressDialog(SmartChoiceEquipmentActivity.this, "", false);
			EquipmentType localDeviceType = this.adapter.getEquipmentType(groupPosition, childPosition);
			int i = this.adapter.getEquipmentGroup(groupPosition).getFactoryId();
			loadEquipmentList(i, localDeviceType.getTypeId());
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choiceequipmen);
		initList();
		ProcessUtil.showProgressDialog(SmartChoiceEquipmentActivity.this, "", false);
		loadData();
		activeInstance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProcessUtil.dismissProgressdialog();
		if (this.sdkTask != null)
			this.sdkTask.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		this.clickBusy = false;
	}
}
