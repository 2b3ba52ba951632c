/*
 * Drives a remote screen for a network set-top box that sends fixed infrared codes and learns
 * nothing. Setup reads the control id from the intent and loads the matching control row's device
 * address and title. Each key click then sends the matching ConstantCode field to that address
 * through SmartStudyAndSendCode. After one second, a background thread posts message 0 to
 * ResultHandler, which opens the help window built by SmartWindowFirst. Leaving by the back key or
 * the title arrow broadcasts a refresh to the equipment list.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.bean.EntityControl;
import com.melvetra.content.ConstantCode;
import com.melvetra.db.DeviceDao;
import com.melvetra.utils.SmartStudyAndSendCode;
import com.melvetra.utils.SmartWindowFirst;

import java.util.List;

public class SmartControlBoxHuaWeiActivity extends BaseActivity {

    /**
     * 智能网络机顶盒-华为 实现功能：读取设备信息 发送按键红外码
     */

    private Button mPowerSwitch;
    private Button mHome;
    private Button mMenu;
    private Button mBack;
    private Button mForward;
    private Button mVolumeUp;
    private Button mVolumeDown;
    private TextView mLeft;
    private TextView mRight;
    private TextView mTop;
    private TextView mDown;
    private TextView mCenter;
    ImageView middleImage;
    /**
     * The device MAC from the first matching control row, or null when no row matched; it is
     * passed to every SendCode as is.
     */
    private String deviceAddress;
    /**
     * -1 when the starting intent has no control_url_id extra; getCode then queries for "-1".
     */
    private int controlUrlId;
    DeviceDao codeStore;
    private ConstantCode keyCodes;
    SmartWindowFirst layoutHelper;
    private SmartStudyAndSendCode remoteSender;
    private String title;
    /**
     * Built with the activity, on the main thread, so its messages run on the main looper. This
     * lets the helper thread's popup request touch views safely.
     */
    Handler handler = new ResultHandler(this);

    /**
     * codeStore must exist before getCode runs, because getCode returns early without it and
     * leaves the title and address null.
     */
    private void initData() {
        controlUrlId = this.getIntent().getIntExtra("control_url_id", -1);
        codeStore = new DeviceDao(this);
        keyCodes = new ConstantCode();
        remoteSender = new SmartStudyAndSendCode(this, handler);
        getCode();
    }

    /**
     * Needs setContentView done, for main_line, and the handler built. layoutHelper is assigned
     * before the thread starts, so ResultHandler never sees it null.
     */
    private void initLayout() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.main_line);
        layoutHelper = new SmartWindowFirst(this, handler, layout);
        InitThread startInit = new InitThread(this);
        startInit.start();
    }

    private void initViews() {
        // An empty title or the literal text "null" counts as missing, like a null title from
        // getCode, and the screen falls back to the brand string.
        if (title == null || "".equals(title) || "null".equals(title)) {
            setTitle(this.getResources().getString(R.string.smart_box_huawei), R.drawable.ym_any_back, 0);
        } else {
            setTitle(title, R.drawable.ym_any_back, 0);
        }
        // The back arrow goes through onBackPressed, so both ways out send the list refresh.
        back_layout.setOnClickListener(new BackClickListener2(this));
        mPowerSwitch = (Button) findViewById(R.id.power_switch);
        mHome = (Button) findViewById(R.id.box_home);
        mMenu = (Button) findViewById(R.id.box_menu);
        mBack = (Button) findViewById(R.id.box_back);
        mForward = (Button) findViewById(R.id.box_forward);
        mVolumeUp = (Button) findViewById(R.id.box_volume_up);
        mVolumeDown = (Button) findViewById(R.id.box_volume_down);
        mLeft = (TextView) findViewById(R.id.box_left);
        mRight = (TextView) findViewById(R.id.box_right);
        mTop = (TextView) findViewById(R.id.box_top);
        mDown = (TextView) findViewById(R.id.box_down);
        mCenter = (TextView) findViewById(R.id.box_center);
        middleImage = (ImageView) findViewById(R.id.box_middle);
        bindTouches();
        bindClicks();
    }

    private void bindClicks() {
        mPowerSwitch.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mMenu.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mVolumeUp.setOnClickListener(this);
        mVolumeDown.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mTop.setOnClickListener(this);
        mDown.setOnClickListener(this);
        mCenter.setOnClickListener(this);
    }

    private void bindTouches() {
        // Ring keys get a touch listener here and a click listener in bindClicks. Touches go to
        // BoxRingTouchListener with the middle image, and clicks send codes.
        mLeft.setOnTouchListener(new LeftTouchListener(this));
        mRight.setOnTouchListener(new RightTouchListener(this));
        mTop.setOnTouchListener(new TopTouchListener(this));
        mDown.setOnTouchListener(new DownTouchListener(this));
        mCenter.setOnTouchListener(new CenterTouchListener(this));
    }

    /**
     * Broadcasts the refresh command on the equipment list's receiver action. Both back paths call
     * it as the screen closes.
     */
    final void sendHomeRefresh() {
        Intent i = new Intent();
        i.setAction("com.EquipmentListFragment.HomeReceiver");
        i.putExtra("command", "refresh");
        sendBroadcast(i);
    }

    /**
     * Takes only the first control row for this id. Extra rows are ignored, and with none,
     * deviceAddress and title stay unset.
     */
    private void getCode() {
        if (codeStore == null) {
            return;
        }
        List<EntityControl> list = codeStore.queryControls("control_url_id = ?", new String[]{controlUrlId
                + ""});
        if (list != null && list.size() > 0) {
            EntityControl entity = list.get(0);
            deviceAddress = entity.getDevice_mac();
            title = entity.getControl_name();
        }
    }

    /**
     * The superclass back handling runs first, then the refresh is broadcast, and then the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendHomeRefresh();
        finish();
    }

    /**
     * Every listed key sends its fixed code straight away with no busy check, so rapid taps each
     * send. Ids not listed fall to default and send nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.power_switch:
                remoteSender.SendCode(deviceAddress, keyCodes.power_switch_code);
                break;
            case R.id.box_menu:
                remoteSender.SendCode(deviceAddress, keyCodes.box_menu_code);
                break;
            case R.id.box_home:
                remoteSender.SendCode(deviceAddress, keyCodes.box_home_code);
                break;
            case R.id.box_left:
                remoteSender.SendCode(deviceAddress, keyCodes.box_left_code);
                break;
            case R.id.box_right:
                remoteSender.SendCode(deviceAddress, keyCodes.box_right_code);
                break;
            case R.id.box_center:
                remoteSender.SendCode(deviceAddress, keyCodes.box_center_code);
                break;
            case R.id.box_top:
                remoteSender.SendCode(deviceAddress, keyCodes.box_top_code);
                break;
            case R.id.box_down:
                remoteSender.SendCode(deviceAddress, keyCodes.box_down_code);
                break;
            case R.id.box_back:
                remoteSender.SendCode(deviceAddress, keyCodes.box_back_code);
                break;
            case R.id.box_forward:
                remoteSender.SendCode(deviceAddress, keyCodes.box_forward_code);
                break;
            case R.id.box_volume_down:
                remoteSender.SendCode(deviceAddress, keyCodes.box_volume_down_code);
                break;
            case R.id.box_volume_up:
                remoteSender.SendCode(deviceAddress, keyCodes.box_volume_up_code);
                break;
            default:
                break;
        }
    }
    /**
     * The order is required. The content view must exist before views are looked up, initData
     * loads the title before initViews sets it, and initLayout runs last because it needs the view
     * tree and starts the popup timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.net_control_box);
        initData();
        initViews();
        initLayout();
    }
    /** Shows the remote's help window once the screen has been up for a second. */
    static class InitThread extends Thread {
        private final SmartControlBoxHuaWeiActivity activity;

        InitThread(SmartControlBoxHuaWeiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                // Sleeping here keeps the main thread free. The popup itself is left to the
                // handler, because views may only change on the main thread.
                sleep(1000);
                activity.handler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /** 0 opens the help window; the window's own timer closes it. */
    static class ResultHandler extends Handler {
        private final SmartControlBoxHuaWeiActivity activity;

        ResultHandler(SmartControlBoxHuaWeiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The one-second delay can outlast the screen, so a finishing activity gets no
                // popup.
                if (!activity.isFinishing()) {
                    activity.layoutHelper.makePopup();
                }
            } else if (msg.what == SmartWindowFirst.window_dismiss) {
                activity.layoutHelper.dismissWindow();
            }
        }
    }

    /** The title bar's back arrow leaves as the back key does, with the list refresh. */
    static class BackClickListener2 implements View.OnClickListener {
        private final SmartControlBoxHuaWeiActivity activity;

        BackClickListener2(SmartControlBoxHuaWeiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * The direction number names the ring part for BoxRingTouchListener: 1 top, 2 down, 3 left, 4
     * right, 5 centre. Each listener shares the middle image.
     */
    static class LeftTouchListener extends BoxRingTouchListener {
        LeftTouchListener(SmartControlBoxHuaWeiActivity activity) {
            super(activity.middleImage, 3);
        }
    }

    static class RightTouchListener extends BoxRingTouchListener {
        RightTouchListener(SmartControlBoxHuaWeiActivity activity) {
            super(activity.middleImage, 4);
        }
    }

    static class TopTouchListener extends BoxRingTouchListener {
        TopTouchListener(SmartControlBoxHuaWeiActivity activity) {
            super(activity.middleImage, 1);
        }
    }

    static class DownTouchListener extends BoxRingTouchListener {
        DownTouchListener(SmartControlBoxHuaWeiActivity activity) {
            super(activity.middleImage, 2);
        }
    }

    static class CenterTouchListener extends BoxRingTouchListener {
        CenterTouchListener(SmartControlBoxHuaWeiActivity activity) {
            super(activity.middleImage, 5);
        }
    }
}
