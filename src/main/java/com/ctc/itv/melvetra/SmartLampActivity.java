/*
 * Lets the user control one RGB lamp. The lamp is chosen by the "control_url_id" intent extra.
 * onCreate must run initData, initViews and setListeners in that order: the views are looked up
 * inside pages that initData inflates, and the listeners attach to those views. Every device
 * command is a blocking call made on a new thread. Its JSON reply goes through handleResult, which
 * stores the on/off state, brightness and red, green and blue in fields and then posts a message.
 * The handler then redraws the panel from those fields on the UI thread.
 */
package com.ctc.itv.melvetra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

import com.norbenex.smart.adapter.LampAdapter;
import com.norbenex.smart.core.NorbeNexConfig;
import com.norbenex.smart.entity.DeviceEntity;
import com.norbenex.smart.util.NorbeNexUtil;
import com.melvetra.utils.ImageUtils2;
import com.melvetra.view.NoSlidingViewPager;
import com.melvetra.db.DeviceDao;
import com.melvetra.config.AppConfig;
import com.smart.router.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Control screen for one RGB lamp, with a lamp page and a colour page. Each page has its own
 * brightness seek bar and buttons, and all of them drive the shared brightness field. The device
 * class is loaded through NorbeNexConfig.dexClassLoader, and every call on it goes through
 * reflection.
 */
public class SmartLampActivity extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener {
	private ImageView titleImage;
	private TextView leftTitle;
	private TextView rightTitle;
	NoSlidingViewPager viewPager;
	private LampAdapter adapter;
	private List<View> pageViews;
	private View lampPage;
	private View colorPage;
	private List<Integer> pageTitleIds;

	private ImageView lampImage;
	private ImageView lampHeadImage;
	private Button switchButton;
	private SeekBar brightnessSeekBar;

	private ImageView brightnessDown;
	private ImageView brightnessUp;
	private ImageView colorPanel;
	private SeekBar colorBrightnessSeekBar;
	private ImageView colorBrightnessDown;
	private ImageView colorBrightnessUp;
	/**
	 * Last sampled panel pixel; reset to 0 when a touch misses the bitmap or lands on black.
	 */
	int pixelColor;
	private ImageView colorView;

	private final String logTag = "SmartLampActivity ";
	/**
	 * Brightness sent with every colour command. It starts at 50, the buttons step it between 1
	 * and 99, the seek bars set it on release, and each successful device reply overwrites it.
	 */
	private int brightness = 50;

	/**
	 * Colour channels, written on worker threads by pickColor and handleResult and read on the UI
	 * thread by updatePanel; all three at 0 makes the head image grey.
	 */
	int red;
	int blue;
	int green;

	private DeviceDao database;
	private int controlUrlId;
	private DeviceEntity device;

	/**
	 * Created in createLampDevice; they stay null when no device row matched or a reflective step
	 * failed, so every later call on them throws into its catch.
	 */
	Class<?> rgbLightClass;
	Object lampObject;
	/**
	 * Holds the on/off state the device last reported, and decides which command toggleLamp sends.
	 */
	boolean lampOn;
	/**
	 * True only after the last reply had "result" true; updatePanel changes nothing while it is
	 * false.
	 */
	private boolean resultOk;

