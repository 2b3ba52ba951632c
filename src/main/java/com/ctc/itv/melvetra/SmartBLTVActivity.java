/*
 * Runs a TV remote whose keys learn infrared codes. A tap sends the code stored for a key. A tap
 * on a key with no code, or any long press, opens the study dialog and asks the study helper to
 * learn one. Learning results arrive as broadcasts on the receiver's action; they save the code on
 * a background thread and redraw the keys, while the helper's handler messages redraw again or
 * report failures. The busy flag is shared by the click paths, the receiver and the dialog's
 * cancel, so only one send or study runs at a time. In bindView, loadData must precede
 * loadCodeList, which needs the DAO and remote id, as must initViews, which supplies the buttons.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.DeviceAddListener;
import com.melvetra.dialog.StudyDialog;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SmartStudyAndSendCode;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视遥控器
 * 
 */
public class SmartBLTVActivity extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, DeviceAddListener {

	/**
	 * Names the same layout that bindView also passes to setContentView.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_tv;
	}
	private ImageView moreButton;
	private ImageView onOffButton;
	private ImageView showAddButton;
	private ImageView showMinusButton;
	private ImageView volumeAddButton;
	private ImageView volumeMinusButton;

	private ImageView upButton;
	private ImageView downButton;
	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView middleButton;
	private ImageView tvAvButton;
	private ImageView lookbackButton;
	private TextView number1Button;
	private TextView number2Button;
	private TextView number3Button;
	private TextView number4Button;
	private TextView number5Button;
	private TextView number6Button;
	private TextView number7Button;
	private TextView number8Button;
	private TextView number9Button;
	private TextView number0Button;
	private TextView clearButton;

	private ImageView rightIcon;

	/**
	 * Both ids come from the launching intent and are -1 when the extra is missing; controlUrlId
	 * scopes every code query, save and clear for this remote.
	 */
	int controlUrlId;
	int deviceUrlId;

	/**
	 * Registered in bindView and unregistered in onDestroy, one pair per instance.
	 */
	private TVReceiver tvReceiver;

	/**
	 * Address used for sending and learning, read from the remote's stored record; it stays null
	 * when no record matches controlUrlId.
	 */
	private String deviceMac;

	StudyDialog studyDialog;
	/**
	 * Replaced on each loadCodeList; only the key ids of its rows are used, to choose which keys
	 * look learned.
	 */
	List<EntityCode> codeList = new ArrayList<EntityCode>();

	SmartStudyAndSendCode studyHelper;
	DeviceDao dbManager;

	/**
	 * Handed to the study helper in loadData and used by the save and clear threads, so their
	 * results come back through TVHandler.
	 */
	Handler handler = new TVHandler(this);
	/**
	 * Set when a send or study starts; cleared after a send, when the receiver gets a success or
	 * failure, and on dialog cancel. While it is set, taps and long presses are ignored.
	 */
	boolean busy;

