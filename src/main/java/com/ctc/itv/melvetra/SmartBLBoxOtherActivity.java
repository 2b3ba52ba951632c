/*
 * Turns the screen into an infrared remote for a set-top box, where each of 23 keys either sends
 * its stored code through the device at deviceMac or starts learning one. bindView reads the
 * intent ids and control record, binds and wires the keys, registers TVReceiver and paints learned
 * keys from the database. A learning result comes back as a broadcast: TVReceiver saves it through
 * SaveCodeThread, and the helper reports through CodeHandler, which redraws the keys or shows a
 * failure toast. The busy flag is shared by the click handlers, the receiver and the dialog
 * cancel, so only one send or learn runs at a time.
 */
package com.ctc.itv.melvetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
 * @Package 其他机顶盒控制器
 */
public class SmartBLBoxOtherActivity extends BaseActivity implements
		View.OnClickListener, View.OnLongClickListener, DeviceAddListener {

	/**
	 * Gives the layout resource to the base class; bindView also sets this same layout itself.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_tv;
	}

	/**
	 * Read from the "device_url_id" extra, or -1 when absent; passed to studyCode and stored on
	 * newly inserted codes.
	 */
	int deviceUrlId;
	/**
	 * Read from the "control_url_id" extra, or -1 when absent; it is the key for every control and
	 * code query on this screen.
	 */
	int controlUrlId;
	// 遥控器对应的设备的MAC地址
	private String deviceMac;
	// 数据库dao
	DeviceDao database;
	// 学习对话框
	StudyDialog studyDialog;
	// 电视设备接收器
	private TVReceiver tvReceiver;
	// 学习按钮的工具类
	SmartStudyAndSendCode studyAndSendCode;
	// 标志生学习红外码或者发送红外码过程锁
	boolean busy;

	// 显示型图片控件
	private ImageView moreButton, onOffButton, showUpButton, showDownButton,
			volumeUpButton, volumeDownButton, tvAvButton, lookbackButton,
			upButton, downButton, leftButton, rightButton, middleButton;
	// 显示型文本控件
	private TextView numberButton1, numberButton2, numberButton3,
			numberButton4, numberButton5, numberButton6, numberButton7,
			numberButton8, numberButton9, numberButton0, clearButton;
	/** 标题栏右侧的图标控件 */
	private ImageView rightIcon;
	// 遥控器红外码集合
	List<EntityCode> codeList = new ArrayList<EntityCode>();

	/**
	 * The order matters: loadData sets database and controlUrlId, which loadCodeList needs, and
	 * bindViews must run before loadCodeList because it paints the bound views. The receiver is
	 * registered before any key can start learning.
	 */
	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.activity_smart_bl_tv);
		// Default title; loadControlInfo runs after this inside loadData and replaces it when the
		// control has a non-blank name.
		setTitle(R.drawable.ym_any_back, "其他机顶盒遥控器", 0);
		// 初始化数据
		loadData();
		// 绑定控件
		bindViews();
		// 注册电视控制器的接收者
		registerTvReceiver();
		// 读取本地数据库已经学习过的红外码列表
		loadCodeList();
	}

	private void loadData() {
		deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		database = DeviceDao.getInstance(this);
		// The helper gets this activity's handler, so its save and clear results arrive as
		// CodeHandler messages.
		studyAndSendCode = new SmartStudyAndSendCode(this, handler);
		studyDialog = new StudyDialog(this);
		// Routes the dialog's cancel to onStudyDialogCancel.
		studyDialog.setListener(this);
		// Must run after database is assigned, because it does nothing when database is null.
		loadControlInfo();
	}

	private void registerTvReceiver() {
		tvReceiver = new TVReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The same action string that onClick and onLongClick hand to studyCode, so the learning
		// result is expected on it.
		filter.addAction("com.SmartControlTVActivity.TVReceiver");
		// From API 33 an export flag can be given; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(tvReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(tvReceiver, filter);
		}
	}

	/**
	 * Binds 13 image keys and 10 number keys; each key's view id later serves as its key_id in the
	 * database.
	 */
	private void bindViews() {
		upButton = (ImageView) findViewById(R.id.iv_direction_up);
		downButton = (ImageView) findViewById(R.id.iv_direction_down);
		leftButton = (ImageView) findViewById(R.id.iv_direction_left);
		rightButton = (ImageView) findViewById(R.id.iv_direction_right);
		middleButton = (ImageView) findViewById(R.id.iv_direction_middle);
		moreButton = (ImageView) findViewById(R.id.control_more);
		onOffButton = (ImageView) findViewById(R.id.control_onoff);
		showUpButton = (ImageView) findViewById(R.id.showAdd);
		showDownButton = (ImageView) findViewById(R.id.showMinus);
		volumeUpButton = (ImageView) findViewById(R.id.volumeAdd);
		volumeDownButton = (ImageView) findViewById(R.id.volumeMinus);
		tvAvButton = (ImageView) findViewById(R.id.control_tv_av);
		lookbackButton = (ImageView) findViewById(R.id.control_lookback);
		numberButton1 = (TextView) findViewById(R.id.control_1);
		numberButton2 = (TextView) findViewById(R.id.control_2);
		numberButton3 = (TextView) findViewById(R.id.control_3);
		numberButton4 = (TextView) findViewById(R.id.control_4);
		numberButton5 = (TextView) findViewById(R.id.control_5);
		numberButton6 = (TextView) findViewById(R.id.control_6);
		numberButton7 = (TextView) findViewById(R.id.control_7);
		numberButton8 = (TextView) findViewById(R.id.control_8);
		numberButton9 = (TextView) findViewById(R.id.control_9);
		numberButton0 = (TextView) findViewById(R.id.control_0);

		// The title bar's right icon is hidden, and its "complete" text view is relabelled and
		// reused as the clear button.
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		rightIcon.setVisibility(View.GONE);
		clearButton = (TextView) findViewById(R.id.complete);
		clearButton.setText("清除");
		clearButton.setVisibility(View.VISIBLE);
		setListeners();
	}

	/**
	 * Each of the 23 keys gets a click (send or learn) and a long click (always learn); clear gets
	 * its own listener.
	 */
	private void setListeners() {
		upButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		onOffButton.setOnClickListener(this);
		showUpButton.setOnClickListener(this);
		showDownButton.setOnClickListener(this);
		volumeUpButton.setOnClickListener(this);
		volumeDownButton.setOnClickListener(this);
		tvAvButton.setOnClickListener(this);
		lookbackButton.setOnClickListener(this);
		numberButton1.setOnClickListener(this);
		numberButton2.setOnClickListener(this);
		numberButton3.setOnClickListener(this);
		numberButton4.setOnClickListener(this);
		numberButton5.setOnClickListener(this);
		numberButton6.setOnClickListener(this);
		numberButton7.setOnClickListener(this);
		numberButton8.setOnClickListener(this);
		numberButton9.setOnClickListener(this);
		numberButton0.setOnClickListener(this);
		moreButton.setOnLongClickListener(this);
		onOffButton.setOnLongClickListener(this);
		upButton.setOnLongClickListener(this);
		downButton.setOnLongClickListener(this);
		leftButton.setOnLongClickListener(this);
		rightButton.setOnLongClickListener(this);
		middleButton.setOnLongClickListener(this);
		showUpButton.setOnLongClickListener(this);
		showDownButton.setOnLongClickListener(this);
		volumeUpButton.setOnLongClickListener(this);
		volumeDownButton.setOnLongClickListener(this);
		tvAvButton.setOnLongClickListener(this);
		lookbackButton.setOnLongClickListener(this);
		numberButton1.setOnLongClickListener(this);
		numberButton2.setOnLongClickListener(this);
		numberButton3.setOnLongClickListener(this);
		numberButton4.setOnLongClickListener(this);
		numberButton5.setOnLongClickListener(this);
		numberButton6.setOnLongClickListener(this);
		numberButton7.setOnLongClickListener(this);
		numberButton8.setOnLongClickListener(this);
		numberButton9.setOnLongClickListener(this);
		numberButton0.setOnLongClickListener(this);

		// Kept apart from onClick, so clearing skips the busy check and the send-or-learn path.
		clearButton.setOnClickListener(new ClearClickListener(this));
	}

	/**
	 * @param string
	 *            学习到的红外码
	 * @param keyId
	 *            学到的按键id
	 */
	final void saveCode(String string, int keyId) {
		// The existing row for this key and control is looked up on the calling thread, and the
		// write runs on SaveCodeThread. For example, keyId R.id.control_5 with controlUrlId 12
		// queries with {id of control_5, "12"}: a match is updated, no match is inserted.
		Log.i("dawn", "save code");
		// With no database, nothing is saved and no handler message follows.
		if (database != null) {
			List<EntityCode> temp = database.queryCodes(
					"key_id = ? and control_url_id = ? ",
					new String[] { keyId + "", controlUrlId + "" });
			new SaveCodeThread(this, keyId, string, temp)
					.start();
		}
	}

	/**
	 * Rows with code_url_id 0 or -1 are left out, so they never mark a key as learned. Called from
	 * bindView, TVReceiver and CodeHandler.
	 */
	final void loadCodeList() {
		codeList.clear();
		codeList = database.queryCodes(
				"control_url_id = ? and code_url_id != ? and code_url_id != ? ",
				new String[] { controlUrlId + "", "0", "-1" });
		Log.i("dawn", "tv control list size = " + codeList.size());
		// First every key is reset to its unlearned look, then each stored key_id is marked, so a
		// key whose code was cleared goes back to unlearned.
		if (codeList != null) {
			// 用默认图标覆盖所有能学习的按钮
			showUnlearnedIcons();
			// 根据数据库中保存的学习到的按键信息设置图标
			for (int i = 0; i < codeList.size(); i++) {
				// A key_id that matches no button falls into setButtonImage's default case and
				// changes nothing.
				setButtonImage(codeList.get(i).getKey_id());
			}
		}
	}

	/**
	 * Only the first matching control is used. It supplies deviceMac for sending and learning;
	 * with no match deviceMac stays null and the title stays the default.
	 */
	private void loadControlInfo() {
		if (database != null) {
			List<EntityControl> temp = database.queryControls("control_url_id = ?",
					new String[] { controlUrlId + "" });
			if (temp != null && temp.size() > 0) {
				EntityControl control = temp.get(0);
				deviceMac = control.getDevice_mac();
				String controlName = control.getControl_name();
				if (!StringUtils.isBlank(controlName))
					setTitle(R.drawable.ym_any_back, controlName, 0);
			}
		}
		
	}



	/**
	 * Arrow, volume and show keys change their image, while power, more, TV/AV, lookback and
	 * number keys change their background. setButtonImage must change the same property for each
	 * key, or the unlearned look stays under the learned one.
	 */
	private void showUnlearnedIcons() {
		upButton.setImageResource(R.drawable.bg_smart_control_tv_unlearn_up);
		downButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_down);
		leftButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_left);
		rightButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_right);
		middleButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_middle);
		volumeUpButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_volume_up);
		volumeDownButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_volume_down);
		// The show keys reuse the volume drawables in both the unlearned and learned looks.
		showUpButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_volume_up);
		showDownButton
				.setImageResource(R.drawable.bg_smart_control_tv_unlearn_volume_down);
		moreButton
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_more);
		onOffButton
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_switch);
		tvAvButton
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_tvav);
		lookbackButton
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_lookback);
		numberButton1
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton2
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton3
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton4
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton5
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton6
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton7
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton8
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton9
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
		numberButton0
				.setBackgroundResource(R.drawable.bg_smart_control_unlearn_tv_round);
	}

	// 点击取消按钮,恢复原来操作,取消操作开启的任务
	@Override
	public void onStudyDialogCancel() {
		// Clearing busy makes the keys respond again, and the helper's learning is paused.
		studyDialog.dismissDialog();
		busy = false;
		studyAndSendCode.studyCodePause();
	}

	@Override
	public void leftIconAction(View v) {
		// Unlike onBackPressed, the title bar's back icon closes without asking the home list to
		// refresh.
		super.leftIconAction(v);
		finish();
	}

	/**
	 * 设置已学习按键显示的图标
	 * 
	 * @param id
	 *            学习到的按键对应的id
	 */
	private void setButtonImage(int id) {
		// Cases are view ids because learned codes are stored with the view id as key_id.
		switch (id) {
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
			volumeUpButton
					.setImageResource(R.drawable.bg_smart_control_box_learn_volume_up);
			break;
		case R.id.volumeMinus:
			volumeDownButton
					.setImageResource(R.drawable.bg_smart_control_box_learn_volume_down);
			break;
		case R.id.showAdd:
			showUpButton
					.setImageResource(R.drawable.bg_smart_control_box_learn_volume_up);
			break;
		case R.id.showMinus:
			showDownButton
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
		case R.id.control_2:
			numberButton2
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_3:
			numberButton3
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_1:
			numberButton1
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_4:
			numberButton4
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_6:
			numberButton6
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_7:
			numberButton7
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_5:
			numberButton5
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_8:
			numberButton8
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_9:
			numberButton9
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		case R.id.control_0:
			numberButton0
					.setBackgroundResource(R.drawable.bg_smart_control_learn_tv_round);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the equipment list to refresh through a broadcast with command "refresh".
	 */
	private void sendHomeRefresh() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		sendBroadcast(intent);
	}

	/**
	 * Holds an explicit activity reference and is registered and unregistered with the activity's
	 * lifecycle.
	 */
	static class TVReceiver extends BroadcastReceiver {
		final SmartBLBoxOtherActivity activity;

		public TVReceiver(SmartBLBoxOtherActivity activity) {
			this.activity = activity;
		}

		// 接受电视控制器的广播方法,用于获取学习到的红外码
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only these two commands are handled; any other command leaves busy and the dialog as
			// they are.
			String command = intent.getStringExtra("command");
			if ("getCodeSuccess".equals(command)) {
				Log.i("dawn", "get code success");
				String code = intent.getStringExtra("infraredCode");
				// A missing keyId gives -1, which saveCode still uses in its query.
				int keyId = intent.getIntExtra("keyId", -1);
				// saveCode writes on another thread, so this immediate reload may run before the
				// new row exists; the helper's later report through CodeHandler reloads again.
				activity.saveCode(code, keyId);
				activity.loadCodeList();
				activity.busy = false;
				activity.studyDialog.dismissDialog();
			} else if ("getCodeFailure".equals(command)) {
				Log.i("dawn", "get code failure");
				activity.busy = false;
				activity.studyDialog.dismissDialog();
			}
		}
	}

	// 返回时通知首页刷新,退出activity
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Broadcasts the refresh after the base class has handled back.
		sendHomeRefresh();
		finish();
	}
	// 按钮正常点击事件处理
	@Override
	public void onClick(View view) {
		// 发现busy状态,则该次操作被抛弃,直到业务结束,busy状态为false
		if (busy)
			return;
		// 将busy状态置为true
		busy = true;
		// For example, tapping key 5 with a stored code sends it and clears busy at once. With no
		// code, the dialog opens and learning starts with the receiver's action, deviceUrlId, -1,
		// deviceMac and the key id, and busy stays true until TVReceiver or a cancel clears it.
		int id = view.getId();
		// 校验是否有这个按钮的红外码
		String code = studyAndSendCode.hasCode(database, controlUrlId, id);
		// 有则发送这个红外码
		if ((code != null) && (!"".equals(code))) {
			studyAndSendCode.SendCode(deviceMac, code);
			busy = false;
		} else {
			// 没有这个按钮的红外码则提示用户进行学习
			studyDialog.showDialog();
			// 学习任务
			studyAndSendCode.studyCode("com.SmartControlTVActivity.TVReceiver",
					deviceUrlId, -1, deviceMac, id);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in bindView.
		unregisterReceiver(tvReceiver);
	}

	/**
	 * Returning false leaves the long press unconsumed, so the view may still deliver a click on
	 * release; busy is already true by then, so onClick drops it.
	 */
	@Override
	public boolean onLongClick(View view) {
		// 发现busy状态,则该次操作被抛弃,直到业务结束,busy状态为false
		if (busy)
			return false;
		// 将busy状态置为true
		busy = true;
		// Learning starts even when the key already has a code; saveCode then updates the existing
		// row instead of inserting.
		int id = view.getId();
		// 长按强制学习这个按钮的红外码
		studyDialog.showDialog();
		studyAndSendCode.studyCode("com.SmartControlTVActivity.TVReceiver",
				deviceUrlId, -1, deviceMac, id);

		return false;
	}
	/**
	 * Shared by the helper, SaveCodeThread and ClearClickListener; messages are handled on the
	 * thread the handler was created on.
	 */
	Handler handler = new CodeHandler(this);


	/**
	 * The code helper's reports: a code saved, changed or cleared (65539) redraws the keys; a save
	 * (65635, 65636) or a clear (65541) that failed is told.
	 */
	static class CodeHandler extends Handler {
		private final SmartBLBoxOtherActivity activity;

		CodeHandler(SmartBLBoxOtherActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored.
			switch (msg.what) {
			case 65539:
				activity.loadCodeList();
				break;
			case 65541:
			case 65635:
			case 65636:
				// The same R.string.fail text is used for all three failure codes.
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
		private final SmartBLBoxOtherActivity activity;
		private final int keyId;
		private final String code;
		/**
		 * Result of saveCode's query for this key and control; it may be empty or null.
		 */
		private final List<EntityCode> stored;

		SaveCodeThread(SmartBLBoxOtherActivity activity, int keyId, String code, List<EntityCode> stored) {
			this.activity = activity;
			this.keyId = keyId;
			this.code = code;
			this.stored = stored;
		}

		@Override
		public void run() {
			if (stored != null && stored.size() > 0) {
				// If several rows match, only the first is updated.
				EntityCode entity = stored.get(0);
				entity.setInfrared_code(code);
				// The update carries controlUrlId and reports through the activity's handler, so a
				// result triggers a redraw or a toast.
				activity.studyAndSendCode.updateCodeToDBAndUrl(activity.database, entity, activity.controlUrlId, activity.handler);
			} else {
				EntityCode entity = new EntityCode();
				entity.setKey_id(keyId);
				// Fields not set by learning are stored as empty strings, with key, control and
				// device ids linking the row to this remote.
				entity.setCode_name("");
				entity.setInfrared_code(code);
				entity.setFile_path("");
				entity.setDownload_path("");
				entity.setControl_url_id(activity.controlUrlId);
				entity.setDevice_url_id(activity.deviceUrlId);
				activity.studyAndSendCode.insertCodeToDBAndUrl(activity.database, entity, activity.handler);
			}
		}
	}

	/** The title bar's clear: every learned key of this remote is forgotten. */
	static class ClearClickListener implements View.OnClickListener {
		private final SmartBLBoxOtherActivity activity;

		ClearClickListener(SmartBLBoxOtherActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The clear runs on a background thread, and its result returns through
			// activity.handler.
			new Thread() {
				public void run() {
					activity.studyAndSendCode.clearCode(activity.database, activity.controlUrlId, activity.handler, activity);
				}
			}.start();
		}
	}
}
