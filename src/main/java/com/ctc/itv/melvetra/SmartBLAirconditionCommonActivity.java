/*
 * Shows the learned modes of one air-conditioner control and sends or learns their infrared codes
 * through SmartStudyAndSendCode. bindView reads the ids from the intent, opens the DAO, study
 * dialog and broadcast receiver, then builds the views and the power-key image. A learned code
 * arrives as a broadcast; the receiver hands it to saveCode, whose thread updates or inserts the
 * row, and the helper's result message makes the handler reload the list. The shared busy flag
 * lets only one study run at a time. It is cleared by a failure broadcast, a failure message, a
 * cancelled dialog, or straight after a direct send.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.adapter.SmartBLAirconditionAdapter;
import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.DeviceAddListener;
import com.melvetra.dialog.StudyDialog;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SmartGetAndSetCodeToUrl.SmartCodeUrlListener;
import com.melvetra.utils.SmartStudyAndSendCode;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他空调－－主页面
 */
public class SmartBLAirconditionCommonActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DeviceAddListener,
		SmartCodeUrlListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_aircondition_common;
	}

	/**
	 * Both ids come from intent extras and default to -1 when absent; controlUrlId scopes every
	 * code and control query here.
	 */
	int deviceUrlId, controlUrlId;
	private String deviceMac;
	/**
	 * Holds the mode rows (key_id -1); loadCodes swaps in the list the DAO returns, and
	 * refreshList hands it to the adapter.
	 */
	private List<EntityCode> codeList = new ArrayList<EntityCode>();
	private SmartBLAirconditionAdapter adapter;
	private AirconditionCommonReceiver airconditionReceiver;

	private ListView listView;
	private ImageView sourceImage;
	private ImageView noModeImage;
	private Button addButton;
	private TextView temperatureText;
	private TextView currentTempText;
	StudyDialog progressDialog;
	DeviceDao dbHelper;
	SmartStudyAndSendCode studyAndSend;

	// 正在学习或发送红外码
	boolean busy = false;

	/**
	 * handler
	 */
	Handler handler = new AirconditionCommonHandler(this);

	/**
	 * 更新code
	 * 
	 * @param code
	 */
	final void updateCode(final EntityCode code) {
		// Runs on a worker thread because the helper writes to the DAO; the update thread behaves
		// exactly like the sync thread.
		new AirconditionCommonUpdateCodeThread(this, code).start();
	}

	/**
	 * 同步code
	 * 
	 * @param code
	 */
	private void syncCode(final EntityCode code) {
		new AirconditionCommonSyncCodeThread(this, code).start();
	}

	/**
	 * 保存code
	 * 
	 * @param ys
	 * @param keyId
	 * @param codeId
	 */
	final void saveCode(String ys, int keyId, int codeId) {
		Log.i("dawn", "save code");
		// dbHelper is set in loadData, so a save only happens after bindView has run.
		if (null != dbHelper) {
			new AirconditionCommonSaveCodeThread(this, codeId, keyId, ys).start();
		}
	}

	private void loadData() {
		Intent intent = getIntent();
		// A missing extra leaves -1, and later queries then look for control_url_id "-1".
		deviceUrlId = intent.getIntExtra("device_url_id", -1);
		controlUrlId = intent.getIntExtra("control_url_id", -1);
		dbHelper = DeviceDao.getInstance(this);
		// The helper gets this activity's handler, so its save, delete and failure reports come
		// back as messages handled by AirconditionCommonHandler.
		studyAndSend = new SmartStudyAndSendCode(this, handler);
		progressDialog = new StudyDialog(this);
		progressDialog.setListener(this);
		// The receiver is registered before any study can start, so no result broadcast is missed;
		// onDestroy unregisters it.
		registerCodeReceiver();
		// loadControlInfo must run first: it sets deviceMac, which every study and send call
		// needs.
		loadControlInfo();
		loadCodes();
	}

	private void registerCodeReceiver() {
		airconditionReceiver = new AirconditionCommonReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver");
		// From Tiramisu on, the receiver is registered as not exported, so only broadcasts sent by
		// this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(airconditionReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(airconditionReceiver, filter);
		}
	}

	/**
	 * 加载当前网关下面的所有code
	 */
	final void loadCodes() {
		// key_id -1 selects the mode rows only. Rows with any other key_id are learned keys, which
		// updateSourceImage counts instead.
		codeList.clear();
		String[] selectionArgs = new String[] {
				String.valueOf(controlUrlId), "-1" };
		List<EntityCode> list = dbHelper.queryCodes(
				"control_url_id = ? and key_id = ?", selectionArgs);
		// The DAO's list replaces the field, and updateEmptyState treats a null list as empty.
		codeList = list;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		sourceImage = (ImageView) findViewById(R.id.image_source);
		temperatureText = (TextView) findViewById(R.id.tv_temperature);
		currentTempText = (TextView) findViewById(R.id.tv_current_temp);
		noModeImage = (ImageView) findViewById(R.id.iv_no_mode);
		addButton = (Button) findViewById(R.id.btn_add);
		// codeList was already filled by loadData, so the empty or list layout is right before the
		// adapter is built.
		updateEmptyState();

		sourceImage.setOnClickListener(new AirconditionCommonSourceClickListener(this));
		sourceImage.setOnLongClickListener(new AirconditionCommonSourceLongClickListener(this));
		/**
		 * 添加自定义
		 */
		addButton.setOnClickListener(new AirconditionCommonAddClickListener(this));

		refreshList();
	}

	/**
	 * 刷新列表
	 */
	final void refreshList() {
		// The first call builds the adapter and adds the footer before setAdapter. Later calls
		// only pass the new list, so the footer is added just once.
		if (null == adapter) {
			adapter = new SmartBLAirconditionAdapter(this, codeList,
					R.layout.item_smart_bl_aircondition_common, handler);
			listView.addFooterView(createFooterView());
			listView.setAdapter(adapter);
		} else {
			adapter.notifyAllData(codeList);
		}
	}

	private View createFooterView() {
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.view_smart_footer_add, null);
		TextView addText = (TextView) footerView.findViewById(R.id.tv_add);
		addText.setText("添加模式");
		footerView.findViewById(R.id.line_add).setOnClickListener(
				new AirconditionCommonFooterClickListener(this));
		return footerView;
	}

	/**
	 * 更新界面状态
	 */
	final void updateEmptyState() {
		// With one mode row, for example, the list and both temperature labels show and the add
		// image and button hide. With zero rows it is the reverse.
		if (null != codeList && codeList.size() > 0) {
			noModeImage.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			currentTempText.setVisibility(View.VISIBLE);
			temperatureText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
		} else {
			noModeImage.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			currentTempText.setVisibility(View.GONE);
			temperatureText.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 跳转到页面
	 */
	final void startAddActivity() {
		// Both ids are passed on, so the new mode is stored under the same control; when this
		// screen resumes, onResume reloads the list.
		Intent intent = new Intent(SmartBLAirconditionCommonActivity.this,
				SmartBLAirconditionCommonAddActivity.class);
		intent.putExtra("device_url_id", deviceUrlId);
		intent.putExtra("control_url_id", controlUrlId);
		startActivityForResult(intent, 4369);
	}

	/**
	 * 更新顶部图片，判断是否学习过
	 */
	final void updateSourceImage() {
		// Any row for this control whose key_id is not -1 means a key was learned. For example,
		// one such row gives the learned image and none gives the unlearned one.
		if (null != dbHelper) {
			String[] selectionArgs = new String[] {
					String.valueOf(controlUrlId), "-1" };
			List<EntityCode> list = dbHelper.queryCodes(
					"control_url_id = ? and key_id != ?",
					selectionArgs);
			if (null != list && list.size() > 0) {
				// 已学习
				sourceImage
						.setImageResource(R.drawable.bg_smart_control_tv_learn_switch);
			} else {
				// 未学习
				sourceImage
						.setImageResource(R.drawable.bg_smart_control_unlearn_tv_switch);
			}
		}
	}

	/**
	 * 加载网关数据
	 */
	private void loadControlInfo() {
		// Only the first matching control is used. If none matches, deviceMac stays null and the
		// title stays "其他空调".
		String[] selectionArgs = new String[] { String.valueOf(controlUrlId) };
		List<EntityControl> list = dbHelper.queryControls(
				"control_url_id = ?", selectionArgs);
		if (null != list && list.size() > 0) {
			EntityControl control = list.get(0);
			deviceMac = control.getDevice_mac();
			String controlName = control.getControl_name();
			if (!StringUtils.isBlank(controlName)) {
				setTitle(R.drawable.ym_any_back, controlName, 0);
			}
		}
	}

	/**
	 * 根据keyId学习红外码
	 * 
	 * @param keyId
	 */
	private void studyKey(int keyId) {
		// A second tap while busy is ignored; busy is cleared only when the result or failure
		// arrives or the dialog is cancelled.
		if (!busy) {
			busy = true;
			progressDialog.showDialog();
			// The action passed is the one registerCodeReceiver filters on, so the learned code
			// returns to this activity's receiver. codeId -1 with a keyId makes the save thread
			// take the key path.
			studyAndSend
					.studyCode("com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver",
							deviceUrlId, -1,
							deviceMac, keyId);
		}
	}

	/**
	 * 根据code学习
	 * 
	 * @param code
	 */
	private void studyCode(EntityCode code) {
		if (null != code) {
			if (!busy) {
				busy = true;
				progressDialog.showDialog();
				// A real codeId with keyId -1 makes the save thread write the learned code into
				// this mode's own row.
				int codeId = code.getCode_id();
				studyAndSend
						.studyCode("com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver",
								deviceUrlId, codeId, deviceMac,
								-1);
			}
		}

	}

	/**
	 * 根据code发送红外码
	 * 
	 * @param code
	 */
	private void sendCode(EntityCode code) {
		if (null != code) {
			if (!busy) {
				busy = true;
				String ys = code.getInfrared_code();
				int codeId = code.getCode_id();
				// A mode with no stored code is learned first instead of sent, and busy stays set
				// until the study reports back.
				if (null == ys || "".equals(ys)) {
					// 还没学习
					progressDialog.showDialog();
					studyAndSend
							.studyCode(
									"com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver",
									deviceUrlId, codeId, deviceMac,
									-1);
				} else {
					// The send does not wait for a reply here, so busy is cleared at once. The
					// label then shows the mode's temperature; for example, a temp of 26 shows "26
					// ℃".
					studyAndSend.SendCode(deviceMac, ys);
					busy = false;
					// 更新温度显示
					int temp = code.getTemp();
					temperatureText.setText(temp + " ℃");
				}
			}
		}
	}

	/**
	 * 根据key发送红外码
	 * 
	 * @param keyId
	 */
	private void sendCodeByKey(int keyId) {
		if (!busy) {
			busy = true;
			// Uses the first row with this key_id and control; null or an empty string means the
			// key must be learned first.
			String ys = findInfraredCode(keyId);
			if (null == ys || "".equals(ys)) {
				// 还没学习
				progressDialog.showDialog();
				studyAndSend.studyCode(
						"com.SmartControlAirconditionCommonActivity.AirconditionCommonReceiver",
						deviceUrlId, -1,
						deviceMac, keyId);
			} else {
				// As with sendCode, busy is released as soon as the code is handed to the helper.
				studyAndSend.SendCode(deviceMac, ys);
				busy = false;
			}
		}
	}

	/**
	 * 根据key查找红外码
	 * 
	 * @param keyId
	 * @return
	 */
	private String findInfraredCode(int keyId) {
		String ys = null;
		if (null != dbHelper) {
			String[] selectionArgs = new String[] {
					String.valueOf(keyId),
					String.valueOf(controlUrlId) };
			List<EntityCode> list = dbHelper.queryCodes(
					"key_id = ? and control_url_id = ?",
					selectionArgs);
			if (null != list && list.size() > 0) {
				EntityCode code = list.get(0);
				ys = code.getInfrared_code();
			}
		}
		return ys;
	}

	/**
	 * Holds the activity so a broadcast can reach its save path and its busy and dialog state.
	 */
	public static class AirconditionCommonReceiver extends BroadcastReceiver {
		final SmartBLAirconditionCommonActivity activity;

		public AirconditionCommonReceiver(
				SmartBLAirconditionCommonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getStringExtra("command");
			// On success, busy stays set; the handler clears it when the save reports 65539 or a
			// failure. Missing ids default to -1, which selects the key path in the save thread.
			if ("getCodeSuccess".equals(command)) {
				Log.i("dawn", "get code success");
				String infraredCode = intent
						.getStringExtra("infraredCode");
				int keyId = intent.getIntExtra("keyId", -1);
				int codeId = intent.getIntExtra("codeId", -1);
				activity.saveCode(infraredCode, keyId, codeId);
			} else if ("getCodeFailure".equals(command)) {
				Log.i("dawn", "get code failure");
				activity.busy = false;
				activity.progressDialog.dismissDialog();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("SmartControlAirconditionCommonActivity", "onItemClick position="
				+ (position - 1));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in loadData.
		unregisterReceiver(airconditionReceiver);
	}

	@Override
	public void leftIconAction(View view) {
		finish();
	}

	@Override
	public void onStudyDialogCancel() {
		// Closing the dialog also pauses the study on the helper, so a late result is not expected
		// to arrive.
		progressDialog.dismissDialog();
		busy = false;
		studyAndSend.studyCodePause();
	}

	@Override
	public void bindView() {
		super.bindView();
		// loadData must precede initViews, because initViews reads codeList and the handler-backed
		// helper. updateSourceImage needs both dbHelper and sourceImage.
		setContentView(R.layout.activity_smart_bl_aircondition_common);
		setTitle(R.drawable.ym_any_back, "其他空调", 0);
		loadData();
		initViews();
		updateSourceImage();
	}

	@Override
	public void addCodeAfter() {
	}

	@Override
	public void deleteCodeAfter() {
		// A deletion triggers the same full reload as a successful save.
		handler.sendEmptyMessage(65539);
	}

	@Override
	public void updateCodeAfter(String files) {
	}

	@Override
	public void selectCodeAfter() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up a mode added in the add screen once the user returns.
		loadCodes();
		updateEmptyState();
		refreshList();
	}


	/**
	 * The code helper's reports and the mode rows' requests: a code saved or deleted (65539)
	 * ends the study and reloads the modes; a save that failed (65635, 65636) ends it too and is
	 * told; a row's tap sends its mode, a long press learns it again, a rename saves it.
	 */
	static class AirconditionCommonHandler extends Handler {
		/**
		 * Held directly so messages can reach the activity's package-private state and methods.
		 */
		private final SmartBLAirconditionCommonActivity activity;

		AirconditionCommonHandler(SmartBLAirconditionCommonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The order matters: codes are reloaded before the empty state and list are refreshed,
			// and the power-key image is re-checked last.
			case 65539:
				activity.busy = false;
				activity.progressDialog.dismissDialog();
				activity.loadCodes();
				activity.updateEmptyState();
				activity.refreshList();
				activity.updateSourceImage();
				break;
			case 65635:
			case 65636:
				activity.busy = false;
				activity.progressDialog.dismissDialog();
				activity.toast(activity.getString(R.string.fail));
				break;
			// Row messages from the adapter carry the tapped EntityCode in obj.
			case SmartBLAirconditionAdapter.MSG_SEND_CODE:
				activity.sendCode((EntityCode) msg.obj);
				break;
			case SmartBLAirconditionAdapter.MSG_STUDY_CODE:
				activity.studyCode((EntityCode) msg.obj);
				break;
			case SmartBLAirconditionAdapter.MSG_UPDATE_CODE:
				activity.updateCode((EntityCode) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A learned code: a mode's code (codeId) is stored in that mode, a key's code (keyId) is
	 * added as the key's code.
	 */
	static class AirconditionCommonSaveCodeThread extends Thread {
		private final SmartBLAirconditionCommonActivity activity;
		private final int codeId;
		private final int keyId;
		private final String infraredCode;

		AirconditionCommonSaveCodeThread(SmartBLAirconditionCommonActivity activity, int codeId, int keyId,
				String infraredCode) {
			this.activity = activity;
			this.codeId = codeId;
			this.keyId = keyId;
			this.infraredCode = infraredCode;
		}

		@Override
		public void run() {
			// codeId -1 means a key was learned, not a mode. For a mode, the code is written into
			// its row only if that row is found.
			if (codeId != -1) {
				List<EntityCode> list = activity.dbHelper.queryCodes("code_id = ?",
						new String[] { String.valueOf(codeId) });
				if (list != null && list.size() > 0) {
					EntityCode code = list.get(0);
					code.setInfrared_code(infraredCode);
					activity.syncCode(code);
				}
			} else {
				List<EntityCode> learned = activity.dbHelper.queryCodes("key_id = ? and control_url_id = ?",
						new String[] { String.valueOf(keyId), String.valueOf(activity.controlUrlId) });
				// An existing row for this key and control is updated in place.
				if (learned != null && learned.size() > 0) {
					EntityCode old = learned.get(0);
					old.setInfrared_code(infraredCode);
					activity.syncCode(old);
					// Returning here keeps a key from getting a second row.
					return;
				}
				EntityCode code = new EntityCode();
				code.setKey_id(keyId);
				code.setCode_name("");
				code.setInfrared_code(infraredCode);
				code.setFile_path("");
				code.setDownload_path("");
				code.setControl_url_id(activity.controlUrlId);
				code.setDevice_url_id(activity.deviceUrlId);
				// A new key row has an empty name and paths; the helper inserts it and reports to
				// the handler.
				activity.studyAndSend.insertCodeToDBAndUrl(activity.dbHelper, code, activity.handler);
			}
		}
	}

	/** Stores a mode's newly learned code on the account. */
	static class AirconditionCommonSyncCodeThread extends Thread {
		private final SmartBLAirconditionCommonActivity activity;
		private final EntityCode code;

		AirconditionCommonSyncCodeThread(SmartBLAirconditionCommonActivity activity, EntityCode code) {
			this.activity = activity;
			this.code = code;
		}

		@Override
		public void run() {
			// The helper stores the changed row and sends its result to the activity's handler.
			activity.studyAndSend.updateCodeToDBAndUrl(activity.dbHelper, code, activity.controlUrlId, activity.handler);
		}
	}

	/** Stores a renamed mode on the account. */
	static class AirconditionCommonUpdateCodeThread extends AirconditionCommonSyncCodeThread {
		AirconditionCommonUpdateCodeThread(SmartBLAirconditionCommonActivity activity, EntityCode code) {
			super(activity, code);
		}
	}

	/** The power key: its learned code is sent (or learned first). */
	static class AirconditionCommonSourceClickListener implements View.OnClickListener {
		private final SmartBLAirconditionCommonActivity activity;

		AirconditionCommonSourceClickListener(SmartBLAirconditionCommonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The view's own id is used as the key id, so power-key rows are stored with key_id
			// equal to the image's resource id.
			activity.sendCodeByKey(v.getId());
		}
	}

	/** A long press on the power key learns it again. */
	static class AirconditionCommonSourceLongClickListener implements View.OnLongClickListener {
		private final SmartBLAirconditionCommonActivity activity;

		AirconditionCommonSourceLongClickListener(SmartBLAirconditionCommonActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onLongClick(View v) {
			activity.studyKey(v.getId());
			// Returning true consumes the long press, so no click (and no send) follows it.
			return true;
		}
	}

	/** The empty screen's add button: a new custom mode. */
	static class AirconditionCommonAddClickListener implements View.OnClickListener {
		private final SmartBLAirconditionCommonActivity activity;

		AirconditionCommonAddClickListener(SmartBLAirconditionCommonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startAddActivity();
		}
	}

	/** The list's "add mode" footer. */
	static class AirconditionCommonFooterClickListener extends AirconditionCommonAddClickListener {
		AirconditionCommonFooterClickListener(SmartBLAirconditionCommonActivity activity) {
			super(activity);
		}
	}
}
