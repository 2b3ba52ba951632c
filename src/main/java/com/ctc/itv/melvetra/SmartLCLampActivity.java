/*
 * Control screen for one colour lamp, found in DeviceDao by the "control_url_id" extra, with two
 * pages in a NoSlidingViewPager: a switch page with lamp image and brightness, and a colour page
 * with colour panel, swatch and brightness. Every colour or brightness change sends red, green,
 * blue and brightness together through SmartLCPresent.rgblightSetColor, and the switch sends turn
 * on or off. Replies reach LampActivityHandler, which writes isOn, the colour and brightness and
 * calls refreshLampView to redraw both pages. bindView runs loadLampData before initViews, because
 * the page views and titles that the pager adapter needs are built in loadLampData.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvetra.adapter.SmartLampAdapter;
import com.melvetra.bean.EntityControl;
import com.melvetra.config.AppConfig;
import com.melvetra.db.DeviceDao;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ImageUtils2;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.SmartLCPresent;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.NoSlidingViewPager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐橙灯组控制页面
 */
public class SmartLCLampActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_lc_lamp;
	}

	/** 灯组id */
	private int controlUrlId;

	private final String logTag = "SmartLampActivity ";
	private EntityControl control;
	private DeviceDao controlDb;
	NoSlidingViewPager viewPager;

	/**
	 * Title drawables in page order, shown through titleIcon by SmartLampAdapter.
	 */
	private List<Integer> pageTitles;
	/**
	 * Index 0 is the switch page and index 1 is the colour page, matching setCurrentItem(0) and
	 * setCurrentItem(1) in the title listeners.
	 */
	private List<View> pageViews;
	private SmartLampAdapter pagerAdapter;

	private View leftPageView, rightPageView;
	private ImageView lampImage, lampHeadImage, colorView;
	private ImageView brightnessDownView, brightnessDownSecond, brightnessUpView, brightnessUpSecond, titleIcon, rightIcon;
	private ImageView colorPanel;
	private Button switchButton;
	private SeekBar brightnessSeek, brightnessSeekSecond;
	/** 开关状态 true是开，false是关 */
	boolean isOn;
	/** 彩灯色板中选择的像素颜色 */
	private int pixelColor;
	/** 选中的颜色的rgb值 */
	int red, green, blue, brightness = 50;

	SmartLCPresent presenter;

	private TextView titleLeft, titleRight;

	@SuppressLint("HandlerLeak")
	private Handler handler = new LampActivityHandler(this);

	/**
	 * Must run after initViews, which finds all of these views.
	 */
	private void bindListeners() {
		titleLeft.setOnClickListener(new LampTitleLeftClickListener(this));
		titleRight.setOnClickListener(new LampTitleRightClickListener(this));
		switchButton.setOnClickListener(new LampSwitchClickListener(this));
		colorPanel.setOnTouchListener(new ColorPanelTouchListener(this));
		brightnessDownView.setOnClickListener(new BrightnessDownClickListener(this));
		brightnessDownSecond.setOnClickListener(new BrightnessDownSecondClickListener(this));
		brightnessUpView.setOnClickListener(new BrightnessUpClickListener(this));
		brightnessUpSecond.setOnClickListener(new BrightnessUpSecondClickListener(this));
	}

	/**
	 * 色板的touch事件响应
	 * 
	 * @param view
	 * @param event
	 */
	final void onColorPanelTouch(View view, MotionEvent event) {
		Log.i("dawn", "image color touch");
		// Touch coordinates are used as bitmap pixel coordinates. For example, with a 300×300
		// bitmap, a touch at (310, 20) fails x < w, so nothing is sent.
		int x = (int) event.getX();
		int y = (int) event.getY();
		ImageView imageView = (ImageView) view;
		// The panel's drawable has to be a BitmapDrawable, or this cast throws.
		Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (x < 0 || y < 0 || x >= w || y >= h) {
			Log.e("dawn", "x = " + x + " y = " + y + " width = " + w + " height = " + h);
			pixelColor = 0;
			return;
		}
		pixelColor = bitmap.getPixel(x, y);
		// A black or fully transparent pixel has channels that sum to 0 and is treated as no
		// colour.
		if ((Color.red(pixelColor) + Color.green(pixelColor) + Color.blue(pixelColor)) <= 0) {
			Log.e("dawn", "color.red = " + Color.red(pixelColor) + " color.green = " + Color.green(pixelColor) + " color.blue = "
					+ Color.blue(pixelColor));
			pixelColor = 0;
			return;
		}
		red = Color.red(pixelColor);
		green = Color.green(pixelColor);
		blue = Color.blue(pixelColor);
		if (presenter != null) {
			// Only the stored components change here. The swatch and head tint redraw only when
			// the next status reply reaches refreshLampView.
			presenter.rgblightSetColor(red, green, blue, brightness);
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		titleIcon = (ImageView) findViewById(R.id.iv_title);
		titleLeft = (TextView) findViewById(R.id.tv_title_left);
		titleRight = (TextView) findViewById(R.id.tv_title_right);
		rightIcon = (ImageView) findViewById(R.id.right_icon);
		rightIcon.setImageResource(R.drawable.refresh);
		rightIcon.setVisibility(View.VISIBLE);
		viewPager = (NoSlidingViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new SmartLampAdapter(this, pageViews, pageTitles, titleIcon);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);
		lampImage = (ImageView) leftPageView.findViewById(R.id.iv_lamp);
		ViewGroup.LayoutParams temp = lampImage.getLayoutParams();
		// The division is done first. For example, a screen width of 1000 gives 333 × 2 = 666.
		temp.width = AppConfig.screenWidth / 3 * 2;
		temp.height = ImageUtils2.scaleHeight(this, R.drawable.img_smart_lc_lamp_on, temp.width);
		lampImage.setLayoutParams(temp);
		switchButton = (Button) leftPageView.findViewById(R.id.btn_switch);
		brightnessSeek = (SeekBar) leftPageView.findViewById(R.id.seekbar_brightness);
		// Both pages have a seek bar with the same id, each found in its own page view, and the
		// activity listens to both.
		brightnessSeek.setOnSeekBarChangeListener(this);
		brightnessDownView = (ImageView) leftPageView.findViewById(R.id.iv_brightness_down);
		brightnessUpView = (ImageView) leftPageView.findViewById(R.id.iv_brightness_up);

		colorPanel = (ImageView) rightPageView.findViewById(R.id.iv_color_panel);
		brightnessSeekSecond = (SeekBar) rightPageView.findViewById(R.id.seekbar_brightness);
		brightnessSeekSecond.setOnSeekBarChangeListener(this);
		brightnessDownSecond = (ImageView) rightPageView.findViewById(R.id.iv_brightness_down);
		brightnessUpSecond = (ImageView) rightPageView.findViewById(R.id.iv_brightness_up);
		colorView = (ImageView) rightPageView.findViewById(R.id.iv_color);
		lampHeadImage = (ImageView) leftPageView.findViewById(R.id.iv_lamp_head);
		adjustHeadLayout();
	}

	/**
	 * 页面初始化，设定数据
	 */
	private void loadLampData() {
		// Dismissed by the status reply in LampActivityHandler, or below when no lamp is found.
		ProcessUtil.showProgressDialog(this, "", false);

		// A missing extra gives -1, which is used as the query value.
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		controlDb = DeviceDao.getInstance(this);
		List<EntityControl> result = controlDb.queryControls("control_url_id = ? ", new String[] { controlUrlId + "" });
		if (result != null && result.size() > 0) {
			control = result.get(0);
			String name = control.getControl_name();
			// The default title stays when the stored name is blank.
			if (!StringUtils.isBlank(name)) {
				setTitle(R.drawable.ym_any_back, name, 0);
			}
		}

		if (control != null) {
			// The handler given to the presenter is the one whose MSG_STATUS messages redraw this
			// screen.
			presenter = new SmartLCPresent(this, handler);
			presenter.createMRBGLight(control.getType(), control.getVersion(), control.getControl_name(), control.getMac(), control.getDevice_mac());
		} else {
			ProcessUtil.dismissProgressdialog();
			// finish() does not stop this method. The pages below are still inflated, so initViews
			// and bindListeners still find their views.
			finish();
		}

		pageViews = new ArrayList<View>();
		leftPageView = LayoutInflater.from(this).inflate(R.layout.activity_smart_lc_lamp_left, null);
		rightPageView = LayoutInflater.from(this).inflate(R.layout.activity_smart_lc_lamp_right, null);
		pageViews.add(leftPageView);
		pageViews.add(rightPageView);

		pageTitles = new ArrayList<Integer>();
		pageTitles.add(R.drawable.img_smart_lc_lamp_title_left);
		pageTitles.add(R.drawable.img_smart_lc_lamp_title_right);
		if (presenter != null) {
			// The status is requested only after both pages exist.
			presenter.rgblightGetStatus();
		}
	}

	/**
	 * 刷新开关view
	 */
	final void refreshLampView() {
		// While the lamp is on, the switch shows the "off" background, and while it is off, the
		// "on" background.
		if (isOn) {
			lampImage.setImageResource(R.drawable.img_smart_lc_lamp_on);
			switchButton.setBackgroundResource(R.drawable.bg_smart_lc_lamp_off);
		} else {
			lampImage.setImageResource(R.drawable.img_smart_lc_lamp_off);
			switchButton.setBackgroundResource(R.drawable.bg_smart_lc_lamp_on);
		}
		// setProgress does not call onStopTrackingTouch, so showing a reported brightness does not
		// send it back to the lamp.
		brightnessSeek.setProgress(brightness);
		brightnessSeekSecond.setProgress(brightness);
		// The swatch background has to be a GradientDrawable, or this cast throws.
		GradientDrawable drawable = (GradientDrawable) colorView.getBackground();
		drawable.setColor(Color.rgb(red, green, blue));
		refreshHeadImage();
	}

	@SuppressWarnings("deprecation")
	private void refreshHeadImage() {
		// The head is measured and laid out at its natural size so that getDrawingCache has a
		// bitmap to tint.
		lampHeadImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		lampHeadImage.layout(0, 0, lampHeadImage.getMeasuredWidth(), lampHeadImage.getMeasuredHeight());
		lampHeadImage.setDrawingCacheEnabled(true);
		Bitmap tinted;
		// All-zero colour, which is also the default when a reply has no colour fields, tints the
		// head light grey rather than black.
		if (red == 0 && green == 0 && blue == 0) {
			tinted = ImageUtils2.tintBitmap(lampHeadImage.getDrawingCache(), Color.rgb(206, 206, 206));
		} else {
			tinted = ImageUtils2.tintBitmap(lampHeadImage.getDrawingCache(), Color.rgb(red, green, blue));
		}
		lampHeadImage.setImageBitmap(tinted);
		// Width and rules are applied again after every new bitmap.
		adjustHeadLayout();
	}

	private void adjustHeadLayout() {
		// The head's parent must be a RelativeLayout for this cast to hold. The width uses the
		// same two-thirds rule as the lamp image.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) lampHeadImage.getLayoutParams();
		param.width = AppConfig.screenWidth / 3 * 2;
		param.height = ImageUtils2.scaleHeight(this, R.drawable.img_smart_lc_lamp_head, param.width);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lampHeadImage.setLayoutParams(param);
	}

	@Override
	public void bindView() {
		super.bindView();
		setContentView(R.layout.activity_smart_lc_lamp);
		setTitle(R.drawable.ym_any_back, "智能灯泡", 0);
		loadLampData();
		initViews();
		bindListeners();
	}

	/**
	 * 亮度减
	 */
	final void dimLamp() {
		Log.i("dawn", logTag + " turn down lamp current brightness = " + brightness + " current time millis" + System.currentTimeMillis());
		// Steps down by 5 with a floor of 1. For example, 50 becomes 45, 7 becomes 2, and both 5
		// and 3 become 1.
		if (brightness <= 5) {
			brightness = 1;
		} else {
			brightness -= 5;
		}
		// The seek bars are not moved here; they follow the next status reply.
		if (presenter != null) {
			presenter.rgblightSetColor(red, green, blue, brightness);
		}
	}

	/**
	 * 亮度加
	 */
	final void brightenLamp() {
		Log.i("dawn", logTag + " turn up lamp current brightness = " + brightness + " current time millis" + System.currentTimeMillis());
		// Steps up by 5 with a ceiling of 99. For example, 50 becomes 55, 93 becomes 98, and both
		// 94 and 95 become 99.
		if (brightness >= 95) {
			brightness = 99;
		} else {
			brightness += 5;
		}
		if (presenter != null) {
			presenter.rgblightSetColor(red, green, blue, brightness);
		}
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Both seek bars end here, and the value is sent only when the finger lifts, since
		// onProgressChanged does nothing.
		brightness = seekBar.getProgress();
		Log.i("dawn", logTag + " stop progress = " + brightness);
		if (presenter != null) {
			presenter.rgblightSetColor(red, green, blue, brightness);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the loading dialog in case no status reply arrived.
		ProcessUtil.dismissProgressdialog();
	}

	@Override
	public void rightIconAction(View view) {
		super.rightIconAction(view);
		if (presenter != null) {
			// Asks for the status again without showing the loading dialog.
			presenter.rgblightGetStatus();
		}
	}

	/**
	 * The lamp's status as the SDK answers it: an answering lamp shows its switch, colour and
	 * brightness; one that does not is told offline.
	 */
	static class LampActivityHandler extends Handler {
		private final SmartLCLampActivity activity;

		LampActivityHandler(SmartLCLampActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any message other than MSG_STATUS is ignored and does not close the loading dialog.
			if (msg.what != SmartLCPresent.MSG_STATUS) {
				return;
			}
			ProcessUtil.dismissProgressdialog();
			try {
				// msg.obj has to be a JSON string. Anything else throws, the exception is caught,
				// and the offline toast is shown.
				JSONObject status = new JSONObject((String) msg.obj);
				if (status.optBoolean("result")) {
					// optString turns a JSON boolean into text, so both "ison":"true" and
					// "ison":true count as on.
					activity.isOn = "true".equals(status.optString("ison"));
					// Numbers and numeric strings both parse, and missing fields give 0. A
					// non-numeric value throws, the exception is caught, and the offline toast
					// follows.
					activity.red = Integer.parseInt(status.optString("red", "0"));
					activity.green = Integer.parseInt(status.optString("green", "0"));
					activity.blue = Integer.parseInt(status.optString("blue", "0"));
					activity.brightness = Integer.parseInt(status.optString("brightness", "50"));
					activity.refreshLampView();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.toast(activity.getString(R.string.smart_toast_offline));
		}
	}

	/** The title's left tab: the switch and brightness page. */
	static class LampTitleLeftClickListener implements View.OnClickListener {
		private final SmartLCLampActivity activity;

		LampTitleLeftClickListener(SmartLCLampActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.viewPager.setCurrentItem(0);
		}
	}

	/** The title's right tab: the colour page. */
	static class LampTitleRightClickListener implements View.OnClickListener {
		private final SmartLCLampActivity activity;

		LampTitleRightClickListener(SmartLCLampActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.viewPager.setCurrentItem(1);
		}
	}

	/** The switch turns the lamp off when it is on, on when it is off. */
	static class LampSwitchClickListener implements View.OnClickListener {
		private final SmartLCLampActivity activity;

		LampSwitchClickListener(SmartLCLampActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.presenter == null) {
				return;
			}
			// The choice follows the last reported isOn. isOn is not flipped here, so the view
			// changes only after the next status reply.
			if (activity.isOn) {
				activity.presenter.rgblightTurnOff();
			} else {
				activity.presenter.rgblightTurnOn();
			}
		}
	}

	/** A touch on the colour panel sets the lamp to the colour under the finger. */
	static class ColorPanelTouchListener implements View.OnTouchListener {
		private final SmartLCLampActivity activity;

		ColorPanelTouchListener(SmartLCLampActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true for every event, including ACTION_DOWN, keeps the gesture coming to
			// this listener, so ACTION_UP arrives and exactly one colour is sent per touch.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				activity.onColorPanelTouch(v, event);
			}
			return true;
		}
	}

	/**
	 * The switch page's "dimmer" key, one step of dimLamp per click.
	 */
	static class BrightnessDownClickListener implements View.OnClickListener {
		private final SmartLCLampActivity activity;

		BrightnessDownClickListener(SmartLCLampActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dimLamp();
		}
	}

	/** The colour page's "dimmer" key. */
	static class BrightnessDownSecondClickListener extends BrightnessDownClickListener {
		BrightnessDownSecondClickListener(SmartLCLampActivity activity) {
			super(activity);
		}
	}

	/**
	 * The switch page's "brighter" key, one step of brightenLamp per click.
	 */
	static class BrightnessUpClickListener implements View.OnClickListener {
		private final SmartLCLampActivity activity;

		BrightnessUpClickListener(SmartLCLampActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.brightenLamp();
		}
	}

	/** The colour page's "brighter" key. */
	static class BrightnessUpSecondClickListener extends BrightnessUpClickListener {
		BrightnessUpSecondClickListener(SmartLCLampActivity activity) {
			super(activity);
		}
	}
}
