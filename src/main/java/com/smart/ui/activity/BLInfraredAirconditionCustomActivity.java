/*
 * Manages a user-built code library for an air conditioner. The screen lists the control's code
 * rows of type "aircondition" and tracks one power row of type "开关". Tapping the power image or a
 * list item either sends the row's stored infrared code, or starts learning through the parent
 * class when no code exists. A learned code arrives in studyCodeSuccess and is saved with
 * CodeUpdateTask for an existing row, or with CodeAddTask as a new power row built from the
 * control. Delete and rename go through CodeDeleteTask and CodeUpdateTask, and their success
 * callbacks reload from the database. Adding a mode opens BLInfraredAirCustomModeActivity, and any
 * activity result reloads the list.
 */
package com.smart.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnAirconditionAdapterListener;
import com.smart.interfaces.OnBLBoxCodeAddListener;
import com.smart.interfaces.OnBLBoxCodeDeleteListener;
import com.smart.interfaces.OnBLBoxCodeUpdateListener;
import com.smart.model.BaseModel;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;
import com.smart.togic.CodeAddTask;
import com.smart.togic.CodeDeleteTask;
import com.smart.togic.CodeUpdateTask;
import com.smart.ui.dialog.DeviceRenameDialog;
import com.smart.ui.adapter.AirconditionCodeAdapter;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.util.List;

