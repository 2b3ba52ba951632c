/*
 * Shows and controls one smart socket: its on/off state and a single timer made of an on time, an
 * off time and a set of weekdays. Every request goes out on one shared broadcast intent whose
 * "command" extra names the action. Replies arrive at SocketReceiver, which turns them into
 * SocketHandler messages on the main looper; the handler updates the screen and asks for the state
 * again after a switch or when a timer moment passes. A tap on the power image sends the opposite
 * state but does not change the image; the image follows the next state reply. Each edit of the
 * timer rebuilds the task from the button texts and day flags, re-arms local wake-ups and sends
 * the task to the socket.
 */
package com.ctc.itv.melvetra;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.melvetra.bean.EntityDevice;
import com.melvetra.bean.SmartBLSocketTask;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.TimeSelectDialog;
import com.smart.router.utils.ProcessUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for one smart socket, chosen by the "device_url_id" extra. Requests go out as broadcasts
 * to the BroadLink service action, and replies come back through
 * SmartSocketActivity.SocketReceiver.
 */
public class SmartSocketActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One intent is reused for every request. Each request overwrites only the keys it sets, so
	 * "state" and "bundle" extras from earlier requests stay on it.
	 */
	private Intent broadcastIntent;
	/**
	 * Created once in initialize and handed to every TimeSelectDialog.
	 */
	private Calendar calendar;
	private SocketReceiver socketReceiver;
	/**
	 * The task sent by sendTaskToSocket. It is rebuilt by saveTask and set to null when timing is
	 * switched off, and in that case the null task is sent.
	 */
	private SmartBLSocketTask periodicTask;
	private DeviceDao deviceDao;
	private EntityDevice device;
	/**
	 * Last state reported by the socket, written only in the 65558 handler case. It is true until
	 * the first reply arrives.
	 */
	boolean socketOn = true;
	private ImageView timingImage;
	/**
	 * Whether the timer panel is shown. It is set from each state reply in applyTaskJson and
	 * flipped by the timing image.
	 */
	private boolean timingEnabled = true;
	/**
	 * Weekday flags, packed into the repeat mask by buildRepeatMask and unpacked by
	 * decodeRepeatMask.
	 */
	private boolean mondayOn;
	private boolean tuesdayOn;
	private boolean wednesdayOn;
	private boolean thursdayOn;
	private boolean fridayOn;
	private boolean saturdayOn;
	private boolean sundayOn;
	/**
	 * True when no weekday is chosen. updateOnceFlag keeps it in step with the seven day flags.
	 */
	private boolean onceOn = true;

	ImageView socketOnOffImage;
	private Button onTimeButton;
	private Button offTimeButton;
	private Button mondayButton;
	private Button tuesdayButton;
	private Button wednesdayButton;
	private Button thursdayButton;
	private Button fridayButton;
	private Button saturdayButton;
	private Button sundayButton;
	private Button onceButton;
	private LinearLayout taskSetLayout;
	/**
	 * Stays -1 when the extra is missing, and then loadDevice is unlikely to find a row.
	 */
	private int deviceUrlId = -1;

	/**
	 * Because this handler runs on the main looper, receiver replies and delayed wake-ups are
	 * handled on the UI thread after onCreate has bound the views.
	 */
	Handler handler = new SocketHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is dismissed on a state reply (65558), on 65559, on a failure broadcast, or
		// in onDestroy.
		ProcessUtil.showProgressDialog(this, "", false);
		setContentView(R.layout.layout_scoket);
		// initialize must run before bindViews, because it loads the device whose name becomes the
		// title. It also sends the first state request.
		initialize();
		bindViews();
		setListeners();
	}

	private void initialize() {
		// With no extra the id is -1. If the query then finds no row, device stays null and every
		// request posts 65559 instead.
		deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
		deviceDao = DeviceDao.getInstance(this);
		calendar = Calendar.getInstance();
		broadcastIntent = new Intent();
		// setPackage limits delivery of this broadcast to receivers in this app.
		broadcastIntent.setAction("com.BroadLinkService.BroadLinkReceiver");
		broadcastIntent.setPackage(getPackageName());
		// The device is loaded before the first request, because every request reads its mac.
		loadDevice();
		registerSocketReceiver();
		requestSocketState();
	}

	/**
	 * Returns the timer to "once" with no weekdays. This runs when the timer panel is reopened,
	 * when Once is tapped and before a reply's mask is decoded.
	 */
	private void resetRepeatFlags() {
		sundayOn = false;
		saturdayOn = false;
		fridayOn = false;
		thursdayOn = false;
		wednesdayOn = false;
		tuesdayOn = false;
		mondayOn = false;
		onceOn = true;
	}

	private void styleDayOn(Button button) {
		button.setTextColor(getResources().getColor(R.color.color_ffffff));
		button.setBackgroundResource(R.drawable.ym_znjj_scoket_green);
	}

	private void styleDayOff(Button button) {
		button.setTextColor(getResources().getColor(R.color.color_24c79a));
		button.setBackgroundResource(R.drawable.ym_znjj_scoket_white);
	}

	private void bindViews() {
		// When the device is missing or has an empty name, the generic socket title string is
		// used.
		if (device == null || TextUtils.isEmpty(device.getDevice_name())) {
			setTitle(getResources().getString(R.string.smart_socket),
					R.drawable.ym_any_back, 0);
		} else {
			setTitle(device.getDevice_name(), R.drawable.ym_any_back, 0);
		}
		back_layout.setOnClickListener(new SocketBackListener(this));
		socketOnOffImage = (ImageView) findViewById(R.id.socket_onOff);
		taskSetLayout = (LinearLayout) findViewById(R.id.task_set);
		timingImage = (ImageView) findViewById(R.id.timing);
		onTimeButton = (Button) findViewById(R.id.onTime);
		offTimeButton = (Button) findViewById(R.id.offTime);
		mondayButton = (Button) findViewById(R.id.monday);
		tuesdayButton = (Button) findViewById(R.id.tuesday);
		wednesdayButton = (Button) findViewById(R.id.wednesday);
		thursdayButton = (Button) findViewById(R.id.thursday);
		fridayButton = (Button) findViewById(R.id.friday);
		saturdayButton = (Button) findViewById(R.id.saturday);
		sundayButton = (Button) findViewById(R.id.sunday);
		onceButton = (Button) findViewById(R.id.once);
	}

	private void setListeners() {
		socketOnOffImage.setOnClickListener(this);
		timingImage.setOnClickListener(this);
		offTimeButton.setOnClickListener(this);
		onTimeButton.setOnClickListener(this);
		mondayButton.setOnClickListener(this);
		tuesdayButton.setOnClickListener(this);
		wednesdayButton.setOnClickListener(this);
		thursdayButton.setOnClickListener(this);
		fridayButton.setOnClickListener(this);
		saturdayButton.setOnClickListener(this);
		sundayButton.setOnClickListener(this);
		onceButton.setOnClickListener(this);
	}

	/**
	 * Field initialisers run when the activity is constructed, so both listeners exist before any
	 * dialog can open.
	 */
	private TimePickerDialog.OnTimeSetListener onTimeSetListener = new OnTimeListener(this);

	/**
	 * Example: hour 7 and minute 5 become "07:05". saveTask later reads this text back from the
	 * button.
	 */
	final void setOnTimeText(int hour, int minute) {
		StringBuilder builder = new StringBuilder();
		builder.append(formatTwoDigits(hour)).append(":")
				.append(formatTwoDigits(minute));
		if (builder != null) {
			onTimeButton.setText(builder.toString());
		}
	}

	private TimePickerDialog.OnTimeSetListener offTimeSetListener = new OffTimeListener(this);

	final void setOffTimeText(int hour, int minute) {
		StringBuilder builder = new StringBuilder();
		builder.append(formatTwoDigits(hour)).append(":")
				.append(formatTwoDigits(minute));
		if (builder != null) {
			offTimeButton.setText(builder.toString());
		}
	}

	private String formatTwoDigits(int number) {
		if (number >= 10) {
			return String.valueOf(number);
		} else {
			return "0" + String.valueOf(number);
		}
	}

	/**
	 * When several rows match, the first one is used. When none match, device is left null.
	 */
	private void loadDevice() {
		List<EntityDevice> list = deviceDao.queryDevices(
				"device_url_id = ? ", new String[] { deviceUrlId + "" });
		if (list != null && list.size() > 0)
			this.device = list.get(0);
	}

	/**
	 * onClick passes 0 to switch off and 1 to switch on. A "setSocketStateSuccess" reply becomes
	 * message 65557, which asks for the state again.
	 */
	final void sendSocketState(int state) {
		Log.i("dawn", getClass().getName() + " set socket state = " + state);
		if (device != null && broadcastIntent != null) {
			broadcastIntent.putExtra("command", "setSocketState");
			broadcastIntent.putExtra("mac", device.getMac());
			broadcastIntent.putExtra("state", state);
			SmartSocketActivity.this.sendBroadcast(broadcastIntent);
		} else {
			handler.sendEmptyMessage(65559);
		}
	}

	/**
	 * The reply carries command "getSocketState" with an int "state" and a "task" JSON string.
	 * SocketReceiver forwards it as message 65558.
	 */
	final void requestSocketState() {
		Log.i("dawn", "socket get state");
		if (device != null && broadcastIntent != null) {
			broadcastIntent.putExtra("command", "getSocketState");
			broadcastIntent.putExtra("mac", device.getMac());
			SmartSocketActivity.this.sendBroadcast(broadcastIntent);
		} else {
			handler.sendEmptyMessage(65559);
		}
	}

	/**
	 * The task, mac and name travel together in a Bundle under "bundle". The task is null after
	 * timing is turned off.
	 */
	final void sendTaskToSocket() {
		if (device != null && broadcastIntent != null) {
			broadcastIntent.putExtra("command", "setSocketTask");
			Bundle bundle = new Bundle();
			bundle.putSerializable("task", periodicTask);
			bundle.putString("mac", device.getMac());
			bundle.putString("name", device.getDevice_name());
			broadcastIntent.putExtra("bundle", bundle);
			SmartSocketActivity.this.sendBroadcast(broadcastIntent);
		} else {
			handler.sendEmptyMessage(65559);
		}
	}

	/**
	 * Asks the device list screen to refresh, so any change made here shows there.
	 */
	final void refreshHome() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.setPackage(getPackageName());
		intent.putExtra("command", "refresh");
		this.sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// The title arrow also comes here through SocketBackListener, so both ways out send the
		// refresh broadcast.
		super.onBackPressed();
		refreshHome();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerSocketReceiver in initialize.
		if (socketReceiver != null) {
			unregisterReceiver(socketReceiver);
		}
		ProcessUtil.dismissProgressdialog();
		if (handler != null) {
			// Drops pending timer wake-ups, so none can call requestSocketState after the screen
			// is gone.
			handler.removeMessages(65592);
		}
	}

	@Override
	public void onClick(View view) {
		// Set by the cases that change the timer. The block at the end of the method then applies
		// and sends the new task.
		boolean changed = false;
		switch (view.getId()) {
		case R.id.socket_onOff:
			// Sends the opposite of the last reported state. socketOn and the image change only
			// when the following state reply arrives.
			if (socketOn) {
				sendSocketState(0);
			} else {
				sendSocketState(1);
			}
			Log.i("dawn", "onclick socket is open = " + socketOn);
			break;
		case R.id.timing:
			// Turning timing off clears the task and sends null. Turning it on resets the timer to
			// "once" and marks a change, so a fresh task built from the current button texts is
			// sent.
			if (timingEnabled) {
				timingImage.setImageResource(R.drawable.ym_znjj_scoket_off);
				taskSetLayout.setVisibility(View.GONE);
				timingEnabled = false;
				periodicTask = null;
				sendTaskToSocket();
			} else {
				timingImage.setImageResource(R.drawable.ym_znjj_scoket_on);
				taskSetLayout.setVisibility(View.VISIBLE);
				timingEnabled = true;
				changed = true;
				resetRepeatFlags();
			}
			break;
		// The time buttons do not set changed. Their listeners save and send the task once a time
		// is picked.
		case R.id.onTime:
			new TimeSelectDialog(this, onTimeSetListener, calendar).show();
			break;
		case R.id.offTime:
			new TimeSelectDialog(this, offTimeSetListener, calendar).show();
			break;
		case R.id.monday:
			if (mondayOn) {
				mondayOn = false;
			} else {
				mondayOn = true;
			}
			changed = true;
			break;
		case R.id.tuesday:
			if (tuesdayOn) {
				tuesdayOn = false;
			} else {
				tuesdayOn = true;
			}
			changed = true;
			break;
		case R.id.wednesday:
			if (wednesdayOn) {
				wednesdayOn = false;
			} else {
				wednesdayOn = true;
			}
			changed = true;
			break;
		case R.id.thursday:
			if (thursdayOn) {
				thursdayOn = false;
			} else {
				thursdayOn = true;
			}
			changed = true;
			break;
		case R.id.friday:
			if (fridayOn) {
				fridayOn = false;
			} else {
				fridayOn = true;
			}
			changed = true;
			break;
		case R.id.saturday:
			if (saturdayOn) {
				saturdayOn = false;
			} else {
				saturdayOn = true;
			}
			changed = true;
			break;
		case R.id.sunday:
			if (sundayOn) {
				sundayOn = false;
			} else {
				sundayOn = true;
			}
			changed = true;
			break;
		// Once acts only while some weekday is set, and then it clears them all. A tap while
		// already on "once" does nothing.
		case R.id.once:
			if (!onceOn) {
				resetRepeatFlags();
				changed = true;
			}
			break;
		default:
			break;
		}
		// The once flag is updated before the buttons are restyled so the Once button matches.
		// saveTask must run before sendTaskToSocket because the send reads periodicTask.
		if (changed) {
			updateOnceFlag();
			refreshDayButtons();
			saveTask();
			sendTaskToSocket();
		}
	}

	private void updateOnceFlag() {
		if (mondayOn || tuesdayOn || wednesdayOn || thursdayOn || fridayOn
				|| saturdayOn || sundayOn) {
			onceOn = false;
		} else {
			onceOn = true;
		}
	}

	private void registerSocketReceiver() {
		socketReceiver = new SocketReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Listens for the action on which the service sends its replies.
		filter.addAction("com.SmartSocketActivity.SocketReceiver");
		SmartSocketActivity.this.registerReceiver(socketReceiver, filter);
	}

	/**
	 * Arms a 65592 message for each given time that is still ahead today, 2000 ms after it. For
	 * example, at 08:00:00 an on time of "08:30" gives a difference of 1800000 ms and a message
	 * after 1802000 ms. Times at or before now are skipped. Empty strings, or text that does not
	 * parse as "HH:mm", schedule nothing; parse errors are caught and printed.
	 */
	private void scheduleTimers(String startTime, String endTime) {

		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			try {
				// Appending ":00" turns "HH:mm" into this pattern. Now is formatted and parsed
				// again, so all three dates fall on the same day and the differences measure only
				// the time of day.
				SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
				Date onDate = format.parse(startTime + ":00");
				Date offDate = format.parse(endTime + ":00");
				Date now = format.parse(format.format(new Date()));
				long differentOn = onDate.getTime() - now.getTime();
				long differentOff = offDate.getTime() - now.getTime();
				Log.i("dawn", "diffent on time = " + differentOn);
				Log.i("dawn", "diffent off time = " + differentOff);
				Log.i("dawn", " dnow time = " + now.getTime() + " on time = "
						+ onDate.getTime() + " off time = " + offDate.getTime());
				if (differentOff > 0L) {
					Log.i("dawn", "handle send delayed off time = "
							+ (2000L + differentOff));
					handler.sendEmptyMessageDelayed(
							65592,
							differentOff + 2000L);
				}
				if (differentOn > 0L) {
					Log.i("dawn", "handle send delayed on time = "
							+ (2000L + differentOn));
					handler.sendEmptyMessageDelayed(
							65592, differentOn + 2000L);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The task is always enabled. Its times are read from the button texts, so those texts must be
	 * set before this runs.
	 */
	final void saveTask() {
		periodicTask = new SmartBLSocketTask();
		periodicTask.setEnable(1);
		periodicTask.setOn_time(onTimeButton.getText().toString());
		periodicTask.setOff_time(offTimeButton.getText().toString());
		int repeat = buildRepeatMask();
		periodicTask.setRepeat(repeat);
		// Pending wake-ups are cleared before rescheduling, so those of an older task don't
		// remain.
		handler.removeMessages(65592);
		scheduleTimers(onTimeButton.getText().toString(), offTimeButton
				.getText().toString());
	}

	// Bit 1 is Sunday, bits 2 to 64 are Monday to Saturday.
	private int buildRepeatMask() {
		// Example: Monday, Wednesday and Friday give 2 + 8 + 32 = 42. With no day chosen the
		// result is 0, which is the "once" case.
		int repeat = 0;
		if (sundayOn) {
			repeat += 1;
		}
		if (mondayOn) {
			repeat += 2;
		}
		if (tuesdayOn) {
			repeat += 4;
		}
		if (wednesdayOn) {
			repeat += 8;
		}
		if (thursdayOn) {
			repeat += 16;
		}
		if (fridayOn) {
			repeat += 32;
		}
		if (saturdayOn) {
			repeat += 64;
		}
		return repeat;
	}

	/**
	 * The Once button is included, so this must run after onceOn has been updated.
	 */
	private void refreshDayButtons() {
		if (mondayOn) {
			styleDayOn(mondayButton);
		} else {
			styleDayOff(mondayButton);
		}

		if (tuesdayOn) {
			styleDayOn(tuesdayButton);
		} else {
			styleDayOff(tuesdayButton);
		}

		if (wednesdayOn) {
			styleDayOn(wednesdayButton);
		} else {
			styleDayOff(wednesdayButton);
		}

		if (thursdayOn) {
			styleDayOn(thursdayButton);
		} else {
			styleDayOff(thursdayButton);
		}

		if (fridayOn) {
			styleDayOn(fridayButton);
		} else {
			styleDayOff(fridayButton);
		}

		if (saturdayOn) {
			styleDayOn(saturdayButton);
		} else {
			styleDayOff(saturdayButton);
		}

		if (sundayOn) {
			styleDayOn(sundayButton);
		} else {
			styleDayOff(sundayButton);
		}

		if (onceOn) {
			styleDayOn(onceButton);
		} else {
			styleDayOff(onceButton);
		}
	}

	/**
	 * A null task or an empty array hides the panel and disables timing. Otherwise only the first
	 * element is used: a string holding an object with "on_time", "off_time" and "repeat". A
	 * missing key throws, and the exception is caught after the panel has already been shown.
	 */
	final void applyTaskJson(String task) {
		if (task == null) {
			timingImage.setImageResource(R.drawable.ym_znjj_scoket_off);
			timingEnabled = false;
			taskSetLayout.setVisibility(View.GONE);
		} else {
			try {
				JSONArray jsonArray = new JSONArray(task);
				if (jsonArray.length() == 0) {
					timingImage.setImageResource(R.drawable.ym_znjj_scoket_off);
					timingEnabled = false;
					taskSetLayout.setVisibility(View.GONE);
				} else {
					timingImage.setImageResource(R.drawable.ym_znjj_scoket_on);
					timingEnabled = true;
					taskSetLayout.setVisibility(View.VISIBLE);
					String taskString = jsonArray.getString(0);
					JSONObject jsonObject = new JSONObject(taskString);
					String start_time = jsonObject.getString("on_time");
					String end_time = jsonObject.getString("off_time");
					int repeat = jsonObject.getInt("repeat");
					// An empty time leaves the button's current text in place.
					if (start_time != null && !"".equals(start_time)) {
						onTimeButton.setText(start_time);
					}
					if (end_time != null && !"".equals(end_time)) {
						offTimeButton.setText(end_time);
					}
					// Repeat 0 means "once". For other values onceOn is cleared explicitly,
					// because resetRepeatFlags sets it to true.
					if (repeat == 0) {
						resetRepeatFlags();
						refreshDayButtons();
					} else {
						resetRepeatFlags();
						onceOn = false;
						decodeRepeatMask(repeat);
						refreshDayButtons();
					}
					// Arms wake-ups for the reported times, so the screen asks for the state again
					// when they pass.
					scheduleTimers(start_time, end_time);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tests the bits from the highest down and subtracts each one it finds. Example: 42 sets
	 * Friday (10 left), then Wednesday (2 left), then Monday (0 left). It only sets flags, so
	 * callers reset first.
	 */
	private void decodeRepeatMask(int repeat) {
		if (repeat >= 64) {
			saturdayOn = true;
			repeat -= 64;
		}
		if (repeat >= 32) {
			fridayOn = true;
			repeat -= 32;
		}
		if (repeat >= 16) {
			thursdayOn = true;
			repeat -= 16;
		}
		if (repeat >= 8) {
			wednesdayOn = true;
			repeat -= 8;
		}
		if (repeat >= 4) {
			tuesdayOn = true;
			repeat -= 4;
		}
		if (repeat >= 2) {
			mondayOn = true;
			repeat -= 2;
		}
		if (repeat >= 1) {
			sundayOn = true;
			repeat -= 1;
		}
	}

	/**
	 * 65558: the socket's state (arg1, 1 is on) and timers (obj); 65557: switched, so its state is
	 * asked again; 65559: no device to ask; 65592: an on or off time has come.
	 */
	static class SocketHandler extends Handler {
		private final SmartSocketActivity activity;

		SocketHandler(SmartSocketActivity activity) {
			// Bound to the main looper, so every case below may touch views.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 65558:
				ProcessUtil.dismissProgressdialog();
				// Any value other than 1, including the -1 used when "state" is missing, counts as
				// off.
				activity.socketOn = msg.arg1 == 1;
				activity.socketOnOffImage.setImageResource(activity.socketOn ? R.drawable.ym_znjj_scoket_on
						: R.drawable.ym_znjj_scoket_off);
				activity.applyTaskJson((String) msg.obj);
				break;
			case 65557:
			// Both a confirmed switch and a timer moment lead to a fresh request, whose reply
			// redraws the screen.
			case 65592:
				activity.requestSocketState();
				break;
			case 65559:
				ProcessUtil.dismissProgressdialog();
				activity.toast("获取插座状态失败");
				break;
			default:
				break;
			}
		}
	}

	/** The chosen switch-on time is shown and sent with the timers. */
	static class OnTimeListener implements TimePickerDialog.OnTimeSetListener {
		final SmartSocketActivity activity;

		OnTimeListener(SmartSocketActivity activity) {
			this.activity = activity;
		}

		/**
		 * The hook that OffTimeListener overrides to write the other button.
		 */
		void show(int hourOfDay, int minute) {
			activity.setOnTimeText(hourOfDay, minute);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// The text is set first because saveTask reads the times back from the buttons.
			show(hourOfDay, minute);
			activity.saveTask();
			activity.sendTaskToSocket();
		}
	}

	/** The chosen switch-off time, the same way. */
	static class OffTimeListener extends OnTimeListener {
		OffTimeListener(SmartSocketActivity activity) {
			super(activity);
		}

		@Override
		void show(int hourOfDay, int minute) {
			activity.setOffTimeText(hourOfDay, minute);
		}
	}

	/** The title's back arrow does what the back key does. */
	static class SocketBackListener implements View.OnClickListener {
		private final SmartSocketActivity activity;

		SocketBackListener(SmartSocketActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onBackPressed();
		}
	}

	/**
	 * Turns the service's reply broadcasts into SocketHandler messages. A state reply becomes
	 * 65558 and a switch confirmation becomes 65557. Any other command is ignored.
	 */
	public static class SocketReceiver extends BroadcastReceiver {

		final SmartSocketActivity activity;
	
		public SocketReceiver(SmartSocketActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Message message = new Message();
			String command = intent.getStringExtra("command");
			if ("getSocketState".equals(command)) {
				message.what = 65558;
				// -1 when the extra is missing, and the handler treats that as off.
				int state = intent.getIntExtra("state", -1);
				String task = intent.getStringExtra("task");
				message.arg1 = state;
				message.obj = task;
				activity.handler.sendMessage(message);
			} else if ("setSocketStateSuccess".equals(command)) {
				message.what = 65557;
				activity.handler.sendMessage(message);
			} else if ("SocketRequestFailure".equals(command)) {
				// A failure only dismisses the progress dialog. No message is posted, and the
				// screen keeps what it showed.
				ProcessUtil.dismissProgressdialog();
			}
		}
	}
}