	/**
	 * 显示已经学过的对应的按钮图片
	 * 
	 * @param keyId
	 */
	private void setLearnedIcon(int keyId) {
		// Ids not listed, such as the clear text, fall to default and keep their look. Each key
		// changes the same property, image or background, that showUnlearnedIcons sets for it, so
		// the learned drawable replaces the unlearned one.
		switch (keyId) {
		case R.id.iv_direction_up:
			upButton.setImageResource(R.drawable.bg_smart_control_tv_learn_up);
			break;
		case R.id.iv_direction_left:
			leftButton
					.setImageResource(R.drawable.bg_smart_control_tv_learn_left);
			break;
		case R.id.iv_direction_right:
			rightButton
					.setImageResource(R.drawable.bg_smart_control_tv_learn_right);
			break;
		case R.id.iv_direction_down:
			downButton
					.setImageResource(R.drawable.bg_smart_control_tv_learn_down);
			break;
		case R.id.iv_direction_middle:
			middleButton
					.setImageResource(R.drawable.bg_smart_control_tv_learn_middle);
			break;

		case R.id.control_more:
			moreButton
					.setBackgroundResource(R.drawable.bg_smart_control_tv_learn_more);
			break;
		case R.id.control_onoff:
			onOffButton
					.setBackgroundResource(R.drawable.bg_smart_control_tv_learn_switch);
			break;
		case R.id.volumeAdd:
			volumeAddButton
					.setImageResource(R.drawable.bg_smart_control_box_learn_volume_up);
			break;
		case R.id.volumeMinus:
			volumeMinusButton
					.setImageResource(R.drawable.bg_smart_control_box_learn_volume_down);
			break;

		// The channel keys reuse the set-top box volume images for their learned state.
		case R.id.showAdd:
			showAddButton
					.setImageResource(R.drawable.bg_smart_control_box_learn_volume_up);
			break;
		case R.id.showMinus:
			showMinusButton
					.setImageResource(R.drawable.bg_smart_control_box_learn_volume_down);
			break;
		case R.id.control_tv_av:
			tvAvButton
					.setBackgroundResource(R.drawable.bg_smart_control_tv_learn_tvav);
			break;
		case R.id.control_lookback:
			lookbackButton
					.setBackgroundResource(R.drawable.bg_smart_control_tv_learn_lookback);
			break;

		// All ten number keys share one round learned background.
		case R.id.control_2:
			number2Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_3:
			number3Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;

		case R.id.control_1:
			number1Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_4:
			number4Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;

		case R.id.control_6:
			number6Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_7:
			number7Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;

		case R.id.control_5:
			number5Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_8:
			number8Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;

		case R.id.control_9:
			number9Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_0:
			number0Button
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;

		default:
			break;
		}

	}

	/**
	 * 保存红外码
	 * 
	 * @param code
	 *            红外码
	 * @param keyId
	 *            控件id
	 */
	final void saveCode(String code, int keyId) {
		Log.i("dawn", "save code");
		// Without the DAO nothing is saved. The rows already stored for this key on this remote
		// are looked up first, so the thread can update one instead of adding another.
		if (dbManager != null) {
			List<EntityCode> cList = dbManager.queryCodes(
					"key_id = ? and control_url_id = ? ",
					new String[] { keyId + "", controlUrlId + "" });
			(new SaveCodeThread(this, keyId, code, cList)).start();
		}

	}

	/**
	 * 获取数据
	 */
	private void loadData() {
		deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		dbManager = DeviceDao.getInstance(this);
		// The helper gets the handler so its database and server work reports back here; the
		// dialog's cancel reaches onStudyDialogCancel through the listener set below.
		studyHelper = new SmartStudyAndSendCode(this, handler);
		studyDialog = new StudyDialog(this);
		studyDialog.setListener(this);
		// Needs dbManager and controlUrlId, both set just above.
		loadControlInfo();
	}

