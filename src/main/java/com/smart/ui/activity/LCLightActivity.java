/*
 * Shows and controls a smart lamp on two pager pages. The left page has the power switch, lamp
 * image and a brightness slider. The right page has a colour panel and a second brightness slider.
 * initData2 loads the local control record, inflates both pages and builds the LCLampController
 * with this activity as its listener; initView needs those pages, and initListener then wires the
 * views and sends the first status query. Each user action shows a progress dialog and calls the
 * controller, which answers through lampControlSuccess or lampControlFailure. lampStatus holds the
 * last status and is edited in place before brightness or colour commands are sent.
 */
package com.smart.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import com.ctc.itv.melvetra.R;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnLCLampControlListener;
import com.smart.model.BaseModel;
import com.smart.model.DBLocalControlModel;
import com.smart.model.ResSDKLampStatusLC;
import com.smart.togic.LCLampController;
import com.melvetra.adapter.SmartLampAdapter;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.ImageUtils2;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.NoSlidingViewPager;

import java.util.ArrayList;
import java.util.List;

public class LCLightActivity extends BaseSmartActivity implements SeekBar.OnSeekBarChangeListener, OnLCLampControlListener {

    private NoSlidingViewPager viewPager;
    private Button switchButton;
    private ImageView lampImage;
    private ImageView lampHead;
    private ImageView colorPanel;
    private TextView titleLeftView;
    private TextView titleRightView;
    private ImageView titleIcon;
    private SeekBar brightnessBar;
    private SeekBar rightBrightnessBar;
    private ImageView brightnessUpButton;
    private ImageView rightBrightnessUp;
    private ImageView brightnessDownButton;
    private ImageView rightBrightnessDown;
    private ImageView rightIcon;
    private ImageView colorImage;
    private List<View> pages;
    private View leftPage;
    private View rightPage;
    private List<Integer> titleIcons;
    private DBLocalControlModel localControlModel;
    private int controlUrlId;
    private ResSDKLampStatusLC lampStatus;
    private SmartLampAdapter adapter;
    private final String tag = LCLightActivity.class.getSimpleName();
    /**
     * Built in initData2 from localControlModel, which stays null when no record matches the
     * intent's id.
     */
    LCLampController lampController;
    /**
     * Limits the delayed re-query after an "off" report to one extra query; 0 means no retry is
     * pending.
     */
    int retryCount = 0;