	/**
	 * Created with the activity on the UI thread, so messages posted from worker threads are
	 * handled there. One code closes the progress dialog and shows a connection error; the other
	 * closes it and redraws from the stored fields.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 65593:
				ProcessUtil.dismissProgressdialog();
				toast("无法连接到设备，请重试");
				break;
			case 65539:
				ProcessUtil.dismissProgressdialog();

				updatePanel();
				break;
			}
		}
	};

	private void setListeners() {
		// back to main menu
		back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// pick lamp page
		leftTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		// pick color
		rightTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		// turn lamp on / off
		switchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleLamp();
			}
		});
		// Colour is sampled only on ACTION_UP; returning true for every event, ACTION_DOWN
		// included, keeps the rest of the gesture coming to this listener.
		colorPanel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_UP:
					pickColor(v, event);
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				}
				return true;
			}
		});
		// turn brightness down
		brightnessDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				decreaseBrightness();

			}
		});
		// turn brightness down
		colorBrightnessDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				decreaseBrightness();
			}
		});
		// turn brightness up
		brightnessUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				increaseBrightness();

			}
		});
		// turn brightness up
		colorBrightnessUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				increaseBrightness();
			}
		});
	}

	/**
	 * Pick from color panel to set lamp color
	 */
	private void pickColor(View v, MotionEvent event) {
		Log.i("lampdev", "image color touch");
		// Touch coordinates in view pixels are used directly as bitmap coordinates; any point
		// outside the bitmap's width and height is logged and ignored below.
		int x = (int) event.getX();
		int y = (int) event.getY();
		Drawable drawable = ((ImageView) v).getDrawable();
		// The panel's drawable must be a BitmapDrawable, or this cast throws.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (x >= 0 && y >= 0 && x < width && y < height) {
			pixelColor = bitmap.getPixel(x, y);
			// A channel sum of 0 means pure black: pixel (0,0,0) is ignored, while (255,0,0) sums
			// to 255 and is sent.
			if ((Color.red(pixelColor) + Color.green(pixelColor) + Color
					.blue(pixelColor)) <= 0) {
				Log.e("lampdev", "color.red = "
						+ Color.red(pixelColor) + " color.green = "
						+ Color.green(pixelColor) + " color.blue = "
						+ Color.blue(pixelColor));
				pixelColor = 0;
				return;
			} else {
				// The blocking send runs off the UI thread; the channels are taken from pixelColor
				// inside the thread and then sent with the current brightness.
				new Thread() {

					@Override
					public void run() {
						red = Color.red(pixelColor);
						green = Color.green(pixelColor);
						blue = Color.blue(pixelColor);
						sendColor();
					}
				}.start();
			}

		} else {
			Log.e("lampdev", "x = " + x + " y = " + y + " width = "
					+ width + " height = " + height);
			pixelColor = 0;
		}
	}

	/**
	 * Parses the reply to any command; type says which. On failure it leaves the stored fields
	 * unchanged and posts the error message when the reply has no "msg" or when type is "state".
	 * On success it stores on/off, brightness and, when they are numeric strings, the channels,
	 * then posts the refresh message.
	 */
	private void handleResult(String result, String type) {
		try {
			JSONObject json = new JSONObject(result);
			if (!json.getBoolean("result")) {
				resultOk = false;
				try {
					// Only checks that "msg" exists; a failed reply to a non-state command that
					// carries a message posts nothing, so the dialog and panel stay as they were.
					json.getString("msg");
					if ("state".equals(type)) {
						handler.sendEmptyMessage(65593);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(65593);
				}
				return;
			} else {
				resultOk = true;
			}
			// "ison" is compared as the text "true", so any other value means off; a missing key
			// throws into the outer catch, which posts the error message.
			if ("true".equals(json.getString("ison"))) {
				lampOn = true;
			} else {
				lampOn = false;
			}
			brightness = json.getInt("brightness");
			// The channels are optional: a missing or non-numeric value is swallowed and the
			// earlier values stay, except any channel parsed before the failure.
			try {
				red = Integer.parseInt(json.getString("red"));
				blue = Integer.parseInt(json.getString("blue"));
				green = Integer.parseInt(json.getString("green"));

			} catch (Exception e) {
			}

			handler.sendEmptyMessage(65539);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(65593);
		}
		Log.i("lampdev", "get result  current time millis"
				+ System.currentTimeMillis());
	}

	/**
	 * Needs pageViews, pageTitleIds, lampPage and colorPage from initData. Both pages use the same
	 * ids for their brightness views, so each view is looked up in its own page, not in the
	 * activity.
	 */
	private void initViews() {
		setTitle("智能灯泡", R.drawable.ym_any_back, 0);
		titleImage = (ImageView) this.findViewById(R.id.iv_title);
		leftTitle = (TextView) this.findViewById(R.id.tv_title_left);
		rightTitle = (TextView) this.findViewById(R.id.tv_title_right);
		viewPager = (NoSlidingViewPager) this.findViewById(R.id.viewpager);

		adapter = new LampAdapter(this, pageViews, pageTitleIds, titleImage);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);

		lampImage = (ImageView) lampPage.findViewById(R.id.iv_lamp);
		ViewGroup.LayoutParams params = lampImage.getLayoutParams();
		// Divides before doubling: screenWidth 1080 gives 1080 / 3 * 2 = 720 pixels; the height
		// comes from ImageUtils2.scaleHeight for the lamp-on drawable at that width.
		params.width = AppConfig.screenWidth / 3 * 2;
		params.height = ImageUtils2.scaleHeight(this, R.drawable.smart_lamp_on_img, params.width);
		lampImage.setLayoutParams(params);

		switchButton = (Button) lampPage.findViewById(R.id.btn_switch);

		brightnessSeekBar = (SeekBar) lampPage
				.findViewById(R.id.seekbar_brightness);
		brightnessSeekBar.setOnSeekBarChangeListener(this);

		brightnessDown = (ImageView) lampPage
				.findViewById(R.id.iv_brightness_down);

		brightnessUp = (ImageView) lampPage.findViewById(R.id.iv_brightness_up);
		colorPanel = (ImageView) colorPage.findViewById(R.id.iv_color_panel);
		colorBrightnessSeekBar = (SeekBar) colorPage
				.findViewById(R.id.seekbar_brightness);
		colorBrightnessSeekBar.setOnSeekBarChangeListener(this);
		colorBrightnessDown = (ImageView) colorPage
				.findViewById(R.id.iv_brightness_down);

		colorBrightnessUp = (ImageView) colorPage
				.findViewById(R.id.iv_brightness_up);

		colorView = (ImageView) colorPage.findViewById(R.id.iv_color);

		lampHeadImage = (ImageView) lampPage.findViewById(R.id.iv_lamp_head);
		updateHeadLayout();
	}

	/**
	 * Shows a progress dialog that only the handler or onDestroy closes. It then loads the first
	 * matching device row, inflates both pages, builds the device object and starts the state
	 * query on a new thread. Its reply is handled on the UI thread after onCreate returns, so
	 * initViews has made the views by then.
	 */
	private void initData() {
		ProcessUtil.showProgressDialog(this, "", false);
		controlUrlId = getIntent().getIntExtra("control_url_id", -1);
		database = DeviceDao.getInstance(this);
		List<DeviceEntity> deviceList = DeviceEntity.fromControls(database.queryControls(
				"control_url_id = ? ", new String[] { controlUrlId + "" }));
		// With no matching row, device stays null and createLampDevice builds nothing.
		if (deviceList != null && deviceList.size() > 0) {
			device = deviceList.get(0);
		}
		pageViews = new ArrayList<View>();
		lampPage = LayoutInflater.from(this).inflate(
				R.layout.activity_lamp_main1, null);
		colorPage = LayoutInflater.from(this).inflate(
				R.layout.activity_lamp_main2, null);
		pageViews.add(lampPage);
		pageViews.add(colorPage);

		pageTitleIds = new ArrayList<Integer>();
		pageTitleIds.add(R.drawable.smart_lamp_title_img1);
		pageTitleIds.add(R.drawable.smart_lamp_title_img2);

		createLampDevice();
		new Thread() {

			@Override
			public void run() {
				queryLampState();
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lamp_main);
		initData();
		initViews();
		setListeners();
	}

	/**
	 * Builds the device model by reflection from the stored row and wraps it in the lamp class
	 * with the gateway MAC. The class loader is loaded on first need and shared through
	 * NorbeNexConfig. Any failure is only printed.
	 */
	private void createLampDevice() {
		if (device != null) {
			if (NorbeNexConfig.dexClassLoader == null) {
				NorbeNexUtil.loadDex(SmartLampActivity.this);
			}
			if (NorbeNexConfig.dexClassLoader != null) {
				try {
					Class<?> deviceModel = NorbeNexConfig.dexClassLoader
							.loadClass("com.guogu.ismartandroid2.model.DeviceModel");
					Object deviceModelObj = deviceModel.getConstructor()
							.newInstance();
					deviceModel.getMethod("setDevicetype", String.class)
							.invoke(deviceModelObj, device.getType());
					deviceModel.getMethod("setName", String.class).invoke(
							deviceModelObj, device.getName());
					// A missing or non-numeric version makes parseInt throw, so -1 is stored
					// instead: "3" gives 3, "v3" gives -1.
					try {
						deviceModel.getMethod("setDeviceversion", int.class)
								.invoke(deviceModelObj,
										Integer.parseInt(device.getVersion()));
					} catch (Exception e) {
						deviceModel.getMethod("setDeviceversion", int.class)
								.invoke(deviceModelObj, -1);
					}
					deviceModel.getMethod("setRcdeviceaddr", String.class)
							.invoke(deviceModelObj, device.getMac());
					Log.i("lampdev", logTag + " type = "
							+ device.getType() + " name = " + device.getName()
							+ " version = " + device.getVersion() + " mac = "
							+ device.getMac() + " gateway mac = " + device.getGatewayMac());

					rgbLightClass = NorbeNexConfig.dexClassLoader
							.loadClass("com.guogu.ismartandroid2.device.RGBLight");
					// The constructor is looked up by deviceModelObj's runtime class, which is the
					// model class loaded above.
					lampObject = rgbLightClass.getConstructor(Context.class,
							deviceModelObj.getClass(), String.class)
							.newInstance(getApplicationContext(),
									deviceModelObj, device.getGatewayMac());
					Log.i("lampdev", logTag
							+ " add lamp to gateway result obj = " + lampObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Blocking status read, run on a worker thread; a null device class or object surfaces here as
	 * an exception and posts the error message.
	 */
	final void queryLampState() {
		try {
			Log.i("lampdev", "get lamp state start time ="
					+ " current time millis" + System.currentTimeMillis());
			String r = (String) rgbLightClass.getMethod("getStatusSyn").invoke(
					lampObject);
			Log.i("lampdev", logTag + "get status result = " + r);
			handleResult(r, "state");
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(65593);
		}
	}

	/**
	 * Runs on the UI thread from the handler. The on image pairs with the off button background
	 * and vice versa, and both seek bars get the same brightness.
	 */
	final void updatePanel() {
		if (resultOk) {
			if (lampOn) {
				lampImage.setImageResource(R.drawable.smart_lamp_on_img);
				switchButton
						.setBackgroundResource(R.drawable.smart_lamp_off_btn_bg);
			} else {
				lampImage.setImageResource(R.drawable.smart_lamp_off_img);
				switchButton
						.setBackgroundResource(R.drawable.smart_lamp_on_btn_bg);
			}
			brightnessSeekBar.setProgress(brightness);
			colorBrightnessSeekBar.setProgress(brightness);
			// The swatch's background must be a GradientDrawable for this cast.
			GradientDrawable background = (GradientDrawable) colorView
					.getBackground();
			background.setColor(Color.rgb(red, green, blue));
			updateHeadImage();
		}
	}

	/**
	 * Measures the head without limits, renders it into its drawing cache and tints that bitmap
	 * with the current colour. All-zero channels use grey (206,206,206) instead. updateHeadLayout
	 * then restores the fixed size.
	 */
	private void updateHeadImage() {
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heigth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		lampHeadImage.measure(width, heigth);
		lampHeadImage.layout(0, 0, lampHeadImage.getMeasuredWidth(),
				lampHeadImage.getMeasuredHeight());
		lampHeadImage.setDrawingCacheEnabled(true);
		Bitmap bitmap;
		if (red == 0 && green == 0 && blue == 0) {
			bitmap = ImageUtils2.tintBitmap(
					lampHeadImage.getDrawingCache(),
					Color.rgb(206, 206, 206));
		} else {

			bitmap = ImageUtils2.tintBitmap(
					lampHeadImage.getDrawingCache(), Color.rgb(red, green, blue));
		}

		lampHeadImage.setImageBitmap(bitmap);
		updateHeadLayout();
	}

	/**
	 * Gives the head the same width as the lamp body and pins it top-centre in its RelativeLayout;
	 * it is called at startup and after every tint.
	 */
	private void updateHeadLayout() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lampHeadImage.getLayoutParams();
		params.width = AppConfig.screenWidth / 3 * 2;
		params.height = ImageUtils2.scaleHeight(this,
				R.drawable.smart_lamp_on_img_head, params.width);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lampHeadImage.setLayoutParams(params);
	}

	/**
	 * Send color parameter to lamp
	 */
	final void sendColor() {
		Log.i("lampdev", "change red = " + red + " green = "
				+ green + " blue = " + blue + " brightness = " + brightness
				+ " current time millis " + System.currentTimeMillis());
		try {
			// Sends the channels and brightness in one blocking call; handleResult then stores the
			// values from the device's reply.
			String result = (String) rgbLightClass
					.getMethod("setColorSyn", int.class, int.class, int.class,
							int.class).invoke(lampObject, red, green, blue,
							brightness);
			handleResult(result, "setColor");
			Log.i("lampdev", "set color result = " + result
					+ " current time millis " + System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void sendBrightness() {
		Log.i("lampdev", logTag
				+ " set lamp brightness current time millis "
				+ System.currentTimeMillis());
		try {

			// Sends the same colour command as sendColor with the stored channels, so a brightness
			// change also resends the last colour.
			String result = (String) rgbLightClass
					.getMethod("setColorSyn", int.class, int.class, int.class,
							int.class).invoke(lampObject, red, green, blue,
							brightness);

			Log.i("lampdev", logTag + "set lamp brightness result = "
					+ result);
			handleResult(result, "setBrightness");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	final void decreaseBrightness() {
		Log.i("lampdev", logTag + " turn down lamp " + "current "
				+ "brightness = " + brightness + " current time millis"
				+ System.currentTimeMillis());
		// Steps down by 5 with a floor of 1: 30 becomes 25, and any value up to 5, such as 3,
		// becomes 1.
		if (brightness <= 5) {
			brightness = 1;
		} else {
			brightness = brightness - 5;
		}

		new Thread() {

			@Override
			public void run() {
				sendBrightness();
			};
		}.start();
	}

	final void increaseBrightness() {
		Log.i("lampdev", logTag + " turn up lamp " + "current "
				+ "brightness = " + brightness + " current time millis"
				+ System.currentTimeMillis());
		// Steps up by 5 with a ceiling of 99: 90 becomes 95, and any value from 95, such as 97,
		// becomes 99.
		if (brightness >= 95) {
			brightness = 99;
		} else {
			brightness = brightness + 5;
		}

		new Thread() {

			@Override
			public void run() {
				sendBrightness();
			};
		}.start();
	}

	/**
	 * Left empty so dragging sends nothing; the value goes out once when the touch ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Both seek bars share this listener, so either one sets the single brightness field.
		brightness = seekBar.getProgress();
		Log.i("lampdev", logTag + " stop progress = " + brightness);
		new Thread() {

			@Override
			public void run() {
				sendBrightness();
			};
		}.start();
	}

	/**
	 * Turn lamp on / off
	 */
	final void toggleLamp() {
		new Thread() {

			public void run() {

				Object result = null;
				try {
					// The command follows lampOn as last reported; the state is not flipped here
					// but taken from the device reply in handleResult.
					if (lampOn) {
						result = rgbLightClass.getMethod("turnOffSyn").invoke(
								lampObject);
					} else {
						result = rgbLightClass.getMethod("turnOnSyn").invoke(
								lampObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null result covers both a thrown reflective call and a command that returned
				// null.
				if (result == null) {
					handler.sendEmptyMessage(65593);
				} else {
					Log.i("lampdev", logTag + " toggle lamp" + " ");
					handleResult(String.valueOf(result), "toggle");
				}
			};
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog if a query is still pending when the screen closes.
		ProcessUtil.dismissProgressdialog();
	}

}