	/**
	 * 注册广播接收者
	 */
	private void registerTvReceiver() {
		tvReceiver = new TVReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Same action string that onClick and onLongClick pass to studyCode, so learning results
		// arrive at this receiver.
		filter.addAction("com.SmartControlTVActivity.TVReceiver");
		registerReceiver(tvReceiver, filter);
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		upButton = (ImageView) findViewById(R.id.iv_direction_up);
		downButton = (ImageView) findViewById(R.id.iv_direction_down);
		leftButton = (ImageView) findViewById(R.id.iv_direction_left);
		rightButton = (ImageView) findViewById(R.id.iv_direction_right);
		middleButton = (ImageView) findViewById(R.id.iv_direction_middle);

		moreButton = (ImageView) findViewById(R.id.control_more);
		onOffButton = (ImageView) findViewById(R.id.control_onoff);
		showAddButton = (ImageView) findViewById(R.id.showAdd);
		showMinusButton = (ImageView) findViewById(R.id.showMinus);
		volumeAddButton = (ImageView) findViewById(R.id.volumeAdd);
		volumeMinusButton = (ImageView) findViewById(R.id.volumeMinus);

		tvAvButton = (ImageView) findViewById(R.id.control_tv_av);
		lookbackButton = (ImageView) findViewById(R.id.control_lookback);

		number1Button = (TextView) findViewById(R.id.control_1);// textview
		number2Button = (TextView) findViewById(R.id.control_2);// textview
		number3Button = (TextView) findViewById(R.id.control_3);// textview
		number4Button = (TextView) findViewById(R.id.control_4);// textview
		number5Button = (TextView) findViewById(R.id.control_5);// textview
		number6Button = (TextView) findViewById(R.id.control_6);// textview
		number7Button = (TextView) findViewById(R.id.control_7);// textview
		number8Button = (TextView) findViewById(R.id.control_8);// textview
		number9Button = (TextView) findViewById(R.id.control_9);// textview
		number0Button = (TextView) findViewById(R.id.control_0);// textview

		rightIcon = (ImageView) findViewById(R.id.right_icon);
		// The title bar's right icon is hidden and its text slot becomes the clear button.
		rightIcon.setVisibility(View.GONE);

		clearButton = (TextView) findViewById(R.id.complete);
		clearButton.setText("清除");
		clearButton.setVisibility(View.VISIBLE);
		bindListeners();
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		upButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);

		moreButton.setOnClickListener(this);
		onOffButton.setOnClickListener(this);
		showAddButton.setOnClickListener(this);
		showMinusButton.setOnClickListener(this);

		volumeAddButton.setOnClickListener(this);
		volumeMinusButton.setOnClickListener(this);

		tvAvButton.setOnClickListener(this);
		lookbackButton.setOnClickListener(this);

		number1Button.setOnClickListener(this);
		number2Button.setOnClickListener(this);
		number3Button.setOnClickListener(this);
		number4Button.setOnClickListener(this);
		number5Button.setOnClickListener(this);
		number6Button.setOnClickListener(this);
		number7Button.setOnClickListener(this);
		number8Button.setOnClickListener(this);
		number9Button.setOnClickListener(this);
		number0Button.setOnClickListener(this);

		// The keys that learn on tap are exactly the keys that learn on long press; the clear text
		// has only a click listener.
		moreButton.setOnLongClickListener(this);
		onOffButton.setOnLongClickListener(this);

		upButton.setOnLongClickListener(this);
		downButton.setOnLongClickListener(this);
		leftButton.setOnLongClickListener(this);
		rightButton.setOnLongClickListener(this);
		middleButton.setOnLongClickListener(this);

		showAddButton.setOnLongClickListener(this);
		showMinusButton.setOnLongClickListener(this);

		volumeAddButton.setOnLongClickListener(this);
		volumeMinusButton.setOnLongClickListener(this);

		tvAvButton.setOnLongClickListener(this);
		lookbackButton.setOnLongClickListener(this);

		number1Button.setOnLongClickListener(this);
		number2Button.setOnLongClickListener(this);
		number3Button.setOnLongClickListener(this);
		number4Button.setOnLongClickListener(this);
		number5Button.setOnLongClickListener(this);
		number6Button.setOnLongClickListener(this);
		number7Button.setOnLongClickListener(this);
		number8Button.setOnLongClickListener(this);
		number9Button.setOnLongClickListener(this);
		number0Button.setOnLongClickListener(this);

