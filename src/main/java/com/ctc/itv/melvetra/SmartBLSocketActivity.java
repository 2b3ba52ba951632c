/*
 * Shows and controls one smart socket's power state and a single on/off timer task, talking to a
 * background service only through broadcasts. On start the device is looked up by the
 * "device_url_id" extra, a SocketReceiver is registered, and a "getSocketState" broadcast asks for
 * the current state. SocketReceiver turns replies into numbered messages on handler, which updates
 * the views and clears busy. Edits to times, weekdays or modes change the repeat flags and text
 * fields, and a SmartBLSocketTask rebuilt from them is broadcast as "setSocketTask". While busy is
 * set, a second switch or timer toggle only shows a busy toast.
 */
package com.ctc.itv.melvetra;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvetra.bean.EntityDevice;
import com.melvetra.bean.SmartBLSocketTask;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.TimeSelectDialog;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartBLSocketActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_bl_socket;
	}

	private final String tag = "SmartBLSocketActivity ";
	private int deviceUrlId = -1;
	/**
	 * Null when no row matches; every send method then posts the failure message instead of
	 * broadcasting.
	 */
	private EntityDevice device;
	private DeviceDao dbHelper;
	private Intent intent;

	ImageView switchImage;
	private ImageView timingImage;
	private ImageView weekImage;
	private ImageView onceImage;
	private ImageView everydayImage;
	private ImageView taskImage;
	private TextView onTimeText;
	private TextView offTimeText;
	private Button mondayButton;
	private Button tuesdayButton;
	private Button wednesdayButton;
	private Button thursdayButton;
	private Button fridayButton;
	private Button saturdayButton;
	private Button sundayButton;

	/**
	 * Assumed on until the first state reply; toggleSocketSwitch flips it before the service
	 * confirms.
	 */
	boolean socketOn = true;
	private boolean timingOn = true;
	private boolean onceMode = true;
	private SmartBLSocketTask task;
	private boolean repeatSunday;
	private boolean repeatMonday;
	private boolean repeatTuesday;
	private boolean repeatWednesday;
	private boolean repeatThursday;
	private boolean repeatFriday;
	private boolean repeatSaturday;

	/**
	 * Created once in loadData and passed to every time dialog.
	 */
	private Calendar calendar;

	private SocketReceiver socketReceiver;

	/**
	 * Set by the switch and timer toggles and cleared only by the failure, switch-success or
	 * task-success messages.
	 */
	boolean busy = false;
	/**
	 * True only while a switch command awaits its reply, so a failure can undo the early flip
	 * without touching a failed timer request.
	 */
	private boolean switchPending = false;

	/**
	 * 处理插座广播返回的结果
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// The what codes come from SocketReceiver, which maps broadcast commands to them, or
			// from local posts in this class.
			switch (msg.what) {
			// State reply: arg1 of 1 shows on, anything else, including the receiver's -1 default,
			// shows off; obj holds the task list JSON or null.
			case 65558:
				socketOn = msg.arg1 == 1;
				switchImage.setImageResource(socketOn ? R.drawable.btn_smart_socket_switch_on : R.drawable.btn_smart_socket_switch_off);
				parseTask((String) msg.obj);
				break;
			// Failure, also posted locally when no device or MAC is known; only a pending switch
			// is reverted, so a failed timer request leaves its views as the user set them.
			case 65559:
				if(switchPending){
					switchPending = false;
					socketOn = !socketOn;
					switchImage.setImageResource(socketOn ? R.drawable.btn_smart_socket_switch_on : R.drawable.btn_smart_socket_switch_off);
				}
				busy = false;
				ProcessUtil.dismissProgressdialog();
				toast(getString(R.string.fail));
				break;
			// Posted when a toggle is tapped while busy; it changes no state.
			case 65602:
				toast(getString(R.string.socket_busy));
				break;
			// socketOn was already flipped by toggleSocketSwitch, so the toast reports the new
			// state.
			case 65557:
				switchPending = false;
				busy = false;
				ProcessUtil.dismissProgressdialog();
				if(socketOn){
					toast(getString(R.string.socket_set_open));
				}else{
					toast(getString(R.string.socket_set_close));
				}
				break;
			case 65603:
				busy = false;
				ProcessUtil.dismissProgressdialog();
				toast(getString(R.string.success));
				break;
			default:
				break;
			}
		}
	};



	/**
	 * The receiver is registered before the state request is broadcast so a reply has somewhere to
	 * go.
	 */
	private void loadData() {
		deviceUrlId = getIntent().getIntExtra("device_url_id", -1);
		dbHelper = DeviceDao.getInstance(this);
		calendar = Calendar.getInstance();
		loadDevice();

		registerSocketReceiver();
		requestSocketState(); 
	}

	private void loadDevice(){
		// Only the first matching row is used; a null or empty result leaves device null and the
		// default title.
		List<EntityDevice> devices = dbHelper.queryDevices("device_url_id = ? ", new String[]{deviceUrlId + ""});
		if(devices != null && devices.size() > 0){
			device = devices.get(0);
			String device_name = device.getDevice_name();
			if(!StringUtils.isBlank(device_name)){
				setTitle(R.drawable.ym_any_back,device_name,0);
			}
		}
	}

	/**
	 * 把repeat的位值解析成周日到周六的选择状态，repeat为0时为单次模式
	 */
	private void parseRepeat(int repeat){

		if(repeat == 0){
			onceMode = true;
		}else{
			onceMode = false;
		}

		// Bits are peeled from Saturday (64) down to Sunday (1); e.g. 62 gives Monday to Friday
		// with both weekend days off. Values above 127 are not masked: 128 leaves 64 after this
		// step and marks every day. A negative value clears all days but leaves onceMode false.
		if(repeat >= 64){
			repeatSaturday = true;
			repeat-=64;
		}else{
			repeatSaturday = false;
		}

		if(repeat >= 32){
			repeatFriday = true;
			repeat-=32;
		}else{
			repeatFriday = false;
		}

		if(repeat >= 16){
			repeatThursday = true;
			repeat-=16;
		}else{
			repeatThursday = false;
		}

		if(repeat >= 8){
			repeatWednesday = true;
			repeat-=8;
		}else{
			repeatWednesday = false;
		}

		if(repeat >= 4){
			repeatTuesday = true;
			repeat-=4;
		}else{
			repeatTuesday = false;
		}

		if(repeat >= 2){
			repeatMonday = true;
			repeat-=2;
		}else{
			repeatMonday = false;
		}

		if(repeat >= 1){
			repeatSunday = true;
			repeat-=1;
		}else{
			repeatSunday = false;
		}
	}

	/**
	 * Both listeners write the chosen time into the text field first, because applyChanges builds
	 * the task from that text.
	 */
	private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			showOnTime(hourOfDay, minute);
			applyChanges();
		}
	};
	private TimePickerDialog.OnTimeSetListener offTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			showOffTime(hourOfDay, minute);
			applyChanges();
		}
	};

	/**
	 * Gives zero-padded HH:mm, e.g. hour 7 and minute 5 become "07:05".
	 */
	final void showOnTime(int hour,int minute){
		StringBuilder sb = new StringBuilder();
		sb.append(formatTime(hour)).append(":").append(formatTime(minute));
		if(sb != null){
			onTimeText.setText(sb.toString());
		}
	}

	final void showOffTime(int hour,int minute){
		StringBuilder sb = new StringBuilder();
		sb.append(formatTime(hour)).append(":").append(formatTime(minute));
		if(sb != null){
			offTimeText.setText(sb.toString());
		}
	}

	/**
	 * Pads single digits only; 10 and above are returned unchanged.
	 */
	private String formatTime(int time){
		return time >= 10 ? String.valueOf(time) : "0" + String.valueOf(time);
	}

	/**
	 * 解析查询到的定时任务列表，只取第一个任务
	 */
	private void parseTask(String taskJson){
		// Null or an empty array means no timer; only element 0 of a non-empty array is used, read
		// as a string and parsed again.
		if(taskJson == null){
			showTimingOff();
		}else{
			try {
				JSONArray array = new JSONArray(taskJson);
				if(array.length() == 0){
					showTimingOff();
				}else{
					parseTaskJson(array.getString(0));
					showTimingOn();
					showTask();
				}
			} catch (Exception e) {
				e.printStackTrace();
				task = null;
				showTimingOff();
			}
		}
	}

	/**
	 * enable is set to 1 whatever the JSON holds; on_time, off_time and repeat must all be present
	 * or a JSONException is thrown to parseTask.
	 */
	private void parseTaskJson(String json) throws JSONException{
		JSONObject object = new JSONObject(json);
		task = new SmartBLSocketTask();
		task.setEnable(1);
		task.setOn_time(object.getString("on_time"));
		task.setOff_time(object.getString("off_time"));
		task.setRepeat(object.getInt("repeat"));
	}

	/**
	 * Only broadcasts with this action reach SocketReceiver; it is unregistered in onDestroy.
	 */
	private void registerSocketReceiver(){
		socketReceiver = new SocketReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.SmartSocketActivity.SocketReceiver");
		registerReceiver(socketReceiver, filter);
	}

	/**
	 * A reply carrying command "getSocketState" is turned by SocketReceiver into message 65558.
	 */
	private void requestSocketState(){
		Log.i("dawn",tag + " get socket state");
		// With no device or MAC nothing is broadcast; the failure message is posted so busy and
		// the progress dialog are still reset.
		if(device == null || StringUtils.isBlank(device.getMac())){
			handler.sendEmptyMessage(65559);
		}else{
			intent = new Intent();
			intent.setAction("com.BroadLinkService.BroadLinkReceiver");
			intent.putExtra("command", "getSocketState");
			intent.putExtra("mac", device.getMac());
			sendBroadcast(intent);
		}
	}

	/**
	 * state is 0 to turn off and 1 to turn on, as passed by toggleSocketSwitch.
	 */
	private void sendSocketState(int state){
		Log.i("dawn",tag + " set socket state = " + state);
		if(device == null || StringUtils.isBlank(device.getMac())){
			handler.sendEmptyMessage(65559);
		}else{
			intent = new Intent();
			intent.setAction("com.BroadLinkService.BroadLinkReceiver");
			intent.putExtra("command", "setSocketState");
			intent.putExtra("mac", device.getMac());
			intent.putExtra("state", state);
			sendBroadcast(intent);
		}
	}

	/**
	 * Timer on hides taskImage and timer off shows it, so the two states swap that view.
	 */
	private void showTimingOn(){
		timingImage.setImageResource(R.drawable.btn_smart_socket_switch_on);
		timingOn = true;

		taskImage.setVisibility(View.GONE);
	}

	private void showTimingOff(){
		timingImage.setImageResource(R.drawable.btn_smart_socket_switch_off);
		timingOn = false;

		taskImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Time strings from the task are shown as received and skipped when null or empty, keeping the
	 * previous text.
	 */
	final void showTask(){
		if(task != null){
			String on = task.getOn_time();
			String off = task.getOff_time();
			int repeat = task.getRepeat();

			if(!(on == null || "".equals(on))){
				onTimeText.setText(on);
			}
			if(!(off == null || "".equals(off))){
				offTimeText.setText(off);
			}
			//将repeat对应到周一到周日的值
			parseRepeat(repeat);
			parseRepeat(repeat);
			//更新星期的ui
			updateRepeatViews();
		}
	}

	/**
	 * The task travels as a Serializable in a Bundle with the MAC and name; after the timer is
	 * turned off task is null, so the bundle carries null.
	 */
	final void sendSocketTask(){
		if(device == null || StringUtils.isBlank(device.getMac())){
			handler.sendEmptyMessage(65559);
		}else{
			intent = new Intent();
			intent.setAction("com.BroadLinkService.BroadLinkReceiver");
			intent.putExtra("command", "setSocketTask");
			Bundle bundle = new Bundle();
			bundle.putSerializable("task", task);
			bundle.putString("mac", device.getMac());
			bundle.putString("name", device.getDevice_name());
			intent.putExtra("bundle", bundle);
			sendBroadcast(intent);
		}
	}

	private void findViews(){
		switchImage = (ImageView) findViewById(R.id.iv_switch);
		timingImage = (ImageView) findViewById(R.id.iv_timing);
		onceImage = (ImageView)findViewById(R.id.iv_once);
		everydayImage = (ImageView)findViewById(R.id.iv_everyday);
		taskImage = (ImageView)findViewById(R.id.iv_task);
		weekImage = (ImageView)findViewById(R.id.iv_week);

		onTimeText = (TextView)findViewById(R.id.tv_ontime);
		offTimeText = (TextView)findViewById(R.id.tv_offtime);

		mondayButton = (Button)findViewById(R.id.monday);
		tuesdayButton = (Button)findViewById(R.id.tuesday);
		wednesdayButton = (Button)findViewById(R.id.wednesday);
		thursdayButton = (Button)findViewById(R.id.thursday);
		fridayButton = (Button)findViewById(R.id.friday);
		saturdayButton = (Button)findViewById(R.id.saturday);
		sundayButton = (Button)findViewById(R.id.sunday);

		onceImage = (ImageView)findViewById(R.id.iv_once);

	}

	private void setClickListeners(){

		timingImage.setOnClickListener(this);
		everydayImage.setOnClickListener(this);
		timingImage.setOnClickListener(this);
		switchImage.setOnClickListener(this);
		taskImage.setOnClickListener(this);
		onceImage.setOnClickListener(this);
		offTimeText.setOnClickListener(this);
		onTimeText.setOnClickListener(this);

		mondayButton.setOnClickListener(this);
		tuesdayButton.setOnClickListener(this);
		wednesdayButton.setOnClickListener(this);
		thursdayButton.setOnClickListener(this);
		fridayButton.setOnClickListener(this);
		saturdayButton.setOnClickListener(this);
		sundayButton.setOnClickListener(this);
	}

	/**
	 * loadData runs before findViews; its only early effect on views is through messages posted to
	 * handler, which are queued rather than run at once.
	 */
	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.activity_smart_bl_socket);

		// Default title; loadData, called next, replaces it with the device name when one is
		// stored.
		setTitle(R.drawable.ym_any_back,"智能插座",0);

		loadData();
		findViews();
		setClickListeners();
	}

	@Override
	public void leftIconAction(View v) {
		super.leftIconAction(v);
		finish();
	}

	/**
	 * Day buttons map to 0 for Sunday through 6 for Saturday, the same order as the bits in
	 * computeRepeatBits.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_switch:
			toggleSocketSwitch();
			break;
		case R.id.iv_timing:
			toggleTimingSwitch();
			break;
		case R.id.tv_ontime:
			new TimeSelectDialog(this,onTimeSetListener,calendar).show();
			break;
		case R.id.tv_offtime:
			new TimeSelectDialog(this,offTimeSetListener,calendar).show();
			break;
		case R.id.iv_once:
			onOnceClicked();
			break;
		case R.id.iv_everyday:
			onEverydayClicked();
			break;
		case R.id.wednesday:
			toggleRepeatDay(3);
			break;
		case R.id.tuesday:
			toggleRepeatDay(2);
			break;
		case R.id.monday:
			toggleRepeatDay(1);
			break;
		case R.id.thursday:
			toggleRepeatDay(4);
			break;
		case R.id.friday:
			toggleRepeatDay(5);
			break;
		case R.id.saturday:
			toggleRepeatDay(6);
			break;
		case R.id.sunday:
			toggleRepeatDay(0);
			break;
		default:
			break;
		}
	}

	/**
	 * The image and socketOn flip before the service answers; busy blocks another tap, and
	 * switchPending lets the failure message flip them back.
	 */
	private void toggleSocketSwitch(){
		if(socketOn && !busy){//开着，未忙就关闭他
			Log.i("dawn",tag + " close socket");
			switchImage.setImageResource(R.drawable.btn_smart_socket_switch_off);
			socketOn = false;
			busy = true;
			switchPending = true;
			sendSocketState(0);
		}else if(!socketOn && !busy){
			Log.i("dawn",tag + " open socket");
			switchImage.setImageResource(R.drawable.btn_smart_socket_switch_on);
			socketOn = true;
			busy = true;
			switchPending = true;
			sendSocketState(1);
		}else{
			Log.i("dawn",tag + " socket switch ing");
			handler.sendEmptyMessage(65602);
		}
	}

	/**
	 * Turning off clears task and sends it as null. Turning on clears every weekday, sets
	 * onceMode, then applyChanges sends a task built from the current time texts. busy stays set
	 * until a task-success or failure message.
	 */
	private void toggleTimingSwitch(){
		if(timingOn && !busy){
			timingImage.setImageResource(R.drawable.btn_smart_socket_switch_off);
			timingOn = false;
			busy = true;
			task = null;
			taskImage.setVisibility(View.VISIBLE);
			sendSocketTask();
		}else if(!timingOn && !busy){
			timingImage.setImageResource(R.drawable.btn_smart_socket_switch_on);
			timingOn = true;
			busy = true;
			taskImage.setVisibility(View.GONE);
			selectEverydayMode();
			applyChanges();
		}else{
			Log.i("dawn",tag + " socket timing ing");
			handler.sendEmptyMessage(65602);
		}
	}

	/**
	 * Alternates on each tap: with onceMode true it selects Monday to Friday (repeat 62) and
	 * clears onceMode, otherwise it clears every day (repeat 0) and sets onceMode; either way the
	 * task is rebuilt and sent. onEverydayClicked behaves the same.
	 */
	private void onOnceClicked(){
		Log.i("dawn",tag + "click once");
		if(onceMode){
			selectOnceMode();
			updateRepeatViews();
			buildTaskFromUi();
			sendSocketTask();
		}else{
			selectEverydayMode();
			updateRepeatViews();
			buildTaskFromUi();
			sendSocketTask();
		}
	}

	private void onEverydayClicked(){
		if(onceMode){
			selectOnceMode();
			updateRepeatViews();
			buildTaskFromUi();
			sendSocketTask();
		}else{
			selectEverydayMode();
			updateRepeatViews();
			buildTaskFromUi();
			sendSocketTask();
		}
	}

	/**
	 * Leaves onceMode false, which lets toggleRepeatDay edit days.
	 */
	private void selectOnceMode(){
		repeatMonday = true;
		repeatTuesday = true;
		repeatWednesday = true;
		repeatThursday = true;
		repeatFriday = true;
		repeatSaturday = false;
		repeatSunday = false;		
		onceMode = false;
	}

	/**
	 * Repeat becomes 0, the value parseRepeat reads as onceMode true.
	 */
	private void selectEverydayMode(){
		repeatMonday = false;
		repeatTuesday = false;
		repeatWednesday = false;
		repeatThursday = false;
		repeatFriday = false;
		repeatSaturday = false;
		repeatSunday = false;
		onceMode = true;
	}

	private void setSelectedStyle(Button button){
		button.setTextColor(getResources().getColor(R.color.white));
		button.setBackgroundResource(R.drawable.bg_smart_socket_select);
	}

	private void setUnselectedStyle(Button button){
		button.setTextColor(getResources().getColor(R.color.yellow));
		button.setBackgroundResource(R.drawable.bg_smart_socket_unselect);
	}

	// day：0为周日，1到6为周一到周六
	private void toggleRepeatDay(int day){
		// With onceMode true, day taps are ignored and nothing is sent.
		if(!onceMode){
			switch (day) {
			case 0:
				if(repeatSunday){
					repeatSunday = false;
				}else{
					repeatSunday = true;
				}
				break;
			case 1:
				if(repeatMonday){
					repeatMonday = false;
				}else{
					repeatMonday = true;
				}
				break;
			case 2:
				if(repeatTuesday){
					repeatTuesday = false;
				}else{
					repeatTuesday = true;
				}
				break;
			case 3:
				if(repeatWednesday){
					repeatWednesday = false;
				}else{
					repeatWednesday = true;
				}
				break;
			case 4:
				if(repeatThursday){
					repeatThursday = false;
				}else{
					repeatThursday = true;
				}
				break;
			case 5:
				if(repeatFriday){
					repeatFriday = false;
				}else{
					repeatFriday = true;
				}
				break;
			case 6:
				if(repeatSaturday){
					repeatSaturday = false;
				}else{
					repeatSaturday = true;
				}
				break;
			default:
				break;
			}
			applyChanges();//更新ui并同步数据
		}
	}

	/**
	 * Views are refreshed first, then the task is built from the text fields and flags, then
	 * broadcast.
	 */
	private void applyChanges(){
		/**
		 * 把ui更新成我要的每日反复或者一次
		 */
		updateRepeatViews();
		buildTaskFromUi();
		sendSocketTask();
	}

	/**
	 * Times are copied from the text fields as displayed, so they hold whatever showOnTime,
	 * showOffTime or showTask last wrote.
	 */
	final void buildTaskFromUi(){
		task = new SmartBLSocketTask();
		task.setEnable(1);
		task.setOn_time(onTimeText.getText().toString());
		task.setOff_time(offTimeText.getText().toString());
		int r = computeRepeatBits();
		task.setRepeat(r);
		handler.removeMessages(65592);
	}

	/**
	 * Inverse of parseRepeat for values 0 to 127; e.g. Saturday and Sunday give 64 + 1 = 65.
	 */
	private int computeRepeatBits(){
		int repeat = 0;
		if(repeatSunday){
			repeat+=1;
		}
		if(repeatMonday){
			repeat+=2;
		}
		if(repeatTuesday){
			repeat+=4;
		}
		if(repeatWednesday){
			repeat+=8;
		}
		if(repeatThursday){
			repeat+=16;
		}
		if(repeatFriday){
			repeat+=32;
		}
		if(repeatSaturday){
			repeat+=64;
		}
		return repeat;
	}

	private void updateRepeatViews(){
		if(repeatMonday){
			setSelectedStyle(mondayButton);
		}else{
			setUnselectedStyle(mondayButton);
		}
		if(repeatTuesday){
			setSelectedStyle(tuesdayButton);
		}else{
			setUnselectedStyle(tuesdayButton);
		}
		if(repeatWednesday){
			setSelectedStyle(wednesdayButton);
		}else{
			setUnselectedStyle(wednesdayButton);
		}
		if(repeatThursday){
			setSelectedStyle(thursdayButton);
		}else{
			setUnselectedStyle(thursdayButton);
		}
		if(repeatFriday){
			setSelectedStyle(fridayButton);
		}else{
			setUnselectedStyle(fridayButton);
		}
		if(repeatSaturday){
			setSelectedStyle(saturdayButton);
		}else{
			setUnselectedStyle(saturdayButton);
		}
		if(repeatSunday){
			setSelectedStyle(sundayButton);
		}else{
			setUnselectedStyle(sundayButton);
		}
		//notify icon modes
		if(onceMode){
			onceImage.setImageResource(R.drawable.btn_smart_socket_switch_on);
			everydayImage.setImageResource(R.drawable.btn_smart_socket_switch_off);
			weekImage.setVisibility(View.VISIBLE);
		}else{
			onceImage.setImageResource(R.drawable.btn_smart_socket_switch_off);
			everydayImage.setImageResource(R.drawable.btn_smart_socket_switch_on);
			weekImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Unregistering stops further replies from reaching this activity's handler; the dialog is
	 * dismissed in case a request was still open.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(socketReceiver != null){
			unregisterReceiver(socketReceiver);
		}
		ProcessUtil.dismissProgressdialog();
		if(handler != null){
			handler.removeMessages(65592);
		}
	}
}
