/*
 * Pairs one smart device picked on the previous screen. The factory, type and message id arrive as
 * intent extras, and the screen shows that type's icon, name and help overlay. The fast-link
 * button toggles between starting and cancelling a fast union, which is a broadcast to the device
 * service. For factory 1 the union needs the home Wi-Fi name and password, taken from the gateway
 * (LOID first, then Wi-Fi info) or typed into a dialog. A handler runs a 30-second countdown and
 * takes the gateway replies, while a receiver registered in onCreate ends the attempt on success,
 * failure or cancellation. isBusy is shared by all of these and decides what the button does next.
 */
package com.ctc.itv.melvetra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.bean.EntityDevice;
import com.norbenex.smart.util.HelpOverlay;
import com.norbenex.smart.util.HelpOverlayListener;
import com.smart.router.token.AccessTokenFetcher;
import com.melvetra.bean.GetWifiInfoRes;
import com.melvetra.http.request.AESCoder;
import com.melvetra.http.request.RequestUtils;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;

/**
 * 
 * 添加设备
 */

public class SmartAddEquipmentActivity extends BaseActivity implements
		View.OnClickListener, HelpOverlayListener {
	private RelativeLayout rootLayout;
	private ImageView iconView;
	private TextView nameView;
	ImageButton fastLinkButton;
	ImageView helpJumpView;
	LinearLayout textLine;
	TextView countdownView;
	TextView descriptionView;
	/**
	 * Created in readIntentExtras. refreshHelp does nothing while it is null, so readIntentExtras
	 * has to run before bindViews.
	 */
	private HelpOverlay connectHelper;
	private AddEquipmentReceiver receiver;
	String tempText;
	/**
	 * Intent extras, -1 when absent. factoryId picks the pairing path: only 1 and 3 do anything.
	 * typeId picks the shown device, and messageId goes out with the union broadcast.
	 */
	int factoryId;
	int typeId;
	int messageId;
	/**
	 * Rebuilt for every outgoing broadcast, so it holds only the last one sent.
	 */
	private Intent broadcastIntent;
	/**
	 * True from a union's broadcast until success, failure, cancel confirmation or the countdown's
	 * end. toggleFastLink reads it to choose between start and cancel.
	 */
	boolean isBusy = false;
	private RequestUtils requestSender = new RequestUtils();
	/**
	 * Counts gateway fetches for missing Wi-Fi details. Only the first missing case fetches; every
	 * later one opens the dialog, and nothing resets it.
	 */
	private int retryCount = 0;
	Handler handler = new AddEquipmentHandler(this);

	/**
	 * Message code of each countdown tick, with arg1 holding the seconds still to show.
	 */
	static final int TIME_COUNTDOWN = 65538;

	/**
	 * Shows the overlay over rootLayout for the current factory, with the given icon and text.
	 */
	private void refreshHelp(int iconResId, int descriptionResId) {
		if (connectHelper != null)
			connectHelper.show(rootLayout, iconResId, descriptionResId, factoryId);
	}

	/**
	 * With factory 1 and both credentials stored, it broadcasts BLfastUnion with ssid and password
	 * and starts the countdown. If a credential is missing, the first time asks the gateway, and
	 * the handler calls back here once the Wi-Fi reply arrives; later times open the Wi-Fi dialog.
	 * Factory 3 broadcasts addGateway with no credentials and starts the same countdown.
	 */
	final void startFastUnion(int factoryId, int typeId, int messageId) {
		Log.i("dawn", "AddEquipmentActivity fastUnion click");
		if (1 == factoryId) {
			Log.i("dawn", "AddEquipmentActivity fastUnion click broadlink");
			fastLinkButton.setBackgroundResource(R.drawable.ym_znjj_fastlink_on);
			broadcastIntent = new Intent();
			broadcastIntent
					.setAction("com.BroadLinkService.BroadLinkReceiver");
			broadcastIntent.putExtra("command", "BLfastUnion");
			broadcastIntent.putExtra("messageId", messageId);
			String ssid = AppConfig.wifiSsid;
			String password = AppConfig.wifiPassword;
			Log.i("dawn", "ssid==" + ssid);
			// An empty name or password counts as missing. A stored name with an empty password
			// still leads to the gateway fetch or the dialog.
			if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
				if (retryCount == 0) {
					requestGatewayLoid();
					Log.i("dawn", "fast union get ssid and pwd");
					retryCount++;
				} else {
					showWifiDialog();
				}
			} else {
				broadcastIntent.putExtra("ssid", ssid);
				broadcastIntent.putExtra("password", password);
				// Limits delivery to receivers in this app's own package.
				broadcastIntent.setPackage(getPackageName());
				// Set before sending, so a second tap cancels instead of starting another union.
				isBusy = true;
				helpJumpView.setVisibility(View.GONE);
				sendBroadcast(broadcastIntent);
				Log.i("dawn", "fast union finish");
				Message msg = new Message();
				msg.what = TIME_COUNTDOWN;
				msg.arg1 = 30;
				// The first tick is handled at once; the handler then counts down one second per
				// message.
				handler.sendMessage(msg);
			}
		} else if (factoryId == 3) {
			Log.i("dawn", "AddEquipmentActivity fastUnion click lecheng");
			broadcastIntent = new Intent();
			broadcastIntent
					.setAction("com.BroadLinkService.BroadLinkReceiver");
			broadcastIntent.putExtra("command", "addGateway");
			broadcastIntent.putExtra("messageId", messageId);
			sendBroadcast(broadcastIntent);
			isBusy = true;
			Message msg = new Message(); // 开始倒计时30秒
			msg.what = TIME_COUNTDOWN;
			msg.arg1 = 30;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onIdle() {
	}

	/**
	 * The overlay's retry acts like a tap on the fast-link button.
	 */
	@Override
	public void onRetry() {
		toggleFastLink();
	}

	/**
	 * Must precede bindViews, which reads factoryId and typeId and shows help through
	 * connectHelper.
	 */
	private void readIntentExtras() {
		factoryId = getIntent().getIntExtra("factoryId", -1);
		typeId = getIntent().getIntExtra("typeId", -1);
		messageId = getIntent().getIntExtra("messageId", -1);
		connectHelper = new HelpOverlay(this);
		connectHelper.setListener(this);
		listenForDeviceResults();
	}

	/**
	 * From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so other apps'
	 * broadcasts on this action do not reach it.
	 */
	private void listenForDeviceResults() {
		receiver = new AddEquipmentReceiver(this); // 注册广播接受者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.AddEquipmentActivity.AddEquipmentReceiver");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, intentFilter);
	}

	/**
	 * Sets the title and wires back, button and help clicks. It sets the button art for factory 1
	 * or 3, then shows the device and its help for typeId.
	 */
	private void bindViews() {
		setTitle(getResources().getString(R.string.title_add_equipment),
				R.drawable.ym_any_back, 0);
		back_layout.setOnClickListener(new AddEquipmentBackClickListener(this));
		rootLayout = (RelativeLayout) findViewById(R.id.main_rel);
		iconView = (ImageView) findViewById(R.id.addEquipment_icon);
		nameView = (TextView) findViewById(R.id.addEquipment_name);
		fastLinkButton = (ImageButton) findViewById(R.id.Fastlink);
		helpJumpView = (ImageView) findViewById(R.id.help_jump);
		textLine = (LinearLayout) findViewById(R.id.text_line);
		countdownView = (TextView) findViewById(R.id.countdown);
		descriptionView = (TextView) findViewById(R.id.description);
		fastLinkButton.setOnClickListener(this);
		helpJumpView.setOnClickListener(this);
		if (1 == factoryId) { // 博联设备
			fastLinkButton.setBackgroundResource(R.drawable.ym_znjj_fastlink_on);
		} else if (3 == factoryId) { // 乐橙设备
			fastLinkButton.setBackgroundResource(R.drawable.smart_description);
		}
		helpJumpView.setVisibility(View.VISIBLE);
		showDeviceInfo();
	}

	/**
	 * Types 1 and 4 share the socket art and help. Any other type leaves the layout's defaults and
	 * shows no overlay.
	 */
	private void showDeviceInfo() {
		switch (typeId) {
		case 1: // 插座
			iconView.setImageResource(R.drawable.ym_znjj_choice_scoket);
			nameView.setText("SPMini");
			refreshHelp(R.drawable.smart_help_icon_socket,
					R.drawable.smart_help_socket_text);
			break;
		case 2: // 环境传感器
			iconView.setImageResource(R.drawable.ym_znjj_choice_monitor);
			nameView.setText("A1");
			refreshHelp(R.drawable.smart_help_icon_environment,
					R.drawable.smart_help_environment_text);
			break;
		case 3: // 控制器
			iconView.setImageResource(R.drawable.ym_znjj_choice_control);
			nameView.setText("RM2");
			refreshHelp(R.drawable.smart_help_icon_control,
					R.drawable.smart_help_control_text);
			break;
		case 4: // sp2
			iconView.setImageResource(R.drawable.ym_znjj_choice_scoket);
			nameView.setText("SP2");
			refreshHelp(R.drawable.smart_help_icon_socket,
					R.drawable.smart_help_socket_text);
			break;
		case 5:
			iconView.setImageResource(R.drawable.smart_lecheng_gateway_icon);
			nameView.setText("智能照明套件");
			refreshHelp(R.drawable.smart_help_icon_lamp,
					R.drawable.smart_help_lamp_text);
			break;
		}
	}

	/**
	 * For factory 1 this only asks the service to cancel; the countdown and isBusy stay until the
	 * receiver gets cancelEasyConfigSuccess. For factory 3 it stops at once: hides the line, drops
	 * pending ticks and clears isBusy.
	 */
	final void cancelEasyConfig() {
		if (1 == factoryId) { // 博联设备
			Log.i("dawn", "cancel easy config");
			broadcastIntent = new Intent();
			broadcastIntent
					.setAction("com.BroadLinkService.BroadLinkReceiver");
			broadcastIntent.putExtra("command", "BLcancelEasyConfig");
			sendBroadcast(broadcastIntent);
		} else if (3 == factoryId) { // 乐橙设备
			// removeMessages drops only TIME_COUNTDOWN, so the hide message queued here still
			// runs.
			handler.sendEmptyMessage(65556);
			handler.removeMessages(TIME_COUNTDOWN);
			isBusy = false;
			Log.e("dawn", "lecheng cancel fast union");
		}
	}

	/**
	 * The reply reaches the handler as 9 with the LOID, or as 264 without one. Both lead on to
	 * requestWifiInfo.
	 */
	private void requestGatewayLoid() {
		requestSender.getInfoToTWO("GET_HG_LOID", this, handler);
	}

	/**
	 * The reply arrives as 8, where keepGatewayWifi stores the network and startFastUnion runs
	 * again.
	 */
	final void requestWifiInfo() {
		requestSender.getInfoToTWO("GET_WIFI_INFO", this, handler);
	}

	/**
	 * Tells the gateway screen to show the smart home, then closes this screen and the device
	 * picker if it is still alive.
	 */
	final void returnToHome() {
		broadcastIntent = new Intent();
		broadcastIntent
				.setAction("com.GatewayIntelFragment.GatewayReceiver");
		broadcastIntent.putExtra("command", "SmartHome");
		sendBroadcast(broadcastIntent);
		finish();
		if (SmartChoiceEquipmentActivity.activeInstance != null)
			SmartChoiceEquipmentActivity.activeInstance.finish();
	}

	/**
	 * Prefills any stored name and password. Confirm stores the typed values and restarts the
	 * union; cancel only dismisses.
	 */
	private void showWifiDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.smart_add_ssid, null);
		Dialog dialog = new AlertDialog.Builder(this).setView(view)
				.create();
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.certain);
		EditText ssidEditView = (EditText) view.findViewById(R.id.edit_ssid);
		EditText pwdEditView = (EditText) view.findViewById(R.id.edit_pwd);
		if (AppConfig.wifiSsid != null)
			ssidEditView.setText(AppConfig.wifiSsid);
		if (AppConfig.wifiPassword != null)
			pwdEditView.setText(AppConfig.wifiPassword);
		dialog.show();
		cancel.setOnClickListener(new SsidDialogCancelClickListener(this, dialog));
		confirm.setOnClickListener(new SsidDialogConfirmClickListener(this, ssidEditView, pwdEditView,
				dialog));
	}

	/**
	 * The single entry point for the button and the overlay's retry.
	 */
	public void toggleFastLink() {
		if (!isBusy)
			startFastUnion(factoryId, typeId, messageId);
		else
			cancelEasyConfig();
	}

	/**
	 * Only request 4096 (the picker started from onClick) with result 2005 is handled. The stored
	 * token, gateway and user info are cleared, the login screen opens in a fresh task, and this
	 * screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (4096 == requestCode) {
			switch (resultCode) {
			case 2005: // 用户退出登录
				new AccessTokenFetcher(this).save("", "", "", "");
				BaseApplication.getHelper().deleteGateway();
				BaseApplication.getHelper().clearUserInfo();
				AppConfig.currentGateway = null;
				toast("用户已退出登录");
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_addEquipment2:
			Intent intent = new Intent(this, SmartChoiceEquipmentActivity.class);
			startActivityForResult(intent, 4096);
			break;
		case R.id.Fastlink:
			toggleFastLink();
			break;
		// Shows the type's help overlay again.
		case R.id.help_jump:
			showDeviceInfo();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_addequipment);
		readIntentExtras();
		bindViews();

	}

	/**
	 * Queued ticks and gateway replies are dropped before the receiver is unregistered, so neither
	 * touches this screen once it is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * The 30-second count of a fast union (TIME_COUNTDOWN, arg1 the seconds left: at 0 the
	 * configuration is called off); a union that ended without a device (65556); the gateway's
	 * LOID (9, or 264 without one) and Wi-Fi (8) replies, whose network the union then sends.
	 */
	static class AddEquipmentHandler extends Handler {
		private final SmartAddEquipmentActivity activity;

		AddEquipmentHandler(SmartAddEquipmentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_COUNTDOWN:
				// Example: arg1 30 shows "30s" and queues 29 one second later. After "1s", the
				// tick with 0 cancels, clears isBusy and hides the line, about 30 seconds after
				// the start.
				if (msg.arg1 > 0) {
					activity.textLine.setVisibility(View.VISIBLE);
					activity.countdownView.setText(msg.arg1 + "s");
					// obtainMessage builds a fresh message, because the one being handled cannot
					// be sent again.
					sendMessageDelayed(obtainMessage(TIME_COUNTDOWN, msg.arg1 - 1, 0), 1000);
				} else {
					activity.cancelEasyConfig();
					activity.isBusy = false;
					// For factory 3, cancelEasyConfig has already queued this hide, so it runs
					// twice with the same result.
					sendEmptyMessage(65556);
				}
				break;
			case 65556:
				activity.textLine.setVisibility(View.GONE);
				activity.helpJumpView.setVisibility(View.VISIBLE);
				break;
			case 9:
				// The LOID is stored before the Wi-Fi request, so keepGatewayWifi can decrypt the
				// password with it.
				AppConfig.loid = (String) msg.obj;
				activity.requestWifiInfo();
				break;
			case 264:
				activity.requestWifiInfo();
				break;
			case 8:
				keepGatewayWifi((GetWifiInfoRes) msg.obj);
				// retryCount is already 1 here, so if details are still missing, startFastUnion
				// opens the dialog instead of fetching again.
				activity.startFastUnion(activity.factoryId, activity.typeId, activity.messageId);
				break;
			default:
				break;
			}
		}

		/**
		 * Keeps the gateway's Wi-Fi name and password for pairing; the password is decrypted with
		 * the LOID when the gateway encrypts it and the LOID is known.
		 */
		static void keepGatewayWifi(GetWifiInfoRes wifi) {
			// Only status "0" replies are kept, and the name is stored as given.
			if ("0".equals(wifi.getStatus())) {
				AppConfig.wifiSsid = wifi.getSSID();
				String password = wifi.getPWD();
				if (AppConfig.wifiPasswordEnabled && !TextUtils.isEmpty(AppConfig.loid)) {
					password = AESCoder.decrypt(password, AppConfig.loid);
				}
				// A null password, from the reply or the decrypt, leaves any stored one in place.
				if (password != null) {
					AppConfig.wifiPassword = password;
				}
			}
		}
	}

	/** Back: a union still running is called off. */
	static class AddEquipmentBackClickListener implements View.OnClickListener {
		final SmartAddEquipmentActivity activity;

		AddEquipmentBackClickListener(SmartAddEquipmentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.isBusy) {
				activity.cancelEasyConfig();
			}
			// The screen closes whether or not a union was running.
			activity.finish();
		}
	}

	static class SsidDialogCancelClickListener implements View.OnClickListener {
		final SmartAddEquipmentActivity activity;
		final Dialog dialog;

		SsidDialogCancelClickListener(SmartAddEquipmentActivity activity, Dialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Closes without starting a union; isBusy and the stored details stay as they were.
			dialog.dismiss();
		}
	}

	/** The home network typed in: kept as the gateway's, and the union starts with it. */
	static class SsidDialogConfirmClickListener extends SsidDialogCancelClickListener {
		private final EditText ssidEdit;
		private final EditText pwdEdit;

		SsidDialogConfirmClickListener(SmartAddEquipmentActivity activity, EditText ssidEdit, EditText pwdEdit,
				Dialog dialog) {
			super(activity, dialog);
			this.ssidEdit = ssidEdit;
			this.pwdEdit = pwdEdit;
		}

		@Override
		public void onClick(View v) {
			// The name is trimmed, but the password keeps any whitespace as typed.
			AppConfig.wifiSsid = ssidEdit.getText().toString().trim();
			AppConfig.wifiPassword = pwdEdit.getText().toString();
			dialog.dismiss();
			// Empty fields reopen this dialog, since it only ever appears once the gateway fetch
			// has raised retryCount.
			activity.startFastUnion(activity.factoryId, activity.typeId, activity.messageId);
		}
	}

	/**
	 * Success goes home and stores the device. addDeviceFailure, fastUnionFailure and
	 * cancelEasyConfigSuccess each stop the countdown, hide its line and clear isBusy. The other
	 * commands are only logged.
	 */
	public static class AddEquipmentReceiver extends
			BroadcastReceiver {
		final SmartAddEquipmentActivity activity;

		public AddEquipmentReceiver(
				SmartAddEquipmentActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String command = intent.getStringExtra("command");
			if ("addDeviceSuccess".equals(command)) {
				Log.i("dawn", "AddEquipmentActivity add device success");
				// finish does not destroy the activity at once, so the steps after returnToHome
				// still run on it.
				activity.returnToHome();
				activity.isBusy = false;
				activity.handler.removeMessages(SmartAddEquipmentActivity.TIME_COUNTDOWN);
				// getSerializableExtra gives null when the extra is absent, and insertDevice
				// receives that value as it is.
				EntityDevice device = (EntityDevice) intent.getSerializableExtra("device");
				activity.insertDevice(device);
			} else if ("addDeviceFailure".equals(command)) {
				activity.handler.sendEmptyMessage(65556);
				activity.handler.removeMessages(SmartAddEquipmentActivity.TIME_COUNTDOWN);
				activity.isBusy = false;
				Log.e("dawn", "add device failure");
			} else if ("fastUnionFailure".equals(command)) {
				activity.handler.sendEmptyMessage(65556);
				activity.handler.removeMessages(SmartAddEquipmentActivity.TIME_COUNTDOWN);
				activity.isBusy = false;
				Log.e("dawn", "fastUnion failure");
			} else if ("haierFastUnionSuccess".equals(command)) {
				Log.i("dawn", "AddEquipmentActivity haier fastUion success");
			} else if ("haierFastUnionFailure".equals(command)) {
				Log.i("dawn", "AddEquipmentActivity haier fastUion failure");
			} else if ("cancelEasyConfigSuccess".equals(command)) {
				Log.i("dawn", "AddEquipmentActivity bl cancel easy config success");
				activity.handler.sendEmptyMessage(65556);
				activity.handler.removeMessages(SmartAddEquipmentActivity.TIME_COUNTDOWN);
				activity.isBusy = false;
			} else if ("addGatewayResult".equals(command)) {
				boolean isAddGateway = intent.getBooleanExtra("isAddGateway", false);
				Log.e("dawn", "AddEquipmentActivity is add gateway = "
						+ isAddGateway);
			}
		}
	}
}
