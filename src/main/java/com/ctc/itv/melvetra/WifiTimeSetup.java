/*
 * Screen for switching the gateway's daily Wi-Fi timer on or off and choosing its start and end
 * times. onCreate loads the last known timer from shared preferences into serviceRes, binds the
 * views and draws them from that object. Each change (a toggle tap, a time picked in the dialog,
 * or a time returned by the token dialog) sets pickMode and selectedTime and then calls
 * sendWifiTimer, which builds a SET_HG_WIFI_TIMER JSON body, keeps it in requestBody and queues
 * the request. WifiTimerResponseHandler later reads requestBody back, stores the sent values in
 * serviceRes and preferences on success, and redraws.
 */
package com.ctc.itv.melvetra;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.smart.router.token.AccessTokenFetcher;
import com.melvetra.http.UrlUtil;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.http.parser.ParserReturnImp_OnlyResult;
import com.melvetra.http.request.RequestMessager;
import com.smart.ui.dialog.CancellableTimePickerDialog;
import com.melvetra.bean.GetServiceRes;
import com.melvetra.config.AppConfig;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.root.BaseApplication;
import com.smart.router.utils.DebugLog;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.StringUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiTimeSetup extends BaseActivity implements View.OnClickListener{
	private LinearLayout startTimeLayout,stopTimeLayout;
	private ImageView switchImage,backIcon;
	private TextView startTimeText,stopTimeText;
	/**
	 * Last confirmed timer; refreshViews and sendWifiTimer read it, and only the response handler
	 * changes it, after a successful reply.
	 */
	GetServiceRes serviceRes;
	/**
	 * JSON of the latest request; the response handler parses this string to learn what was
	 * actually applied.
	 */
	String requestBody;
	// 1: enable/disable toggle, 2: start time picked, 3: end time picked
	int pickMode;
	/**
	 * "HH:mm" chosen for the start or end field; blank for a toggle, where pickMode 1 makes
	 * sendWifiTimer ignore it.
	 */
	String selectedTime; 
	private Calendar calendar;
	/**
	 * Filled by timeSetListener just before applyTimeSelection formats them.
	 */
	int hour;
	int minute;
	Handler responseHandler = new WifiTimerResponseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView in bindViews, because a window feature cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Comes before bindViews because refreshViews, called at the end of bindViews, reads
		// serviceRes.
		loadSettings();
		bindViews();
		addListener();
	}

	/**
	 * Missing keys fall back to timer off ("0"), 06:00 to 23:00 and a DAY cycle; LED values are
	 * loaded too, but only the Wi-Fi ones are shown here.
	 */
	public void loadSettings() {
		SharedPreferences shas = BaseApplication.getShares();
		serviceRes = new GetServiceRes();
		serviceRes.setLEDControlCycle(shas.getString("CURSERVICE_LED_CONTROLCYCLE","DAY"));
		serviceRes.setLEDEnable(shas.getString("CURSERVICE_LED_ENABLE","0"));
		serviceRes.setLEDEndTime(shas.getString("CURSERVICE_LED_ENDTIME","23:00"));
		serviceRes.setLEDStartTime(shas.getString("CURSERVICE_LED_STARTTIME","06:00"));
		serviceRes.setLEDStatus(shas.getString("CURSERVICE_LED_STATUS","OFF"));
		
		serviceRes.setWifiControlCycle(shas.getString("CURSERVICE_WIFI_CONTROLCYCLE","DAY"));
		DebugLog.i("tags","=============22=========="+shas.getString("CURSERVICE_WIFI_ENABLE","0"));
		serviceRes.setWifiEnable(shas.getString("CURSERVICE_WIFI_ENABLE","0"));
		serviceRes.setWifiStartTime(shas.getString("CURSERVICE_WIFI_STARTTIME","06:00"));
		serviceRes.setWifiEndTime(shas.getString("CURSERVICE_WIFI_ENDTIME","23:00"));
	}
	
	public void bindViews() {
		setContentView(R.layout.wifi_time_setup);
		switchImage = (ImageView) findViewById(R.id.open_or_closeId);
		backIcon = (ImageView) findViewById(R.id.more_icon);
		startTimeText = (TextView) findViewById(R.id.start_time_text);
		stopTimeText = (TextView) findViewById(R.id.stop_time_text);
		startTimeLayout = (LinearLayout) findViewById(R.id.startTimesetId);
		stopTimeLayout = (LinearLayout) findViewById(R.id.stopTimesetId);
		refreshViews();
	}
	
	public void refreshViews() {
		// Only "0" counts as off; any other stored value draws the switch as on and enables both
		// time rows.
		if(serviceRes.getWifiEnable().equals("0")) {
			switchImage.setImageResource(R.drawable.ym_any_toggle_off);
			startTimeLayout.setEnabled(false);
			stopTimeLayout.setEnabled(false);
		}else {
			switchImage.setImageResource(R.drawable.ym_any_toggle_on);
			startTimeLayout.setEnabled(true);
			stopTimeLayout.setEnabled(true);
		}
		// Stored times are padded for display, e.g. "6:0" becomes "06:00".
		startTimeText.setText(normalizeStartTime(serviceRes.getWifiStartTime()));
		stopTimeText.setText(normalizeEndTime(serviceRes.getWifiEndTime()));
	}
	
	@Override
	public void addListener() {
		startTimeLayout.setOnClickListener(this);
		stopTimeLayout.setOnClickListener(this);
		switchImage.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// Request code 100 is the token-error dialog opened by WifiTimerResponseHandler.
		if (requestCode == 100)
		{
			if (resultCode == 1001) 
			{
				String getTime = data.getStringExtra("NEWTIME");
				Toast.makeText(getBaseContext(), "已选时间："+getTime, Toast.LENGTH_SHORT).show();
				// Only the hour is padded here, e.g. "7:30" gives "07:30"; the request is then
				// resent with the current pickMode and the timer switched on.
				String[] times = getTime.split(":");
				if(times.length >= 2) {
					if(times[0].length() <= 1) {
						times[0] = "0"+times[0];
					}
					selectedTime = times[0]+":"+ times[1];
					Log.v("tag11",selectedTime+"---11");
					sendWifiTimer(true);
				}
			} else if(resultCode == 2005) {
				// Result 2005 blanks the stored token, clears user and gateway data, and returns
				// to login in a new, cleared task so Back cannot reach this screen.
				new AccessTokenFetcher(this).save("", "", "", "");
				BaseApplication.getHelper().clearUserInfo();
				BaseApplication.getHelper().deleteGateway();
				AppConfig.currentGateway=null;
				toast("用户已退出登录");
				Intent activityIntent = new Intent();
				activityIntent.setClass(WifiTimeSetup.this, LoginActivity.class);
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(activityIntent);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.open_or_closeId:
			// pickMode 1 makes sendWifiTimer reuse both stored times; the enable flag flips, so a
			// stored "0" sends true and anything else sends false.
			pickMode = 1;
			selectedTime = "";
			if(serviceRes != null && serviceRes.getWifiEnable() != null) {
				sendWifiTimer(serviceRes.getWifiEnable().equals("0") ? true : false);
			}
			break;
		case R.id.more_icon:
			finish();
			System.gc();
			break;
		case R.id.startTimesetId:
			DebugLog.i("tags","==========start=====");
			pickMode = 2;
			// Prefills the picker from the shown text, e.g. "06:30" gives hour 6 and minute 30;
			// text without a colon opens the picker at 0:00.
			String[] times = startTimeText.getText().toString().split(":");
			if(times != null && times.length >= 2) {
				AppConfig.hour = Integer.parseInt(times[0]);
				AppConfig.minute = Integer.parseInt(times[1]);
			}else {
				AppConfig.hour = 0;
				AppConfig.minute = 0;
			}
			calendar = Calendar.getInstance();
			CancellableTimePickerDialog dateTimePicKDialog=new CancellableTimePickerDialog(WifiTimeSetup.this,timeSetListener ,AppConfig.hour, AppConfig.minute);
			dateTimePicKDialog.show();
			break;
		case R.id.stopTimesetId:
			pickMode = 3;
			DebugLog.i("tags","==========stop=====");
			intent = new Intent();
			// Same prefill as for the start row, but read from the end-time text; pickMode 3 makes
			// the picked time the EndTime.
			times = stopTimeText.getText().toString().split(":");
			if(times != null && times.length >= 2) {
                AppConfig.hour = Integer.parseInt(times[0]);
                AppConfig.minute = Integer.parseInt(times[1]);
			}else {
				AppConfig.hour = 0;
				AppConfig.minute = 0;
			}
			calendar = Calendar.getInstance();
			CancellableTimePickerDialog dateTimePicKDialog1=new CancellableTimePickerDialog(WifiTimeSetup.this, timeSetListener,AppConfig.hour, AppConfig.minute);
			dateTimePicKDialog1.show();
			break;
		default:
			break;
		}
	}
	/**
	 * The progress dialog shown first is dismissed by the response handler. Example: stored 06:00
	 * to 23:00, pickMode 3 and selectedTime "22:15" send StartTime 06:00, EndTime 22:15 and Enable
	 * "1". ControlCycle is always DAY, whatever value was loaded.
	 */
	private void sendWifiTimer(boolean enable) {
		try {
			ProcessUtil.showProgressDialog(WifiTimeSetup.this,"",true);
			org.json.JSONObject jsobj = new org.json.JSONObject();
			jsobj.put("CmdType", "SET_HG_WIFI_TIMER");
			if(pickMode == 2) {
				jsobj.put("StartTime", selectedTime);
				jsobj.put("EndTime",serviceRes.getWifiEndTime());
			}else if(pickMode == 3){
				jsobj.put("StartTime", serviceRes.getWifiStartTime());
				jsobj.put("EndTime", selectedTime);
			}else {
				jsobj.put("StartTime", serviceRes.getWifiStartTime());
				jsobj.put("EndTime",serviceRes.getWifiEndTime());
			}
			jsobj.put("Enable", enable ? "1" : "0");
			jsobj.put("ControlCycle", "DAY");
			jsobj.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
			// Kept so the response handler can store exactly the values sent.
			requestBody = jsobj.toString();
			RequestMessager.addRequestEvent(this,UrlUtil.getRequestEvent("SET_HG_WIFI_TIMER", WifiTimeSetup.this, requestBody, new ParserReturnImp_OnlyResult(
		         responseHandler)));  
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private String padTwoDigits(int val) {
		// 7 gives "07" and 12 gives "12".
		return val >= 10 ? String.valueOf(val) : "0"+String.valueOf(val);
	}
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			WifiTimeSetup.this.hour = hourOfDay;
			WifiTimeSetup.this.minute = minute;
			applyTimeSelection();
		}
	};
	
	/**
	 * Hour 9 and minute 5 give "09:05"; enable is always true, so picking a time also switches the
	 * timer on.
	 */
	final void applyTimeSelection() {
		selectedTime = padTwoDigits( hour )+":"+padTwoDigits( minute );
		Log.v("tag11",selectedTime+"---1");
		sendWifiTimer(true);
	}
	Timer timer = new Timer();
	/**
	 * A message with what == 1 dismisses the progress dialog; timerTask posts it from the timer
	 * thread to the thread that owns this handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ProcessUtil.dismissProgressdialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling ends the Timer's background thread when the screen closes.
		if(timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Null input, or input without a colon, gives "23:00"; otherwise both fields are padded, e.g.
	 * "9:5" gives "09:05", and any parts after the second are dropped.
	 */
	public String normalizeEndTime(String endtime) {
		String endTime = "23:00";
		if(endtime == null) {
			return endTime;
		}
		
		String[] times = endtime.split(":");
		if(times.length >= 2) {
			if(times[0].length() <= 1) {
				times[0] = "0"+times[0];
			}
			if(times[1].length() <= 1) {
              times[1] = "0"+times[1];
          }
			endTime = times[0]+":"+ times[1];
		}
		return endTime;
	}

	/**
	 * Same rules as normalizeEndTime, with "06:00" as the fallback, e.g. "6:0" gives "06:00".
	 */
	public String normalizeStartTime(String starttime) {
		String startTime = "06:00";
		if(starttime == null) {
			return startTime;
		}
		String[] times = starttime.split(":");
		if(times.length >= 2) {
			if(times[0].length() <= 1) {
				times[0] = "0"+times[0];
			}
			if(times[1].length() <= 1) {
              times[1] = "0"+times[1];
          }
			startTime = times[0]+":"+ times[1];
		}
		return startTime;
	}

	/**
	 * The gateway's answer to SET_HG_WIFI_TIMER: once it is taken, the timer sent (switch, start
	 * and end) is kept in the settings store and shown; a refused token asks for a new sign-in.
	 */
	static class WifiTimerResponseHandler extends Handler {
		/**
		 * Holds the activity strongly, so the handler can reach its fields and views while a reply
		 * is pending.
		 */
		private final WifiTimeSetup screen;

		WifiTimerResponseHandler(WifiTimeSetup screen) {
			this.screen = screen;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs first on every outcome, so the dialog from sendWifiTimer never stays up.
			ProcessUtil.dismissProgressdialog();
			if (msg.what == 0) {
				try {
					// The values come from the request body, not from the reply, so the screen
					// shows what was asked for.
					JSONObject sent = new JSONObject(screen.requestBody);
					screen.serviceRes.setWifiEnable(sent.getString("Enable"));
					screen.serviceRes.setWifiStartTime(sent.getString("StartTime"));
					screen.serviceRes.setWifiEndTime(sent.getString("EndTime"));
					// commit writes synchronously, so the next loadSettings sees the new timer.
					BaseApplication.getShares().edit()
							.putString("CURSERVICE_WIFI_ENABLE", sent.getString("Enable"))
							.putString("CURSERVICE_WIFI_STARTTIME", sent.getString("StartTime"))
							.putString("CURSERVICE_WIFI_ENDTIME", sent.getString("EndTime")).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when parsing fails, and then redraws from the unchanged serviceRes.
				screen.refreshViews();
			} else if (msg.what == ParserInterface.TOKEN_ERROR) {
				// Its result comes back through onActivityResult with request code 100.
				Intent intent = new Intent(screen, MelveTraDialog.class);
				intent.putExtra("type", "TOKENERR");
				screen.startActivityForResult(intent, 100);
			} else {
				// Any other code leaves serviceRes unchanged, so the views keep their old state.
				screen.toast("设置失败，请稍后重试");
			}
		}
	}
}
