/*
 * Base screen for an infrared set-top-box remote. It loads a stored control record using the id
 * from the launching intent, takes that record's device MAC, and turns each remote button tap into
 * an infrared send. Subclasses choose the layout and key codes through setupBoxCode and
 * initExtras. This class looks up every known button id, attaches itself as click listener to
 * those present, and offers sendKey to the tap handlers. A send shows a progress dialog and hands
 * the code to a shared InfraredSendTask, whose success or failure callbacks close the dialog.
 */
package com.smart.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.interfaces.OnBLBoxSendListener;
import com.smart.model.DBLocalControlModel;
import com.smart.togic.InfraredSendTask;
import com.smart.ui.dialog.StudyDialog;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

/**
 * Subclasses must supply initExtras and setupBoxCode. The activity is both the click listener for
 * its buttons and the OnBLBoxSendListener for its sender.
 */
public abstract class BLInfraredBoxActivity extends BaseSmartActivity implements OnBLBoxSendListener {
	/**
	 * Read from the "control_url_id" intent extra, and -1 when the extra is absent.
	 */
	protected int controlUrlId;
	/**
	 * Null when getLocalControl finds no record for controlUrlId, and every use in these files
	 * checks for that.
	 */
	protected DBLocalControlModel controlModel;
	/**
	 * Stays null unless controlModel was found. A blank value disables sending entirely, since
	 * sendKey returns early.
	 */
	protected String deviceMac;

	/**
	 * Created in initData2 with an empty code, or lazily in sendKey. It is then reused for every
	 * tap with only its code swapped.
	 */
	protected InfraredSendTask sender;

	/**
	 * Any of these may be null, because each subclass layout contains only some of the button ids.
	 */
	ImageView directionUp, directionDown, directionLeft, directionRight, directionMiddle;
	ImageView standby, power, channel, setting;
	ImageView study, tvIptv, soundUp, soundDown, mute, cycle;
	ImageView cloud, iptv, lookback, demand, live, message;
	ImageView home, interactive, pause, back, local;
	ImageView soundUpOval, soundDownOval, programUpOval, programDownOval;
	ImageView beforePage, nextPage, menu, more, tvAv;
	ImageView number0, number1, number2, number3, number4, number5, number6, number7, number8, number9, star, well;
	TextView numberLabel0, numberLabel1, numberLabel2, numberLabel3, numberLabel4, numberLabel5, numberLabel6, numberLabel7, numberLabel8, numberLabel9;
	
	protected StudyDialog helper;
	
	/**
	 * Called from initView right after findViews, so implementations can rely on the view fields
	 * already being looked up.
	 */
	protected abstract void initExtras();

	@Override
	protected void initData2() {
		this.controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		this.controlModel = getLocalControl(this.controlUrlId);
		if(controlModel != null) {
			this.deviceMac = controlModel.device_mac;
		}
		
		// Without a MAC no sender is built. It is built with an empty code because sendKey sets
		// the real code on each send.
		if(!StringUtils.isBlank(this.deviceMac)) {
			sender = new InfraredSendTask(this, deviceMac, "", this);
		}
		// Runs last, so subclass key-code setup can already read controlModel and deviceMac.
		this.setupBoxCode();
	}

	protected abstract void setupBoxCode();

	@Override
	protected void initView() {
		findViews();
		initExtras();
	}

	@Override
	protected void initListener() {
		setClickListeners();
	}

	@Override
	public void leftIconAction(View v) {
		// Lets the base class handle the back icon first, then closes this screen.
		super.leftIconAction(v);
		finish();
	}
	
