/*
 * Runs a timed device-pairing search and shows its progress on screen. A tap on the start or
 * cancel layout toggles the search. Starting sends a broadcast command to a service action, chosen
 * by factoryId: 1 sends the saved Wi-Fi credentials and 3 sends an add-gateway command. Each start
 * also begins a 30-second countdown on the handler. Results come back through
 * AddEquipmentReceiver, which stops the countdown and then finishes, resets or reports failure.
 * The flag fastUnionRunning, the handler and the static Wi-Fi fields in AppConfig are shared by
 * the activity, its handler, the dialog listeners and the receiver.
 */
package com.ctc.itv.melvetra;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.bean.EntityDevice;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.NetUtil;
import com.melvetra.utils.ScreenUtils;
import com.melvetra.utils.SmartLoadJar;
import com.melvetra.utils.SmartPopupUtil;
import com.melvetra.view.CircleWaveView;

/**
 * 快联
 */

public class SmartBLFastUnionActivity extends BaseActivity implements View.OnClickListener,SmartPopupUtil.PopupListener{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_fastunion;
	}

	LinearLayout layoutFastUnion;
	LinearLayout layoutFastUnionCancel;
	private View viewCircle;
	TextView textCountdown;
	CircleWaveView circleWave;
	private  View titleFastUnion;
	private SmartPopupUtil popupUtil;
	TextView textFastUnion;
	TextView textFastUnionCancel;
	private Intent intent;
	/**
	 * Only 1 and 3 start a search; with any other value, including the default -1, the UI still
	 * toggles but no command is sent.
	 */
	int factoryId;
	private int typeId;
	int messageId;
	/**
	 * Decides whether toggleFastUnion starts or cancels; the receiver, handler paths and
	 * resetViews all clear it.
	 */
	boolean fastUnionRunning = false;
	private AddEquipmentReceiver addEquipmentReceiver;

	/**
	 * Holds a strong reference to this activity; onDestroy removes pending countdown messages so
	 * none fire after destruction.
	 */
	Handler handler = new FastUnionHandler(this);

	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		finish();
	}

	@Override
	public void bindView() {
		setContentView(R.layout.activity_smart_bl_fastunion);
		setTitle(R.drawable.ym_any_back, "快联",0);
		// Must run before initViews, because initViews reads factoryId for the label and
		// setIconByType needs the popupUtil created here.
		readIntentExtras();
		initViews();
		loadBlJar();
		loadLcJar();
		loadBlJar();
		loadLcJar();
	}
	
	@Override
	public void makePopupAdd() {
		
	}
	
	/**
	 * The popup is anchored on the title view; nothing is shown if popupUtil has not been created
	 * yet.
	 */
	private void showFastUnionPopup(int resId){
		if(popupUtil != null){
			popupUtil.makePopupFastUnion1(titleFastUnion, resId,factoryId);
		}
	}
	
	private void onFastUnionClick(int factoryId, int deviceTypeId, int blMessageId){
		Log.i("dawn", "SmartBLFastUnionActivity  fastUnion click");
		/**
		 * 快联broadlink设备
		 */
		if(1==factoryId){
			fastUnionBroadlink(blMessageId);
		}
		/**
		 * 检测需要网关的设备
		 */
		else if(3==factoryId){
			fastUnionViaGateway(blMessageId);
		}
	}
	
	private void loadBlJar() {
		(new SmartLoadJar(this)).checkBLjar();
	}
	
	/**
	 * Sends no credentials, only the message id. The receiver only logs an addGatewayResult reply,
	 * so this search ends through a success or failure command or through the countdown.
	 */
	private void fastUnionViaGateway(int bl_messageId) {
		Log.i("dawn", "SmartBLFastUnionActivity  fastUnion click lecheng");
		intent = new Intent();
		intent.setAction("com.BroadLinkService.BroadLinkReceiver");
		intent.putExtra("command", "addGateway");
		intent.putExtra("messageId", bl_messageId);
        sendBroadcast(intent);
        fastUnionRunning = true;
        startCountDown();
	}

	private void loadLcJar() {
		(new SmartLoadJar(this)).checkLCjar();
	}

	/**
	 * Package-private so ConfirmDialogClickListener can call it again once the user has entered
	 * credentials. The intent is limited to this app's package.
	 */
	final void fastUnionBroadlink(int bl_messageId) {
		Log.i("dawn", "SmartBLFastUnionActivity fastUnion click broadlink");
		textFastUnionCancel.setText("点击取消快联");

		intent = new Intent();
		intent.setAction("com.BroadLinkService.BroadLinkReceiver");
		intent.setPackage(getPackageName());
		intent.putExtra("command", "BLfastUnion");
		intent.putExtra("messageId", bl_messageId);

		String ssid = AppConfig.wifiSsid;
		String password = AppConfig.wifiPassword;
		Log.i("dawn", "SmartBLFastUnionActivity  ssid = "+ssid);
		/**
		 * 如果联网信息不为空
		 */
		if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password)) {
			intent.putExtra("ssid", ssid);
			intent.putExtra("password", password);
			fastUnionRunning = true;
			sendBroadcast(intent);
			Log.i("dawn", "SmartBLFastUnionActivity  fast union finish");
			startCountDown();
		} 
		/**
		 * 如果联网信息空，输入密码和SSID
		 */
		else {
			showSsidDialog();
		}
	}

	/**
	 * Missing extras become -1. This method also creates the popup helper and registers the
	 * receiver, so it must run once per activity instance.
	 */
	private void readIntentExtras() {
		factoryId = getIntent().getIntExtra("factoryId", -1);
		typeId = getIntent().getIntExtra("typeId", -1);
		messageId = getIntent().getIntExtra("messageId", -1);
		popupUtil = new SmartPopupUtil(this);
		popupUtil.setListener(this);
		registerAddEquipmentReceiver();
	}

	/**
	 * The unregister pairs with the registration in readIntentExtras.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();

		if(addEquipmentReceiver != null){
			unregisterReceiver(addEquipmentReceiver);
		}
		
		if(handler != null){
			handler.removeMessages(65538);
		}
	}

	private void initViews() {
		titleFastUnion = findViewById(R.id.title_fastunion);
		layoutFastUnion = (LinearLayout) findViewById(R.id.line_fastunion);
		layoutFastUnionCancel = (LinearLayout) findViewById(R.id.line_fastunion_cancel);
		textCountdown = (TextView) findViewById(R.id.tv_countdown);
		textFastUnion = (TextView) findViewById(R.id.tv_fastunion);
		textFastUnionCancel = (TextView) findViewById(R.id.tv_fastunion_cancel);

		layoutFastUnion.setVisibility(View.VISIBLE);
		layoutFastUnionCancel.setVisibility(View.GONE);

		viewCircle = (View) findViewById(R.id.view_circle);
		circleWave = (CircleWaveView) findViewById(R.id.circle);
		// The interval is 80 and the centre radius is 80 dp converted to pixels for this screen.
		circleWave.setWaveInterval(80);
		circleWave.setCenterRadius(ScreenUtils.dpToPx(this, 80.0F));
		circleWave.setWaveColor(getResources().getColor(R.color.smart_text_content));

		layoutFastUnion.setOnClickListener(this);
		layoutFastUnionCancel.setOnClickListener(this);

		/**
		 * 添加设备过程中显示快联字符
		 */
		if(1==factoryId){
			textFastUnion.setText("快联");
		}else if(3==factoryId){
			textFastUnion.setText("检测");
		} 

		/**
		 * 显示添加提示view
		 */
		setIconByType();
	}
	
	/**
	 * Returns to the idle state without sending any command; used after a timeout, a failure, a
	 * cancel confirmation or a dismissed dialog.
	 */
	final void resetViews(){
		fastUnionRunning = false;
		
		if(1==factoryId){
			textFastUnion.setText("快联");
		}else if(3==factoryId){
			textFastUnion.setText("检测");
		}
		
		layoutFastUnion.setVisibility(View.VISIBLE);
		layoutFastUnionCancel.setVisibility(View.GONE);
		
		circleWave.setVisibility(View.GONE);
		circleWave.stop();
	}

	@Override
	public void onClick(View v) {
		// Both layouts map to the same toggle; which one is visible reflects the current state.
		switch(v.getId()) {
		case R.id.line_fastunion:
		case R.id.line_fastunion_cancel:
			toggleFastUnion();
			break;
		}
	}
	
	private void registerAddEquipmentReceiver(){
		addEquipmentReceiver = new AddEquipmentReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.AddEquipmentActivity.AddEquipmentReceiver");
		// The flagged overload exists from Android 13; with RECEIVER_NOT_EXPORTED, only broadcasts
		// from this app reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(addEquipmentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(addEquipmentReceiver, filter);
	}
	
	/**
	 * 显示不同设备添加提示
	 */
	private void setIconByType(){
		// Types 1 and 4 share the same image; any other typeId shows no popup.
		switch(typeId){
		case 1:
			showFastUnionPopup(R.drawable.img_smart_fastunion_sokect);
			break;
		case 2:
			showFastUnionPopup(R.drawable.img_smart_fastunion_environment);
			break;
		case 3:
			showFastUnionPopup(R.drawable.img_smart_fastunion_control);
			break;
		case 4:
			showFastUnionPopup(R.drawable.img_smart_fastunion_sokect);
			break;
		case 5:
			showFastUnionPopup(R.drawable.img_smart_fastunion_gateway);
			break;
		}
	}

	/**
	 * The first message carries 30 and arrives after one second. The handler decrements it, so the
	 * label runs 30S, 29S and on down to 0S after about 30 seconds, when the search is cancelled.
	 */
	private void startCountDown(){
		Log.i("dawn", "SmartBLFastUnionActivity  start count down");
		Message message = new Message();
		message.what = 65538;
		message.arg1 = 30;
		handler.sendMessageDelayed(message, 1000);
		textCountdown.setText("30S");
	}

	/**
	 * For factory 1, the reset comes later, when the service answers cancelEasyConfigSuccess. For
	 * factory 3, nothing is broadcast and the reset is queued on the handler.
	 */
	final void cancelFastUnion(){
		Log.i("dawn", "SmartBLFastUnionActivity cancel fastunion click");
		/**
		 * broadlink send broadcast
		 */
		if(1==factoryId){
			Log.i("dawn", "cancel fastunion broadlink");
			handler.removeMessages(65538);
			intent = new Intent();
			intent.setAction("com.BroadLinkService.BroadLinkReceiver");
			intent.putExtra("command", "BLcancelEasyConfig");
			sendBroadcast(intent);
		}
		/**
		 * lecheng cancel
		 */
		else if(3==factoryId){
			Log.e("dawn", "cancel fastunion lecheng");
			// Queued before the removal, and removeMessages only drops 65538, so the failure
			// message still runs and resets the screen.
			handler.sendEmptyMessage(65556);
			handler.removeMessages(65538);
			fastUnionRunning = false;
		}
	}

	/**
	 * Any exception from the other activity's static reference, such as a null one, is caught and
	 * printed, so this activity has already finished.
	 */
	final void finishAll(){
		handler.removeMessages(65538);
		finish();
		try{
			SmartFactoryEquipmentActivity.activity.finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The fields are prefilled from AppConfig. The listeners receive the dialog and the edit texts
	 * so they can read the input and dismiss it.
	 */
	private void showSsidDialog(){
		View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_smart_ssid_add, null);
		Dialog mDialog = new Dialog(SmartBLFastUnionActivity.this, R.style.DialogSmart);
		mDialog.setContentView(dialog);
		mDialog.show();

		TextView textCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		TextView textCertain = (TextView) dialog.findViewById(R.id.tv_certain);
		EditText employeeSsid = (EditText) dialog.findViewById(R.id.et_ssid);
		EditText employeePwd = (EditText) dialog.findViewById(R.id.et_pwd);

		/**
		 * 自动填充存储的wifi信息
		 */
		if(AppConfig.wifiSsid != null){
			employeeSsid.setText(AppConfig.wifiSsid);
		}
		if(AppConfig.wifiPassword != null){
			employeePwd.setText(AppConfig.wifiPassword);
		}

		textCancel.setOnClickListener(new CancelDialogClickListener(SmartBLFastUnionActivity.this, mDialog));
		textCertain.setOnClickListener(new ConfirmDialogClickListener(SmartBLFastUnionActivity.this, employeeSsid, employeePwd, mDialog));	
	}

	@Override
	public void afterDismiss() {
		// Shows a warning only when NetUtil reports that the current Wi-Fi does not match.
		if(!NetUtil.checkCurrentWifi(this)){
			Toast.makeText(this, getResources().getString(R.string.smart_home_different_wifi), Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * The popup's own button behaves exactly like tapping the start layout.
	 */
	@Override
	public void fastUion() {
		toggleFastUnion();
	}

	/**
	 * The start branch sets the flag and switches the UI before sending, so a second tap during
	 * the request goes to the cancel branch.
	 */
	public void toggleFastUnion() {
		if(!fastUnionRunning){
			fastUnionRunning = true;
			layoutFastUnion.setVisibility(View.GONE);
			layoutFastUnionCancel.setVisibility(View.VISIBLE);

			viewCircle.setVisibility(View.GONE);
			circleWave.setVisibility(View.VISIBLE);
			circleWave.start();
			onFastUnionClick(factoryId, typeId, messageId);

		} else {
			fastUnionRunning = false;
			layoutFastUnion.setVisibility(View.VISIBLE);
			layoutFastUnionCancel.setVisibility(View.GONE);

			circleWave.setVisibility(View.GONE);
			circleWave.stop();

			// For factory 1, the UI is already idle here; the later cancelEasyConfigSuccess reply
			// resets it again.
			cancelFastUnion();
		}
	}

	/**
	 * The countdown (65538, seconds left in arg1): each second is shown, and at zero the search is
	 * cancelled; a failed search (65556) puts the screen back and is told.
	 */
	static class FastUnionHandler extends Handler {
		private final SmartBLFastUnionActivity activity;

		FastUnionHandler(SmartBLFastUnionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 65538:
				// For example, a message with arg1 = 1 gives left = 0, which shows 0S and ends the
				// countdown instead of scheduling another tick.
				int left = msg.arg1 - 1;
				activity.textCountdown.setText(left + "S");
				if (left > 0) {
					sendMessageDelayed(obtainMessage(65538, left, 0), 1000);
				} else {
					// For factory 3, cancelFastUnion also queues 65556, so a failure toast follows
					// the timeout toast.
					activity.cancelFastUnion();
					activity.resetViews();
					Toast.makeText(activity, "快联超时", Toast.LENGTH_SHORT).show();
				}
				break;
			// Posted by cancelFastUnion for factory 3 and by the receiver on a failure command.
			case 65556:
				activity.resetViews();
				Toast.makeText(activity, activity.getString(R.string.fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/** The Wi-Fi dialog's cancel: no search is started. */
	static class CancelDialogClickListener implements View.OnClickListener {
		private final SmartBLFastUnionActivity activity;
		private final Dialog dialog;

		CancelDialogClickListener(SmartBLFastUnionActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// Clears the running flag that toggleFastUnion set before the dialog opened, so the
			// next tap starts again.
			activity.resetViews();
		}
	}

	/** The Wi-Fi dialog's confirm: the network is kept and the search starts with it. */
	static class ConfirmDialogClickListener implements View.OnClickListener {
		private final SmartBLFastUnionActivity activity;
		private final EditText ssidEdit;
		private final EditText passwordEdit;
		private final Dialog dialog;

		ConfirmDialogClickListener(SmartBLFastUnionActivity activity, EditText ssidEdit, EditText passwordEdit,
				Dialog dialog) {
			this.activity = activity;
			this.ssidEdit = ssidEdit;
			this.passwordEdit = passwordEdit;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Only the SSID is trimmed; spaces in the password are kept.
			String ssid = ssidEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
				Toast.makeText(activity, "请输入WiFi名称和密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stored statically, so later dialogs are prefilled and the next fastUnionBroadlink
			// call sends at once without asking.
			AppConfig.wifiSsid = ssid;
			AppConfig.wifiPassword = password;
			dialog.dismiss();
			activity.fastUnionBroadlink(activity.messageId);
		}
	}

	/**
	 * 广播接收，接收添加设备返回的广播，来做添加成功或者失败的处理
	 */
	public static class AddEquipmentReceiver extends BroadcastReceiver{
		final SmartBLFastUnionActivity activity;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any command not listed below is ignored.
			String command = intent.getStringExtra("command");

			if("addDeviceSuccess".equals(command)){
				Log.i("dawn", "SmartBLFastUnionActivity add device success");
				// Stops the countdown before finishing, so no tick reaches a finished activity.
				activity.handler.removeMessages(65538);
				activity.fastUnionRunning = false;
				EntityDevice device = (EntityDevice) intent.getSerializableExtra("device");
				activity.finishAll();
			}else if("addDeviceFailure".equals(command) || "fastUnionFailure".equals(command)){
				activity.handler.removeMessages(65538);
				// The reset and toast go through the handler instead of running directly here.
				activity.handler.sendEmptyMessage(65556);
				activity.fastUnionRunning = false;
				Log.e("dawn", "SmartBLFastUnionActivity add device failure or fast union faulure");
			}else if("cancelEasyConfigSuccess".equals(command)){
				Log.i("dawn", "SmartBLFastUnionActivity bl cancel easy config success");
				activity.handler.removeMessages(65538);
				activity.fastUnionRunning = false;
				activity.resetViews();
			}else if("addGatewayResult".equals(command)){
				// The result is only logged; the screen and the countdown are left as they are.
				boolean isAddGateway = intent.getBooleanExtra("isAddGateway",false);
				Log.e("dawn", "SmartBLFastUnionActivity is add gateway = "+isAddGateway);
			}
		}
	
		public AddEquipmentReceiver(SmartBLFastUnionActivity activity) {
			this.activity = activity;
		}
	
	}
}
