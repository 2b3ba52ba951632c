/*
 * Shows and controls one smart socket: it fetches the socket's state and first timer task, mirrors
 * them into the power switch, timing, once/every-day and weekday boxes and the on/off time fields,
 * and sends user changes back. SocketShowTask, SocketControlTask and SocketTaskRunner report back
 * through the listener callbacks at the bottom. A failed status query is retried once after a
 * second. The rule that keeps it working is the family of guard flags: each is cleared around
 * programmatic setChecked calls so that only user edits send a command or task.
 */
package com.smart.ui.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ctc.itv.melvetra.R;
import com.smart.interfaces.OnBLSocketShowListener;
import com.smart.interfaces.OnBLSocketStatusListener;
import com.smart.interfaces.OnBLSocketTaskListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResSDKBLSP2Model;
import com.smart.model.ResSDKBLSP2Model.PeriodicTask;
import com.smart.togic.SocketControlTask;
import com.smart.togic.SocketShowTask;
import com.smart.togic.SocketTaskRunner;
import com.smart.ui.dialog.CancellableTimePickerDialog;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 插座控制界面
 */
public class BLSocketActivity extends BaseSmartActivity
	implements TimePickerDialog.OnTimeSetListener, CompoundButton.OnCheckedChangeListener,
	OnBLSocketShowListener, OnBLSocketStatusListener, OnBLSocketTaskListener {

	/**
	 * Used only as a prefix in the log lines written under the "dawn" tag.
	 */
	private final String TAG2 = BLSocketActivity.class.getSimpleName();
	
	// 设备信息
	DBLocalEquipModel device;
	/**
	 * Taken from the "device_url_id" extra, with -1 when the extra is missing. When no local
	 * device matches, device stays null: the title falls back to the default name and the status
	 * request fails straight away.
	 */
	int deviceId;
	
	// 控件
	TextView onTimeView;
	TextView offTimeView;
	CheckBox switchBox;
	CheckBox timingBox;
	CheckBox onceBox;
	CheckBox everydayBox;
	CheckBox mondayBox;
	CheckBox tuesdayBox;
	CheckBox wednesdayBox;
	CheckBox thursdayBox;
	CheckBox fridayBox;
	CheckBox saturdayBox;
	CheckBox sundayBox;
	ImageView taskImage;

	// 按钮事件是否有作用
	boolean everydayListening = false;
	/**
	 * Each flag is set false just before code ticks or unticks its box, then set back to true. The
	 * handler for that box then updates the other boxes but sends no task. This lets only a real
	 * user tap reach sendTask.
	 */
	boolean weekListening = false;
	boolean onceListening = false;
	
	// 是否已经加载完设备数据
	boolean dataLoaded = false;
	
	// 选择了开启和关闭时间
	boolean pickingOnTime = false;
	/**
	 * These two flags record which time field opened the picker, so onTimeSet knows whether to
	 * write the on time or the off time.
	 */
	boolean pickingOffTime = false;
	
	// 是否已经加载完状态
	boolean statusReady = false;

	// 查询失败重试的次数
	int retryCount = 0;

	// 查询失败后延时重试
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 256 is posted only by getSocketFailure, one second after the first failed
			// query. onDestroy removes it so a retry cannot run after the screen is gone.
			if (msg.what == 256) {
				requestSocketStatus();
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bl_socket;
	}

	@Override
	protected void initData2() {
		deviceId = getIntent().getIntExtra("device_url_id", -1);
		device = getLocalEquip(deviceId);

		// 显示进度对话框
		ProgressDialogUtils.show(this, "", false);

		retryCount = 0;
		requestSocketStatus();
	}

	@Override
	protected void initTitle() {
		if (device != null) {
			String name = StringUtils.defaultIfBlank(device.device_name, "智能插座");
			setTitle(R.drawable.ym_any_back, name, 0);
		} else {
			setTitle(R.drawable.ym_any_back, "智能插座", 0);
		}
	}

	@Override
	protected void initView() {
		onTimeView = (TextView) findViewById(R.id.tv_ontime);
		offTimeView = (TextView) findViewById(R.id.tv_offtime);
		switchBox = (CheckBox) findViewById(R.id.checkBox_switch);
		timingBox = (CheckBox) findViewById(R.id.checkBox_timing);
		onceBox = (CheckBox) findViewById(R.id.checkBox_once);
		everydayBox = (CheckBox) findViewById(R.id.checkBox_everyday);
		mondayBox = (CheckBox) findViewById(R.id.checkBox_Mon);
		tuesdayBox = (CheckBox) findViewById(R.id.checkBox_Tue);
		wednesdayBox = (CheckBox) findViewById(R.id.checkBox_Wed);
		thursdayBox = (CheckBox) findViewById(R.id.checkBox_Thu);
		fridayBox = (CheckBox) findViewById(R.id.checkBox_Fri);
		saturdayBox = (CheckBox) findViewById(R.id.checkBox_Sat);
		sundayBox = (CheckBox) findViewById(R.id.checkBox_Sun);
		taskImage = (ImageView) findViewById(R.id.iv_task);
	}

	@Override
	protected void initListener() {
		applyStatus(null);
		switchBox.setOnCheckedChangeListener(this);
		timingBox.setOnCheckedChangeListener(this);
		onceBox.setOnCheckedChangeListener(this);
		everydayBox.setOnCheckedChangeListener(this);
		
		WeekCheckListener weekListener = new WeekCheckListener();
		mondayBox.setOnCheckedChangeListener(weekListener);
		tuesdayBox.setOnCheckedChangeListener(weekListener);
		wednesdayBox.setOnCheckedChangeListener(weekListener);
		thursdayBox.setOnCheckedChangeListener(weekListener);
		fridayBox.setOnCheckedChangeListener(weekListener);
		saturdayBox.setOnCheckedChangeListener(weekListener);
		sundayBox.setOnCheckedChangeListener(weekListener);
		
		onTimeView.setOnClickListener(this);
		offTimeView.setOnClickListener(this);
	}
	
	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(256);
		super.onDestroy();
	}
	
	public class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (timingBox.isChecked()
					&& everydayBox.isChecked()) {

				if (isChecked) {
					if (!everydayBox.isChecked()) {
						everydayListening = false;
						everydayBox.setChecked(true);
						everydayListening = true;
					}
					if (onceBox.isChecked()) {
						onceListening = false;
						onceBox.setChecked(false);
						onceListening = true;
					}
				} else {
					if (isNoWeekdaySelected()) {
						if (everydayBox.isChecked()) {
							everydayListening = false;
							everydayBox.setChecked(false);
							everydayListening = true;
						}
						if (!onceBox.isChecked()) {
							onceListening = false;
							onceBox.setChecked(true);
							onceListening = true;
						}
					}
				}

				if (weekListening) {
					Log.i("dawn", TAG2 + " week check");
					sendTask();
				}
				
			}
		}
		
	}

	// 获取插座状态
	private void requestSocketStatus() {
		// With no device, this goes through the normal failure path, so it also gets the single
		// retry before the error toast.
		if (device == null) {
			getSocketFailure();
			return;
		}
		new SocketShowTask(this, device, this).operation();
	}

	/**
	 * A null model returns at once, so the call from initListener leaves the boxes as the layout
	 * set them. dataLoaded stays false until the end, so the onTimingChanged triggered here cannot
	 * send a task back to the socket.
	 */
	private void applyStatus(ResSDKBLSP2Model model) {
		if (model == null) {
			return;
		}
		
		// 加载期间不发送任务
		dataLoaded = false;
		
		// 打开和关闭
		int on_off = model.status;
		// statusReady is false while switchBox changes, so the switch case in onCheckedChanged
		// does not send a control command for a state read from the socket. It also starts false,
		// so taps before the first status arrives are not sent.
		statusReady = false;
		switch (on_off) {
		case 0:
			// 关
			switchBox.setChecked(false);
			break;
		case 1:
			// 开
			switchBox.setChecked(true);
			break;
		default:
			break;
		}
		statusReady = true;
		
		// 定时任务
		List<PeriodicTask> periodic_task = model.periodic_task;
		// Only the first task in the list is shown; any others are ignored.
		if (periodic_task != null && periodic_task.size() > 0) {
			// 有定时任务
			PeriodicTask tasks = periodic_task.get(0);
			
			// 有任务是否开启
			{
				// This must come before the once/every-day/weekday setup. If the box actually
				// changes, onTimingChanged runs: it ticks once, unticks every-day, clears the
				// weekdays and makes them unclickable. The lines below then apply the real values
				// on top of that.
				timingBox.setChecked(true);
			}
			
			// 单次和每天
			int repeat = tasks.repeat;
			// repeat 0 means a one-shot task. Any other value is a weekday bitmask, where bit 0 is
			// Sunday and bit 6 is Saturday.
			if (repeat == 0) {
				// 单次
				onceListening = false;
				onceBox.setChecked(true);
				onceListening = true;
				
			} else {
				// 每天
				// 检查周一至周日哪几天开启了
				weekListening = false;
				// Weekdays are ticked before every-day on purpose. When onEverydayChanged then
				// runs, it finds days already selected, so it does not replace them with Monday to
				// Friday.
				applyWeekMask(repeat);
				everydayListening = false;
				everydayBox.setChecked(true);
				everydayListening = true;
				
			}
			
			// 开启和关闭时间
			if (tasks.on_time.length() <= 5) {
				// Times longer than five characters are cut to HH:mm; for example "08:30:00"
				// becomes "08:30". This needs on_time and off_time to be non-null.
				onTimeView.setText(StringUtils.defaultIfBlank(tasks.on_time, "09:00"));
			} else {
				onTimeView.setText(StringUtils.defaultIfBlank(tasks.on_time.substring(0, 5), "09:00"));
			}
			if (tasks.off_time.length() <= 5) {
				offTimeView.setText(StringUtils.defaultIfBlank(tasks.off_time, "12:00"));
			} else {
				offTimeView.setText(StringUtils.defaultIfBlank(tasks.off_time.substring(0, 5), "09:00"));
			}
			
			// 隐藏提示层
			taskImage.setVisibility(View.GONE);
			
			// 底下层可用
			setTimingEnabled(true);
			
			// 如果是单次，就禁掉周几的选择
			if (repeat == 0) {
				// The weekday boxes stay visible but cannot be clicked for a one-shot task.
				weekListening = false;
				setWeekdaysClickable(false);
				weekListening = true;
			}
				
		} else {
			// 没有定时任务
			timingBox.setChecked(false);
			// If the timing box was ticked, unticking it runs onTimingChanged(false). No task is
			// sent because dataLoaded is still false.
			everydayListening = false;
			everydayBox.setChecked(false);
			everydayListening = true;
			onceListening = false;
			onceBox.setChecked(false);
			onceListening = true;
			
			// 显示提示层
			taskImage.setVisibility(View.VISIBLE);
			
			// 底下层不可用
			setTimingEnabled(false);
		}
		
		// 标记
		dataLoaded = true;
	}
	
	/**
	 * Walks the bits from 64 (Saturday, week 6) down to 1 (Sunday, week 0) and subtracts each set
	 * bit. For example, 62 ticks Friday, Thursday, Wednesday, Tuesday and Monday, and leaves
	 * Sunday. It only ever ticks boxes and never unticks them, and it expects a value in the 1–127
	 * range that buildWeekMask produces.
	 */
	private void applyWeekMask(int weekMask) {
		int mask = 64;
		int week = 6;
		while (mask > 0) {
			// 检查每一位
			if (weekMask >= mask) {
				// 对应位为1
				weekMask -= mask;
				
				// 更改确认框
				switch (week) {
				case 0:
					sundayBox.setChecked(true);
					break;
				case 1:
					mondayBox.setChecked(true);
					break;
				case 2:
					tuesdayBox.setChecked(true);
					break;
				case 3:
					wednesdayBox.setChecked(true);
					break;
				case 4:
					thursdayBox.setChecked(true);
					break;
				case 5:
					fridayBox.setChecked(true);
					break;
				case 6:
					saturdayBox.setChecked(true);
					break;
				}
			}
			
			// Once mask reaches 1 (Sunday), it is set to 0 so the loop ends instead of halving
			// again.
			if (mask == 1) {
				mask = 0;
			} else {
				mask /= 2;
				week -= 1;
			}
		}
		
		weekListening = true;
	}

	private void sendTask() {
		Log.i("dawn", TAG2 + " set task");
		if (device != null) {
			// PeriodicTask is an inner class, so it needs an enclosing ResSDKBLSP2Model instance.
			// enable is always 1, and repeat 0 (no weekday ticked) means "once". With the timing
			// box unchecked no task is sent, which clears the socket's timer.
			PeriodicTask task = new ResSDKBLSP2Model().new PeriodicTask();
			task.enable = 1;
			task.on_time = onTimeView.getText().toString();
			task.off_time = offTimeView.getText().toString();
			task.repeat = buildWeekMask();
			// The socket is read from the current text of the time fields and the weekday boxes,
			// not from the last model loaded.
			new SocketTaskRunner(this, device, timingBox.isChecked() ? task : null, this).operation();
		}
	}

	/**
	 * Reverses applyWeekMask: Sunday adds 1, Monday 2, and so on up to Saturday 64. Monday to
	 * Friday gives 2+4+8+16+32 = 62, and no ticked day gives 0, which the socket treats as a
	 * one-shot task.
	 */
	private int buildWeekMask() {
		int mask = 0;

		if (sundayBox.isChecked()) {
			++mask;
		}

		if (mondayBox.isChecked()) {
			mask += 2;
		}

		if (tuesdayBox.isChecked()) {
			mask += 4;
		}

		if (wednesdayBox.isChecked()) {
			mask += 8;
		}

		if (thursdayBox.isChecked()) {
			mask += 16;
		}

		if (fridayBox.isChecked()) {
			mask += 32;
		}

		if (saturdayBox.isChecked()) {
			mask += 64;
		}

		return mask;
	}

	private boolean isNoWeekdaySelected() {
		return (!mondayBox.isChecked()
				&& !tuesdayBox.isChecked()
				&& !wednesdayBox.isChecked()
				&& !thursdayBox.isChecked()
				&& !fridayBox.isChecked()
				&& !saturdayBox.isChecked()
				&& !sundayBox.isChecked());
	}

	/**
	 * Callers clear weekListening first, so the seven WeekCheckListener callbacks fired here send
	 * nothing. The flag is turned back on at the end.
	 */
	private void clearWeekdays() {
		mondayBox.setChecked(false);
		tuesdayBox.setChecked(false);
		wednesdayBox.setChecked(false);
		thursdayBox.setChecked(false);
		fridayBox.setChecked(false);
		saturdayBox.setChecked(false);
		sundayBox.setChecked(false);
		weekListening = true;
	}

	/**
	 * This is the default day set (Monday to Friday, mask 62) used when every-day is chosen with
	 * no day ticked.
	 */
	private void selectWorkdays() {
		mondayBox.setChecked(true);
		tuesdayBox.setChecked(true);
		wednesdayBox.setChecked(true);
		thursdayBox.setChecked(true);
		fridayBox.setChecked(true);
		saturdayBox.setChecked(false);
		sundayBox.setChecked(false);
		weekListening = true;
	}

	/**
	 * Turns the once, every-day and weekday boxes on or off together; it is used when the timing
	 * box changes.
	 */
	private void setTimingEnabled(boolean flag) {
		onceListening = false;
		onceBox.setClickable(flag);
		onceListening = true;

		everydayListening = false;
		everydayBox.setClickable(flag);
		everydayListening = true;

		setWeekdaysClickable(flag);
	}

	private void setWeekdaysClickable(boolean flag) {
		mondayBox.setClickable(flag);
		tuesdayBox.setClickable(flag);
		wednesdayBox.setClickable(flag);
		thursdayBox.setClickable(flag);
		fridayBox.setClickable(flag);
		saturdayBox.setClickable(flag);
		sundayBox.setClickable(flag);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		switch (button.getId()) {
		case R.id.checkBox_switch:
			// Sends 1 to switch the socket on and 0 to switch it off, addressed by the device's
			// MAC.
			if (device != null && statusReady) {
				if (isChecked) {
					new SocketControlTask(this, device.device_mac, 1, this).operation();
				} else {
					new SocketControlTask(this, device.device_mac, 0, this).operation();
				}
			}
			break;

		case R.id.checkBox_timing:
			onTimingChanged(isChecked);
			break;

		case R.id.checkBox_once:
			onOnceChanged(isChecked);
			break;

		case R.id.checkBox_everyday:
			onEverydayChanged(isChecked);
			break;
		}
		
	}

	/**
	 * Turning timing on or off always resets to a one-shot task with no weekdays. The weekday
	 * boxes cannot be clicked until every-day is chosen.
	 */
	private void onTimingChanged(boolean isChecked) {
		if (isChecked) {
			onceListening = false;
			onceBox.setChecked(true);
			onceListening = true;
			taskImage.setVisibility(View.GONE);
			setTimingEnabled(true);
			setWeekdaysClickable(false);
			
		} else {
			onceListening = false;
			onceBox.setChecked(false);
			onceListening = true;
			taskImage.setVisibility(View.VISIBLE);
			setTimingEnabled(false);
		}
		
		everydayListening = false;
		everydayBox.setChecked(false);
		everydayListening = true;
		weekListening = false;
		clearWeekdays();
		
		// Sends only after applyStatus has finished. With timing off, sendTask passes a null task.
		if (dataLoaded) {
			sendTask();
		}
	}

	/**
	 * Every-day and once are kept as opposites. Ticking every-day unticks once and, if no day is
	 * ticked, picks Monday to Friday. Unticking it does the reverse and clears the days. This does
	 * nothing unless timing is ticked.
	 */
	private void onEverydayChanged(boolean isChecked) {
		if (timingBox.isChecked()) {

			if (isChecked) {
				if (onceBox.isChecked()) {
					onceListening = false;
					onceBox.setChecked(false);
					onceListening = true;
				}
				if (isNoWeekdaySelected()) {
					weekListening = false;
					selectWorkdays();
				}
				setWeekdaysClickable(true);
				
			} else {
				if (!onceBox.isChecked()) {
					onceListening = false;
					onceBox.setChecked(true);
					onceListening = true;
				}
				if (!isNoWeekdaySelected()) {
					weekListening = false;
					clearWeekdays();
				}
				setWeekdaysClickable(false);
			}

			// everydayListening is false when the change came from code, so only a user tap sends
			// the new task.
			if (everydayListening) {
				Log.i("dawn", TAG2 + " every check");
				sendTask();
			}

		}
	}

	/**
	 * Mirrors onEverydayChanged: ticking once clears every-day and the weekdays. Unticking once
	 * turns every-day on, with Monday to Friday as the default days.
	 */
	private void onOnceChanged(boolean isChecked) {
		if (timingBox.isChecked()) {

			if (isChecked) {
				if (everydayBox.isChecked()) {
					everydayListening = false;
					everydayBox.setChecked(false);
					everydayListening = true;
				}
				if (!isNoWeekdaySelected()) {
					weekListening = false;
					clearWeekdays();
				}
			} else {
				if (!everydayBox.isChecked()) {
					everydayListening = false;
					everydayBox.setChecked(true);
					everydayListening = true;
				}
				if (isNoWeekdaySelected()) {
					weekListening = false;
					selectWorkdays();
				}
			}

			// onceListening is false when the change came from code, so only a user tap sends the
			// new task.
			if (onceListening) {
				Log.i("dawn", TAG2 + " once check");
				sendTask();
			}

		}
	}

	// 按开启、关闭时间与当前时间的先后关系提示，返回1到6
	@SuppressLint("SimpleDateFormat")
	private int checkTimeRange() throws Exception {
		// All three times are parsed as HH:mm on the same reference day, so only the time of day
		// is compared. The return value only picks which toast is shown.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String noDate1 = offTimeView.getText().toString();
		String noDate2 = onTimeView.getText().toString();
		Date date1 = sdf.parse(noDate1);
		Date date2 = sdf.parse(noDate2);
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		String no = StringUtils.twoDigit(hour) + ":" + StringUtils.twoDigit(minute);
		
		Date date3 = sdf.parse(no);
		// Both times still ahead of now gives 1 or 2, and both already passed gives 3 or 4.
		// Anything else, including a time equal to now, gives 5 or 6. Example: now 10:00, on
		// 09:00, off 12:00 is not cases 1–4, and on is not after off, so 6 is returned.
		if (date1.after(date3) && date2.after(date3)) {
			if (date2.after(date1)) {
				toast(getResources().getString(R.string.smart_toast_bl_task_time1));
				return 1;
			} else {
				toast(getResources().getString(R.string.smart_toast_bl_task_time2));
				return 2;
			}
		} else if (date3.after(date2) && date3.after(date1)) {
			if (date2.after(date1)) {
				toast(getResources().getString(R.string.smart_toast_bl_task_time3));
				return 3;
			} else {
				toast(getResources().getString(R.string.smart_toast_bl_task_time4));
				return 4;
			}
		} else {
			if (date2.after(date1)) {
				toast(getResources().getString(R.string.smart_toast_bl_task_time5));
				return 5;
			} else {
				toast(getResources().getString(R.string.smart_toast_bl_task_time6));
				return 6;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.tv_ontime:
			// The picker opens at the field's current text; onTimeSet later uses the flags set
			// here to choose the target field.
			pickingOnTime = true;
			pickingOffTime = false;
			String noOnTime = onTimeView.getText().toString();
			new CancellableTimePickerDialog(this, this,
					StringUtils.getSplitInt(noOnTime, 0), StringUtils.getSplitInt(noOnTime, 1)).show();
			break;

		case R.id.tv_offtime:
			pickingOffTime = true;
			pickingOnTime = false;
			String noOffTime = offTimeView.getText().toString();
			new CancellableTimePickerDialog(this, this,
					StringUtils.getSplitInt(noOffTime, 0), StringUtils.getSplitInt(noOffTime, 1)).show();
			break;
		}
		
	}

	@Override
	public void getSocketFailure() {
		// retryCount is reset to 0 only in initData2. So one load gets one delayed retry, and a
		// second failure closes the progress dialog and shows an error.
		if (retryCount == 0) {
			// 第一次失败，1秒之后再试一次
			++retryCount;
			handler.sendEmptyMessageDelayed(256, 1000);
		} else {
			// 解除等待框
			ProgressDialogUtils.dismiss();
			
			// 吐丝
			showToastIfNotEmpty("获取插座数据失败");
		}
	}

	@Override
	public void getSocketSuccess(final ResSDKBLSP2Model model) {
		// 解除等待框
		ProgressDialogUtils.dismiss();
		
		if (model == null) return;
		
		// applyStatus touches the views, so it is posted to the UI thread whichever thread the
		// callback arrives on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				applyStatus(model);
			}
		});
	}

	@Override
	public void controlSocketFailure() {
		// 解除等待框
		ProgressDialogUtils.dismiss();
		
		// 吐丝
		showToastIfNotEmpty("插座控制失败");
	}

	@Override
	public void controlSocketSuccess() {
		// 解除等待框
		ProgressDialogUtils.dismiss();
		
		// 吐丝
		showToastIfNotEmpty("插座控制成功");
	}

	@Override
	public void socketTaskFailure() {
		// 解除等待框
		ProgressDialogUtils.dismiss();
		
		// 吐丝
		showToastIfNotEmpty("插座任务设置失败");
	}

	@Override
	public void socketTaskSuccess() {
		// 解除等待框
		ProgressDialogUtils.dismiss();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The time-range hint is shown only for the "BL_SPMiniV2" type with timing on.
					// A time that will not parse is caught and printed, and no toast is shown.
					if ("BL_SPMiniV2".equals(device.device_type)) {
						if (timingBox.isChecked()) {
							checkTimeRange();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Log.i("dawn", TAG2 + " hourOfDay = " + hourOfDay + " minute = " + minute
				+ " isOntime = " + pickingOnTime + " isOfftime = " + pickingOffTime);
		
		String noTime = StringUtils.twoDigit(hourOfDay) + ":" + StringUtils.twoDigit(minute);
		// The picker's value is saved as zero-padded HH:mm, for example 7 and 5 become "07:05".
		// Both flags are then cleared, and the task is sent even if neither field was chosen.
		if (pickingOnTime) {
			onTimeView.setText(noTime);
		}
		if (pickingOffTime) {
			offTimeView.setText(noTime);
		}
		pickingOnTime = false;
		pickingOffTime = false;
		
		// 提交任务
		sendTask();
	}

}