	/**
	 * findViewById returns null for ids the current layout lacks, so the fields for absent buttons
	 * stay null.
	 */
	protected void findViews() {
		directionUp = (ImageView) this.findViewById(R.id.iv_direction_up);
		directionDown = (ImageView) this.findViewById(R.id.iv_direction_down);
		directionLeft = (ImageView) this.findViewById(R.id.iv_direction_left);
		directionRight = (ImageView) this.findViewById(R.id.iv_direction_right);
		directionMiddle = (ImageView) this.findViewById(R.id.iv_direction_middle);
		standby = (ImageView) this.findViewById(R.id.iv_standby);
		power = (ImageView) this.findViewById(R.id.iv_power);
		channel = (ImageView) this.findViewById(R.id.iv_channel);
		setting = (ImageView) this.findViewById(R.id.iv_setting);
		study = (ImageView) this.findViewById(R.id.iv_study);
		tvIptv = (ImageView) this.findViewById(R.id.iv_tviptv);
		soundUp = (ImageView) this.findViewById(R.id.iv_soundup);
		soundDown = (ImageView) this.findViewById(R.id.iv_sounddown);
		mute = (ImageView) this.findViewById(R.id.iv_mute);
		cycle = (ImageView) this.findViewById(R.id.iv_cycle);
		iptv = (ImageView) this.findViewById(R.id.iv_iptv);
		cloud = (ImageView) this.findViewById(R.id.iv_cloud);
		lookback = (ImageView) this.findViewById(R.id.iv_lookback);
		demand = (ImageView) this.findViewById(R.id.iv_demand);
		live = (ImageView) this.findViewById(R.id.iv_live);
		message = (ImageView) this.findViewById(R.id.iv_message);
		home = (ImageView) this.findViewById(R.id.iv_home);
		interactive = (ImageView) this.findViewById(R.id.iv_interactive);
		pause = (ImageView) this.findViewById(R.id.iv_pause);
		back = (ImageView) this.findViewById(R.id.iv_back);
		local = (ImageView) this.findViewById(R.id.iv_local);
		soundUpOval = (ImageView) this.findViewById(R.id.iv_soundup_oval);
		soundDownOval = (ImageView) this.findViewById(R.id.iv_sounddown_oval);
		programUpOval = (ImageView) this.findViewById(R.id.iv_programup_oval);
		programDownOval = (ImageView) this.findViewById(R.id.iv_programdown_oval);
		beforePage = (ImageView) this.findViewById(R.id.iv_beforepage);
		nextPage = (ImageView) this.findViewById(R.id.iv_nextpage);
		menu = (ImageView) this.findViewById(R.id.iv_menu);
		more = (ImageView) this.findViewById(R.id.iv_more);
		tvAv = (ImageView) this.findViewById(R.id.iv_tvav);
		number0 = (ImageView) this.findViewById(R.id.iv_number0);
		number1 = (ImageView) this.findViewById(R.id.iv_number1);
		number2 = (ImageView) this.findViewById(R.id.iv_number2);
		number3 = (ImageView) this.findViewById(R.id.iv_number3);
		number4 = (ImageView) this.findViewById(R.id.iv_number4);
		number5 = (ImageView) this.findViewById(R.id.iv_number5);
		number6 = (ImageView) this.findViewById(R.id.iv_number6);
		number7 = (ImageView) this.findViewById(R.id.iv_number7);
		number8 = (ImageView) this.findViewById(R.id.iv_number8);
		number9 = (ImageView) this.findViewById(R.id.iv_number9);
		star = (ImageView) this.findViewById(R.id.iv_star);
		well = (ImageView) this.findViewById(R.id.iv_well);
		
		// The digit text labels are looked up too, so taps on a label can be handled as well as
		// taps on its icon.
		numberLabel0 = (TextView) this.findViewById(R.id.tv_number0);
		numberLabel1 = (TextView) this.findViewById(R.id.tv_number1);
		numberLabel2 = (TextView) this.findViewById(R.id.tv_number2);
		numberLabel3 = (TextView) this.findViewById(R.id.tv_number3);
		numberLabel4 = (TextView) this.findViewById(R.id.tv_number4);
		numberLabel5 = (TextView) this.findViewById(R.id.tv_number5);
		numberLabel6 = (TextView) this.findViewById(R.id.tv_number6);
		numberLabel7 = (TextView) this.findViewById(R.id.tv_number7);
		numberLabel8 = (TextView) this.findViewById(R.id.tv_number8);
		numberLabel9 = (TextView) this.findViewById(R.id.tv_number9);
	}