    @SuppressLint("InflateParams")
    @Override
    protected void initData2() {
        // Stays visible until updateLampStatus or lampControlFailure dismisses it after the first
        // query.
        ProgressDialogUtils.show(LCLightActivity.this, "", false);
        retryCount = 0;
        // Defaults to -1 when the extra is missing; the id is then matched as a string column
        // value.
        controlUrlId = getIntent().getIntExtra("control_url_id", -1);
        List<?> tempList = DbQuery.queryByColumn(DBLocalControlModel.class,
                "control_url_id", "" + controlUrlId);
        // Only the first matching row is used.
        if (tempList != null && tempList.size() > 0) {
            this.localControlModel = (DBLocalControlModel) tempList.get(0);
        }

        // Page order is left, then right; onClick selects them as items 0 and 1, and titleIcons
        // follows the same order.
        pages = new ArrayList<>();
        leftPage = LayoutInflater.from(LCLightActivity.this).inflate(R.layout.activity_smart_lc_lamp_left, null);
        rightPage = LayoutInflater.from(LCLightActivity.this).inflate(R.layout.activity_smart_lc_lamp_right, null);
        pages.add(leftPage);
        pages.add(rightPage);

        titleIcons = new ArrayList<>();
        titleIcons.add(R.drawable.img_smart_lc_lamp_title_left);
        titleIcons.add(R.drawable.img_smart_lc_lamp_title_right);
        // Passing this as the listener routes every controller reply to lampControlSuccess or
        // lampControlFailure.
        lampController = new LCLampController(LCLightActivity.this, localControlModel, this);
    }


    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "智能灯泡", 0);
    }

    @Override
    protected void initView() {
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        titleLeftView = (TextView) findViewById(R.id.tv_title_left);
        titleRightView = (TextView) findViewById(R.id.tv_title_right);
        // The title's right icon becomes the refresh button, handled by the right_icon case in
        // onClick.
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIcon.setImageResource(R.drawable.refresh);
        rightIcon.setVisibility(View.VISIBLE);
        viewPager = (NoSlidingViewPager) findViewById(R.id.viewpager);
        // The adapter gets the page list, the matching icon list and the title ImageView, and also
        // listens for page changes.
        adapter = new SmartLampAdapter(LCLightActivity.this, pages, titleIcons, titleIcon);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(adapter);

        // Both pages use the same view ids, so each lookup runs on its own inflated page to keep
        // the two sliders and button pairs apart.
        lampImage = (ImageView) leftPage.findViewById(R.id.iv_lamp);
        switchButton = (Button) leftPage.findViewById(R.id.btn_switch);
        brightnessBar = (SeekBar) leftPage.findViewById(R.id.seekbar_brightness);
        brightnessDownButton = (ImageView) leftPage.findViewById(R.id.iv_brightness_down);
        brightnessUpButton = (ImageView) leftPage.findViewById(R.id.iv_brightness_up);
        lampHead = (ImageView) leftPage.findViewById(R.id.iv_lamp_head);

        colorPanel = (ImageView) rightPage.findViewById(R.id.iv_color_panel);
        rightBrightnessBar = (SeekBar) rightPage.findViewById(R.id.seekbar_brightness);
        rightBrightnessDown = (ImageView) rightPage.findViewById(R.id.iv_brightness_down);
        rightBrightnessUp = (ImageView) rightPage.findViewById(R.id.iv_brightness_up);
        colorImage = (ImageView) rightPage.findViewById(R.id.iv_color);
    }

    @Override
    protected void initListener() {

        // Falls back to the default title when the stored name is blank.
        if (localControlModel != null) {
            setTitle(R.drawable.ym_any_back, StringUtils.defaultIfBlank(localControlModel.control_name, "智能灯泡"), 0);
        }

        ViewGroup.LayoutParams lampImageParams = lampImage.getLayoutParams();
        // Integer division runs first: a 1080 px screen gives 360 * 2 = 720, and 1000 px gives 333
        // * 2 = 666; the height is then derived from the lamp-on drawable for that width.
        lampImageParams.width = AppConfig.screenWidth / 3 *2;
        lampImageParams.height = ImageUtils2.scaleHeight(LCLightActivity.this,
                R.drawable.img_smart_lc_lamp_on, lampImageParams.width);
        lampImage.setLayoutParams(lampImageParams);

        resizeLampHead();

        rightIcon.setOnClickListener(this);

        brightnessBar.setOnSeekBarChangeListener(this);
        rightBrightnessBar.setOnSeekBarChangeListener(this);

        titleLeftView.setOnClickListener(this);
        titleRightView.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        colorPanel.setOnClickListener(this);

        brightnessDownButton.setOnClickListener(this);
        rightBrightnessDown.setOnClickListener(this);

        brightnessUpButton.setOnClickListener(this);
        rightBrightnessUp.setOnClickListener(this);

        // Listeners are wired before the query, so a reply can update and control the views.
        lampController.queryStatus();

        // Returning true consumes the whole gesture, and only the release picks a colour, at the
        // point where the finger lifted.
        colorPanel.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    pickColor(view, motionEvent);
                }
                return true;
            }
        });

    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }

    /**
     * Gives the head the same two-thirds width as the lamp image and pins it top-centre;
     * tintLampHead calls this again after swapping the bitmap.
     */
    private void resizeLampHead() {
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) lampHead.getLayoutParams();
        headParams.width = AppConfig.screenWidth / 3 * 2;
        headParams.height = ImageUtils2.scaleHeight(LCLightActivity.this,
                R.drawable.img_smart_lc_lamp_head, headParams.width);
        headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lampHead.setLayoutParams(headParams);
    }

    /**
     * Message 256 triggers a fresh status query. updateLampStatus posts it for the off-state
     * retry, and onDestroy removes it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 256) {
                lampController.queryStatus();
            }
        }
    };


    /**
     * 更新灯泡的状态
     */
    public void updateLampStatus() {
        // Runs on the UI thread, so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lampStatus != null) {
                    // 灯泡是否在线
                    if ("true".equals(lampStatus.gatewayOnLine)) {
                        if ("true".equals(lampStatus.ison)) {
                            updatePowerState(1);
                            setBrightness(lampStatus.brightness);
                            setColor2(lampStatus.red, lampStatus.green, lampStatus.blue);
                        } else {
                            updatePowerState(0);
                            // 关灯状态下延时再查询一次
                            if (retryCount <= 0) {
                                retryCount++;
                                handler.sendEmptyMessageDelayed(256, 2000);
                                return;
                            } else {
                                retryCount= 0;
                            }
                        }
                    } else {
                        // Offline only logs; the dialog is still dismissed below.
                        Log.e("devlog", tag + " lamp off line");
                    }
                } else {
                    // Reached when no status model has been received yet.
                    toast("获取灯泡信息失败");
                }
                ProgressDialogUtils.dismiss();
            }
        });
    }


    /**
     * 0 shows the lamp off and 1 shows it on; the switch shows the opposite state's background.
     * Other values change nothing.
     */
    private void updatePowerState(final int state) {
        switch (state) {
            case 0:
                lampImage.setImageResource(R.drawable.img_smart_lc_lamp_off);
                switchButton.setBackgroundResource(R.drawable.bg_smart_lc_lamp_on);
                break;
            case 1:
                lampImage.setImageResource(R.drawable.img_smart_lc_lamp_on);
                switchButton.setBackgroundResource(R.drawable.bg_smart_lc_lamp_off);
                break;
            default:
                break;
        }
    }

    /**
     * Trace: "65" becomes 50 on both sliders and "115" becomes 100. "116" gives 101 and is out of
     * range, so both sliders go to 0. An unparsable string leaves -1, which becomes -16 and also
     * resets them to 0.
     */
    private void setBrightness(String brightnessStr) {
        int currentBrightness = -1;
        try {
            currentBrightness = Integer.parseInt(brightnessStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设备亮度值比进度条大15
        currentBrightness = currentBrightness - 15;

        if (currentBrightness >= 0 && currentBrightness <= 100) {
            brightnessBar.setProgress(currentBrightness);
            rightBrightnessBar.setProgress(currentBrightness);
        } else {
            brightnessBar.setProgress(0);
            rightBrightnessBar.setProgress(0);
            Log.e("devlog", tag + " error current brightness = " + currentBrightness);
        }

    }

    /**
     * If any channel fails to parse, all three fall back to 255, so the swatch and the head show
     * white.
     */
    private void setColor2(String red, String green, String blue) {
        int r = 255;
        int g = 255;
        int b = 255;

        try {
            r = Integer.parseInt(red);
            g = Integer.parseInt(green);
            b = Integer.parseInt(blue);
        } catch (Exception e) {
            e.printStackTrace();
            r = 255;
            g = 255;
            b = 255;
        }

        // Needs the swatch view's background to be a GradientDrawable; its fill is recoloured in
        // place.
        GradientDrawable drawable = (GradientDrawable) colorImage.getBackground();
        drawable.setColor(Color.rgb(r, g, b));

        tintLampHead(r, g, b);
    }

    /**
     * Measuring and laying out with unspecified specs gives the view a size, so the drawing cache
     * can capture the current head image before tinting.
     */
    private void tintLampHead(int r, int g, int b) {
        lampHead.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        lampHead.layout(0, 0, lampHead.getMeasuredWidth(), lampHead.getMeasuredHeight());
        lampHead.setDrawingCacheEnabled(true);
        Bitmap bitmap = lampHead.getDrawingCache();
        Bitmap resultBitmap = bitmap;
        // Pure black (0,0,0) is drawn as gray 206,206,206 instead of tinting the head black.
        if (r == 0 && g == 0 && b == 0) {
            resultBitmap = ImageUtils2.tintBitmap(bitmap, Color.rgb(206, 206, 206));
        } else {
            resultBitmap = ImageUtils2.tintBitmap(bitmap, Color.rgb(r, g, b));
        }
        lampHead.setImageBitmap(resultBitmap);
        // setImageBitmap replaced the image and layout() moved the view, so the size and rules are
        // reapplied.
        resizeLampHead();
    }

    /**
     * Without a status there is nothing to edit, so it reports failure through the same path as a
     * failed command.
     */
    private void pickColor(final View v, MotionEvent touchEvent) {

        if (lampStatus == null) {
            lampControlFailure(localControlModel);
            return;
        }
        Log.i("devlog", tag + " image color touch");

        ProgressDialogUtils.show(LCLightActivity.this, "", false);

        // Touch coordinates are used directly as bitmap pixel indices. They match the touched spot
        // only when the bitmap is drawn at its own size from the view's top-left.
        int x = (int) touchEvent.getX();
        int y = (int) touchEvent.getY();
        Drawable imgDrawable = ((ImageView) v).getDrawable();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imgDrawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (x >= 0 && y >= 0 && x < width && y < height) {
            int color = bitmap.getPixel(x, y);
            // 忽略纯黑像素
            if ((Color.red(color) + Color.green(color) + Color.blue(color)) <= 0) {
                Log.e("devlog", tag + " color.red = " + Color.red(color)
                        + " color.green = " + Color.green(color)
                        + " color.blue = " + Color.blue(color));
                ProgressDialogUtils.dismiss();
                return;
            }
            int tempRed = Color.red(color);
            int tempGreen = Color.green(color);
            int tempBlue = Color.blue(color);
            // The picked colour is written into the shared status before sending. Mode 2 is the
            // value used for colour; the slider uses 3 and the buttons 1 and 0.
            lampStatus.red = Integer.toString(tempRed);
            lampStatus.green = Integer.toString(tempGreen);
            lampStatus.blue = Integer.toString(tempBlue);

            lampController.adjustBrightness(lampStatus, 2);
        } else {
            // Out-of-bounds touches only log and close the dialog.
            Log.e("devlog", tag + " x = " + x + " y = " + y + " width = " + width + " height = " + height);
            ProgressDialogUtils.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_lc_lamp;
    }

    /**
     * Left empty so a drag sends one command, on release, instead of one per progress step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without a status, the slider release reports failure instead of sending.
        if (lampStatus == null) {
            lampControlFailure(localControlModel);
            return;
        }

        ProgressDialogUtils.show(LCLightActivity.this, "", false);
        int value = seekBar.getProgress();
        // Reverses the -15 offset in setBrightness: progress 50 is sent as "65".
        lampStatus.brightness = Integer.toString(value + 15);
        lampController.adjustBrightness(lampStatus, 3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title_left:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_title_right:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_switch:
                ProgressDialogUtils.show(LCLightActivity.this, "", false);
                // lampStatus is passed as is, and it is null until the first successful query.
                lampController.switchPower(lampStatus);
                break;
            // Both pages share this id, so one case serves both down buttons; the same holds for
            // the up buttons.
            case R.id.iv_brightness_down:
                ProgressDialogUtils.show(LCLightActivity.this, "", false);
                lampController.adjustBrightness(lampStatus, 1);
                break;
            case R.id.iv_brightness_up:
                ProgressDialogUtils.show(LCLightActivity.this, "", false);
                lampController.adjustBrightness(lampStatus, 0);
                break;
            case R.id.right_icon://设备刷新
                ProgressDialogUtils.show(LCLightActivity.this, "", false);
                lampController.queryStatus();
                break;
        }
    }

    @Override
    public void lampControlSuccess(BaseModel model) {
        // A reply that is not a status model keeps the previous lampStatus, but the UI is still
        // refreshed from it.
        if (model instanceof ResSDKLampStatusLC) {
            lampStatus = (ResSDKLampStatusLC) model;
        }
        updateLampStatus();
    }

    @Override
    public void lampControlFailure(BaseModel model) {
        // Also used directly by pickColor and onStopTrackingTouch when no status exists; it always
        // closes the dialog.
        showToastIfNotEmpty("设置灯泡失败");
        ProgressDialogUtils.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending re-query so it cannot run after the activity is destroyed.
        handler.removeMessages(256);
        super.onDestroy();
    }

}