/** 博联红外空调自定义码库 */
public class BLInfraredAirconditionCustomActivity extends BLInfraredActivity implements OnAirconditionAdapterListener,
		OnBLBoxCodeAddListener, OnBLBoxCodeDeleteListener, OnBLBoxCodeUpdateListener, DeviceRenameDialog.RenameListener {

	private final String tag2 = BLInfraredAirconditionCustomActivity.class.getSimpleName();
	
	protected int controlUrlId;
	protected DBLocalControlModel controlModel;

	ImageView sourceImage, noModeImage;
	Button addButton;
	TextView temperatureText, currentTempText;
	ListView listView;

	protected String deviceMac;
	
	/** 空调模式码 */
	protected List<DBLocalCodeModel> codeList;
	
	/** 空调开关码 */
	protected DBLocalCodeModel switchCode;
	
	protected AirconditionCodeAdapter adapter;

	@Override
	protected void initData2() {
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		controlModel = getLocalControl(controlUrlId);
		if (controlModel != null) {
			deviceMac = controlModel.device_mac;
		}
	}

	@Override
	protected void initTitle() {
		if (controlModel != null) {
			setTitle(R.drawable.ym_any_back, StringUtils.defaultIfBlank(controlModel.control_name, "其他空调"), 0);
		} else {
			setTitle(R.drawable.ym_any_back, "其他空调", 0);
		}
	}

	@Override
	protected void initView() {
		sourceImage = (ImageView) findViewById(R.id.image_source);
		noModeImage = (ImageView) findViewById(R.id.iv_no_mode);
		addButton = (Button) findViewById(R.id.btn_add);
		temperatureText = (TextView) findViewById(R.id.tv_temperature);
		currentTempText = (TextView) findViewById(R.id.tv_current_temp);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {
		loadCodes();
		addButton.setOnClickListener(this);
		sourceImage.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_aircondition_common;
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}

	private void loadCodes() {
		// 模式
		codeList = DbQuery.query(DBLocalCodeModel.class, "control_url_id=? and code_type=?",
				new String[] { "" + controlUrlId, "aircondition" });
		// 开关码
		List<DBLocalCodeModel> listModel = DbQuery.query(DBLocalCodeModel.class, "control_url_id=? and code_type=?",
				new String[] { "" + controlUrlId, "开关" });
		if (listModel != null && listModel.size() > 0) {
			switchCode = listModel.get(0);
		}
		refreshList();
	}

	/** 刷新列表 */
	private void refreshList() {
		// With no mode rows, only the placeholder and the add button show. Otherwise the list and
		// the temperature texts show instead.
		if (codeList == null || codeList.size() == 0) {
			noModeImage.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			currentTempText.setVisibility(View.GONE);
			temperatureText.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		} else {
			noModeImage.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			currentTempText.setVisibility(View.VISIBLE);
			temperatureText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);

			// The adapter and the footer are created together, only once, so the footer is never
			// added twice; later reloads just pass the new list to the adapter.
			if (adapter == null) {
				adapter = new AirconditionCodeAdapter(this, codeList, this);
				listView.setAdapter(adapter);
				listView.addFooterView(createFooterView());
			} else {
				adapter.refreshAllData(codeList);
			}
		}
		// The power image shows whether a power row exists, not whether that row has a code.
		if (switchCode != null) {
			sourceImage.setImageResource(R.drawable.bg_smart_box_power_learn2);
		} else {
			sourceImage.setImageResource(R.drawable.bg_smart_box_power_unlearn);
		}
	}

	@SuppressLint("InflateParams")
	private View createFooterView() {
		// Inflated with a null parent, which is why the lint warning is suppressed.
		View footer = LayoutInflater.from(this).inflate(R.layout.view_smart_footer_add, null);
		TextView textView = (TextView) footer.findViewById(R.id.tv_add);
		textView.setText("添加模式");
		footer.findViewById(R.id.line_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("dawn", tag2 + " click aircondition add");
				Bundle bunder = new Bundle();
				bunder.putInt("control_url_id", controlUrlId);
				// Uses the same request code and extras as the add button, so both paths end in
				// the same reload in onActivityResult.
				doActivity(BLInfraredAirCustomModeActivity.class, 2, bunder);
			}
		});
		return footer;
	}

	private void sendOrLearn(DBLocalCodeModel model, String codeName) {
		// Learning is chosen when there is no row or its code is blank. For example, a row whose
		// code_infrared is "" is learned, not sent.
		if (model == null) {
			startStudy(codeName, model);
			return;
		}
		String infrare = model.code_infrared;
		if (StringUtils.isBlank(infrare)) {
			startStudy(codeName, model);
		} else {
			startSend(deviceMac, infrare);
		}
	}

	/** 启动学习 */
	private void startStudy(final String codeName, BaseModel model) {
		if (model == null) {
			// With no code row, learning is bound to the control model. studyCodeSuccess then sees
			// a DBLocalControlModel and adds a new power row instead of updating one.
			startStudy(codeName, controlModel, deviceMac);
			return;
		}
		startStudy(codeName, model, deviceMac);
	}

	/** 创建DBLocalCodeModel */
	protected DBLocalCodeModel createCodeModel() {
		if (controlModel == null) {
			return null;
		}
		DBLocalCodeModel model = new DBLocalCodeModel();
		model.control_url_id = controlModel.control_url_id;
		model.device_url_id = controlModel.device_url_id;
		// The type is set to the same value loadCodes uses to find the power row, so the next
		// reload picks this row up as switchCode.
		model.code_type = "开关";
		return model;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add:
			Bundle bunder = new Bundle();
			bunder.putInt("control_url_id", controlUrlId);
			doActivity(BLInfraredAirCustomModeActivity.class, 2, bunder);
			break;
		case R.id.image_source:
			sendOrLearn(switchCode, "开关");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every request code and result, including a cancelled result.
		loadCodes();
	}

	@Override
	public void clickItem(DBLocalCodeModel model) {
		// List items pass an empty code name, while the power image passes "开关".
		sendOrLearn(model, "");
	}

	@Override
	public void deleteItem(DBLocalCodeModel model) {
		if (model == null) {
			return;
		}
		// The progress dialog is dismissed in codeDeleteSuccess or codeDeleteFailure.
		ProgressDialogUtils.show(this, "", false);
		new CodeDeleteTask(model, this).operation();
	}

	@Override
	public void updateItem(DBLocalCodeModel model) {
		if (model == null) {
			return;
		}
		DeviceRenameDialog dialog = new DeviceRenameDialog(this, this, model);
		dialog.create(false);
		dialog.show();
	}

	@Override
	public void tokenError() {
		TokenError();
	}

	@Override
	public void codeDeleteFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtils.dismiss();
				toast("删除发送码失败");
			}
		});
	}

	@Override
	public void codeDeleteSuccess() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ProgressDialogUtils.dismiss();
				toast("删除发送码成功");
				loadCodes();
			}
		});
	}

	@Override
	public void codeUpdateFailure() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This callback serves both the rename path and the learn-then-update path, so it
				// dismisses the progress dialog and also loadingDialog when present.
				ProgressDialogUtils.dismiss();
				toast("学习发送码失败");
				//取消加载框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void codeUpdateSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtils.dismiss();
				toast("学习发送码成功");
				loadCodes();
				//取消加载框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void studyCodeSuccess(final BaseModel model, final String code) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A blank code, a null model or a model of any other type falls through to the
				// failure toast below.
				if (!StringUtils.isBlank(code) && model != null) {
					if (model instanceof DBLocalCodeModel) {
						DBLocalCodeModel codeModel = (DBLocalCodeModel) model;
						codeModel.code_infrared = code;
						// The learned code is written into the existing row, then saved; the
						// result arrives in codeUpdateSuccess or codeUpdateFailure.
						new CodeUpdateTask(codeModel, BLInfraredAirconditionCustomActivity.this).operation();
						return;
					}
					if (model instanceof DBLocalControlModel) {
						DBLocalCodeModel codeModel = createCodeModel();
						codeModel.code_infrared = code;
						// A power row learned without an existing row is added as a new row; the
						// result arrives in codeAddSuccess or codeAddFailure.
						new CodeAddTask(codeModel, BLInfraredAirconditionCustomActivity.this).operation();
						return;
					}
				}
				
				toast("学习发送码失败");
				//取消加载框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onRenameConfirmed(String name, Object tag) {
		// A blank name is rejected before any dialog is shown or any task is started.
		if (StringUtils.isBlank(name)) {
			toast("修改后的名称不能为空");
			return;
		}
		// The tag is the code row that updateItem passed to DeviceRenameDialog.
		if (tag instanceof DBLocalCodeModel) {
			ProgressDialogUtils.show(this, "", false);
			DBLocalCodeModel codeModel = (DBLocalCodeModel) tag;
			codeModel.code_name = name;
			new CodeUpdateTask(codeModel, this).operation();
		} else {
			Log.e("dawn", tag2 + " tag not dblocalcodemodel ");
		}
	}

	@Override
	public void codeAddFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast("学习发送码失败");
				//取消加载框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				//取消学习
				if (studyTask != null) {
					// Unlike the update failure callback, this one also cancels the learning task
					// when one exists.
					studyTask.cancelStudy();
				}
			}
		});
	}

	@Override
	public void codeAddSuccess() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				toast("学习发送码成功");
				// Reloading picks up the newly added power row as switchCode and switches the
				// power image to its learned state.
				loadCodes();
				//取消加载框
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}
}