	/**
	 * Registers this activity as the single listener for every button present. The null checks
	 * skip buttons missing from the subclass layout, which would otherwise throw
	 * NullPointerException. Routing by view id happens in a subclass's onClick.
	 */
	protected void setClickListeners() {
		if (directionUp != null) {
			directionUp.setOnClickListener(this);
		}
		if (directionDown != null) {
			directionDown.setOnClickListener(this);
		}
		if (directionLeft != null) {
			directionLeft.setOnClickListener(this);
		}
		if (directionRight != null) {
			directionRight.setOnClickListener(this);
		}
		if (directionMiddle != null) {
			directionMiddle.setOnClickListener(this);
		}
		if (standby != null) {
			standby.setOnClickListener(this);
		}
		if (power != null) {
			power.setOnClickListener(this);
		}
		if (channel != null) {
			channel.setOnClickListener(this);
		}
		if (setting != null) {
			setting.setOnClickListener(this);
		}
		if (study != null) {
			study.setOnClickListener(this);
		}
		if (tvIptv != null) {
			tvIptv.setOnClickListener(this);
		}
		if (soundUp != null) {
			soundUp.setOnClickListener(this);
		}
		if (soundDown != null) {
			soundDown.setOnClickListener(this);
		}
		if (mute != null) {
			mute.setOnClickListener(this);
		}
		if (cycle != null) {
			cycle.setOnClickListener(this);
		}
		if (iptv != null) {
			iptv.setOnClickListener(this);
		}
		if (cloud != null) {
			cloud.setOnClickListener(this);
		}
		if (lookback != null) {
			lookback.setOnClickListener(this);
		}
		if (demand != null) {
			demand.setOnClickListener(this);
		}
		if (live != null) {
			live.setOnClickListener(this);
		}
		if (message != null) {
			message.setOnClickListener(this);
		}
		if (home != null) {
			home.setOnClickListener(this);
		}
		if (interactive != null) {
			interactive.setOnClickListener(this);
		}
		if (pause != null) {
			pause.setOnClickListener(this);
		}
		if (back != null) {
			back.setOnClickListener(this);
		}
		if (local != null) {
			local.setOnClickListener(this);
		}
		if (soundUpOval != null) {
			soundUpOval.setOnClickListener(this);
		}
		if (soundDownOval != null) {
			soundDownOval.setOnClickListener(this);
		}
		if (programUpOval != null) {
			programUpOval.setOnClickListener(this);
		}
		if (programDownOval != null) {
			programDownOval.setOnClickListener(this);
		}
		if (beforePage != null) {
			beforePage.setOnClickListener(this);
		}
		if (nextPage != null) {
			nextPage.setOnClickListener(this);
		}
		if (menu != null) {
			menu.setOnClickListener(this);
		}
		if (more != null) {
			more.setOnClickListener(this);
		}
		if (tvAv != null) {
			tvAv.setOnClickListener(this);
		}
		if (number0 != null) {
			number0.setOnClickListener(this);
		}
		if (number1 != null) {
			number1.setOnClickListener(this);
		}
		if (number2 != null) {
			number2.setOnClickListener(this);
		}
		if (number3 != null) {
			number3.setOnClickListener(this);
		}
		if (number4 != null) {
			number4.setOnClickListener(this);
		}
		if (number5 != null) {
			number5.setOnClickListener(this);
		}
		if (number6 != null) {
			number6.setOnClickListener(this);
		}
		if (number7 != null) {
			number7.setOnClickListener(this);
		}
		if (number8 != null) {
			number8.setOnClickListener(this);
		}
		if (number9 != null) {
			number9.setOnClickListener(this);
		}
		if (star != null) {
			star.setOnClickListener(this);
		}
		if (well != null) {
			well.setOnClickListener(this);
		}
		// Labels get the same listener, and BLInfraredBoxSendActivity maps tv_numberN to the same
		// code as iv_numberN.
		if (numberLabel0 != null) {
			numberLabel0.setOnClickListener(this);
		}
		if (numberLabel1 != null) {
			numberLabel1.setOnClickListener(this);
		}
		if (numberLabel2 != null) {
			numberLabel2.setOnClickListener(this);
		}
		if (numberLabel3 != null) {
			numberLabel3.setOnClickListener(this);
		}
		if (numberLabel4 != null) {
			numberLabel4.setOnClickListener(this);
		}
		if (numberLabel5 != null) {
			numberLabel5.setOnClickListener(this);
		}
		if (numberLabel6 != null) {
			numberLabel6.setOnClickListener(this);
		}
		if (numberLabel7 != null) {
			numberLabel7.setOnClickListener(this);
		}
		if (numberLabel8 != null) {
			numberLabel8.setOnClickListener(this);
		}
		if (numberLabel9 != null) {
			numberLabel9.setOnClickListener(this);
		}
	}

	/**
	 * Sends one infrared code to the device named by deviceMac, doing nothing (not even the
	 * dialog) when deviceMac is blank. Example: tapping the up arrow in a send subclass calls
	 * sendKey(boxCode.str_direction_up). The dialog appears, the sender gets that code, and
	 * operation() starts the send.
	 */
	protected void sendKey(String code) {
		if (StringUtils.isBlank(this.deviceMac)) {
			return;
		}
		// The dialog stays up until sendSuccess or sendFailure dismisses it.
		ProgressDialogUtils.show(this, "", false);
		// Lazily builds the sender if initData2 did not.
		if(sender == null) {
			sender = new InfraredSendTask(this, deviceMac, code, this);
		}
		// The code is set on every call, because a reused sender still holds the code from the
		// previous tap.
		sender.setInfraredCode(code);
		sender.operation();
	}
	
	/**
	 * Runs on the UI thread because the callback may arrive off the main thread, and dialogs and
	 * toasts must be touched there. It dismisses the dialog and shows a send-failed toast.
	 */
	@Override
	public void sendFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtils.dismiss();
				toast("发送失败");
			}
		});
	}
	
	/**
	 * Same UI-thread hop as sendFailure, but it only closes the dialog and shows no message.
	 */
	@Override
	public void sendSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtils.dismiss();
			}
		});
	}
	
}