		clearButton.setOnClickListener(new ClearButtonListener(this));
	}

	/**
	 * 发送广播通知设备列表刷新
	 */
	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		// The device list listens for this action; it is sent only from onBackPressed.
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}

	/**
	 * 获取控件在数据库对应的红外码，并分析 已学的控件设置对应的图标
	 */
	final void loadCodeList() {
		codeList.clear();
		// Rows with code_url_id 0 or -1 are left out, so their keys stay drawn as unlearned.
		codeList = dbManager.queryCodes(
				"control_url_id = ? and code_url_id != ? and code_url_id != ? ",
				new String[] { controlUrlId + "", "0", "-1" });
		Log.i("dawn", "tv control list size = " + codeList.size());
		if (codeList != null) {
			// All keys are reset to unlearned first, so a key whose code was cleared loses its
			// learned look; then each returned key id is redrawn. Example: rows for control_1 and
			// control_onoff redraw just those two keys.
			showUnlearnedIcons();
			for (int i = 0; i < codeList.size(); i++) {
				int key_id = codeList.get(i).getKey_id();
				setLearnedIcon(key_id);
			}
		}
	}

	/**
	 * 加载主控设备信息
	 */
	private void loadControlInfo() {
		if (dbManager != null) {
			List<EntityControl> list = dbManager.queryControls(
					"control_url_id = ?", new String[] { controlUrlId + "" });
			// Only the first matching record is used; with none, deviceMac stays null and the
			// default title stays.
			if (list != null && list.size() > 0) {
				EntityControl control = list.get(0);
				deviceMac = control.getDevice_mac();
				String controlName = control.getControl_name();
				if (!StringUtils.isBlank(controlName)) {
					setTitle(R.drawable.ym_any_back, controlName, 0);
				}

			}
		}
	}

	/**
	 * 未学习的控件对应的图标
	 */
	private void showUnlearnedIcons() {
		upButton.setImageResource(R.drawable.bg_smart_control_tv_unlearn_up);
		downButton.setImageResource(R.drawable.bg_smart_control_tv_unlearn_down);
		leftButton.setImageResource(R.drawable.bg_smart_control_tv_unlearn_left);
		rightButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_right);
		middleButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_middle);
		volumeAddButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_volume_up);
		volumeMinusButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_volume_down);

		showAddButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_volume_up);
		showMinusButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_volume_down);
		moreButton
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_more);
		onOffButton
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_switch);

		tvAvButton
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_tvav);
		lookbackButton
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_lookback);

		number1Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number2Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number3Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number4Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number5Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number6Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number7Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number8Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number9Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		number0Button
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
	}

	@Override
	public void onStudyDialogCancel() {
		// Pausing the study frees the helper, and clearing busy lets the next tap through.
		studyDialog.dismissDialog();
		busy = false;
		studyHelper.studyCodePause();
	}

	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.activity_smart_bl_tv);
		setTitle(R.drawable.ym_any_back, "电视遥控器", 0);
		// loadData's loadControlInfo can replace the default title just set with the stored remote
		// name, so this order matters.
		loadData();
		initViews();
		registerTvReceiver();
		// Runs after initViews because it draws on the buttons.
		loadCodeList();
	}

	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back also refreshes the device list; the title bar's back icon in leftIconAction only
		// finishes.
		sendRefreshBroadcast();
		finish();
	}

	@Override
	public void onClick(View v) {
		if (!busy) {
			busy = true;
			int keyId = v.getId();
			// hasCode looks the key up for this remote; a non-empty code is sent at once and the
			// flag is freed. A null or empty code starts learning instead, leaving busy set until
			// the receiver or the dialog's cancel clears it.
			String code = this.studyHelper.hasCode(dbManager, controlUrlId,
					keyId);
			if (code != null && !"".equals(code)) {
				this.studyHelper.SendCode(deviceMac, code);
				busy = false;
			} else {
				studyDialog.showDialog();
				this.studyHelper.studyCode(
						"com.SmartControlTVActivity.TVReceiver", deviceUrlId,
						-1, deviceMac, keyId);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(tvReceiver);
	}

	@Override
	public boolean onLongClick(View v) {
		if (!busy) {
			busy = true;
			int buttonId = v.getId();
			// A long press relearns even a key that already has a code; saveCode then updates the
			// stored row instead of adding one.
			studyDialog.showDialog();
			this.studyHelper.studyCode(
					"com.SmartControlTVActivity.TVReceiver", deviceUrlId, -1,
					deviceMac, buttonId);
		}
		// Returning false leaves the press unconsumed, so the tap that follows on release reaches
		// onClick, which finds busy set and does nothing.
		return false;
	}

	/**
	 * The code helper's reports: a code saved, changed or cleared (65539) redraws the keys; a save
	 * (65635, 65636) or a clear (65541) that failed is told.
	 */
	static class TVHandler extends Handler {
		private final SmartBLTVActivity activity;

		TVHandler(SmartBLTVActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 65539:
				activity.loadCodeList();
				break;
			case 65541:
			case 65635:
			case 65636:
				activity.toast(activity.getString(R.string.fail));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Saves a learned code on the account: the key's stored code is replaced, or a new code is
	 * added for the key.
	 */
	static class SaveCodeThread extends Thread {
		private final SmartBLTVActivity activity;
		private final int keyId;
		private final String code;
		private final List<EntityCode> stored;

		SaveCodeThread(SmartBLTVActivity activity, int keyId, String code, List<EntityCode> stored) {
			this.activity = activity;
			this.keyId = keyId;
			this.code = code;
			this.stored = stored;
		}

		@Override
		public void run() {
			// stored comes from saveCode's query for this key and remote; only its first row gets
			// the new code.
			if (stored != null && stored.size() > 0) {
				EntityCode entity = stored.get(0);
				entity.setInfrared_code(code);
				activity.studyHelper.updateCodeToDBAndUrl(activity.dbManager, entity, activity.controlUrlId, activity.handler);
			} else {
				// A new key gets an empty name and paths, and both ids tie it to this remote and
				// its device.
				EntityCode entity = new EntityCode();
				entity.setKey_id(keyId);
				entity.setCode_name("");
				entity.setInfrared_code(code);
				entity.setFile_path("");
				entity.setDownload_path("");
				entity.setControl_url_id(activity.controlUrlId);
				entity.setDevice_url_id(activity.deviceUrlId);
				activity.studyHelper.insertCodeToDBAndUrl(activity.dbManager, entity, activity.handler);
			}
		}
	}

	/** The title bar's clear: every learned key of this remote is forgotten. */
	static class ClearButtonListener implements View.OnClickListener {
		private final SmartBLTVActivity activity;

		ClearButtonListener(SmartBLTVActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Clearing runs off the main thread and reports through the activity's handler instead
			// of redrawing here.
			new Thread() {
				public void run() {
					activity.studyHelper.clearCode(activity.dbManager, activity.controlUrlId, activity.handler, activity);
				}
			}.start();
		}
	}

	/**
	 * 电视遥控器接收红外码学习结果的广播
	 */

	public static class TVReceiver extends BroadcastReceiver {
		final SmartBLTVActivity activity;

		public TVReceiver(SmartBLTVActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Commands other than the two below are ignored.
			String cmd = intent.getStringExtra("command");
			if ("getCodeSuccess".equals(cmd)) {// 学习成功
				Log.i("dawn", "get code success");
				String code = intent.getStringExtra("infraredCode");
				// keyId is the view id passed to studyCode; the -1 default matches no key in
				// setLearnedIcon.
				int keyId = intent.getIntExtra("keyId", -1);
				// saveCode starts its own thread, so the reload just below may run before the new
				// code is stored.
				this.activity.saveCode(code, keyId);
				this.activity.loadCodeList();
				this.activity.busy = false;
				this.activity.studyDialog.dismissDialog();

			} else if ("getCodeFailure".equals(cmd)) {// 学习失败
				Log.i("dawn", "get code failure");
				this.activity.busy = false;
				this.activity.studyDialog.dismissDialog();

			}

		}
	}
}
