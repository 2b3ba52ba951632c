/*
 * Shows one lamp holder control and lets the user refresh its state or toggle its power. The
 * control is loaded by the control_url_id extra, and a LampHolderController reports both query and
 * switch results to lampControlSuccess or lampControlFailure. A success stores the returned
 * status, and queryLampStatus redraws the image and button on the UI thread. An off reading is
 * re-queried once after 2000 ms through statusHandler before the progress dialog closes.
 */
package com.smart.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnLCLampControlListener;
import com.smart.model.BaseModel;
import com.smart.model.DBLocalControlModel;
import com.smart.model.ResSDKLampHolderMsgLC;
import com.smart.togic.LampHolderController;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.ProgressDialogUtils;

import java.util.List;

public class LCLampHolderActivity extends BaseSmartActivity implements OnLCLampControlListener {

    private int controlUrlId;
    private DBLocalControlModel controlModel;

    private ImageView lampImage;
    private ImageView refreshIcon;
    private Button switchButton;

    private LampHolderController lampController;
    private ResSDKLampHolderMsgLC lampStatus;

    private final String tag = LCLampHolderActivity.class.getSimpleName();

    @Override
    protected void initData2() {
        //get intent data
        ProgressDialogUtils.show(this, "", false);

        offlineCount = 0;  // 查询在线状态时，开始计数

        controlUrlId = getIntent().getIntExtra("control_url_id", -1);
        // If the extra is missing, the query uses "-1"; with no match, controlModel stays null and
        // the controller is built with null.
        List<DBLocalControlModel> allControls = DbQuery.query(DBLocalControlModel.class, "control_url_id", controlUrlId + "");
        if (null != allControls && allControls.size() > 0) {
            controlModel = allControls.get(0);
        }

        lampController = new LampHolderController(this, controlModel, this);
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "智能灯座", 0);
    }

    @Override
    protected void initView() {
        lampImage = (ImageView) findViewById(R.id.iv_lamp_holder);
        ViewGroup.LayoutParams layoutParams = lampImage.getLayoutParams();
        // Sets the image to two thirds of the screen width. Because the division runs first on
        // integers, 1080 / 3 * 2 gives 720 and 1000 / 3 * 2 gives 666.
        layoutParams.width = AppConfig.screenWidth / 3 * 2;
        lampImage.setLayoutParams(layoutParams);
        switchButton = (Button) findViewById(R.id.btn_switch);
        refreshIcon = (ImageView) findViewById(R.id.right_icon);
        refreshIcon.setImageResource(R.drawable.refresh);
        refreshIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        if (null != controlModel) {
            // Uses the stored name when it is not blank, otherwise the same default title that
            // initTitle sets.
            setTitle(R.drawable.ym_any_back, StringUtils.defaultIfBlank(controlModel.control_name, "智能灯座"), 0);
        }

        refreshIcon.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        // The first query runs only after the listeners are set, and its result closes the
        // progress dialog opened in initData2.
        lampController.queryStatus();
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_lc_lampholder;
    }

    /**
     * Despite its name, this method only renders lampStatus. An on reading shows the on image, an
     * off reading shows the off image, and an offline gateway only logs. A null status, meaning no
     * ResSDKLampHolderMsgLC has been received yet, shows a failure toast. Every path except a
     * first off reading dismisses the progress dialog.
     */
    private void queryLampStatus() {

        runOnUiThread(new Runnable() {
            public void run() {
                if (null != lampStatus) {
                    if ("true".equals(lampStatus.gatewayOnLine)) {
                        if ("true".equals(lampStatus.on)) {
                            updateLampImage(1);
                        } else {
                            updateLampImage(0);

                            // offlineCount toggles: the first off reading sets it to 1 and
                            // re-queries after 2000 ms with the dialog still open, and the next
                            // off reading resets it to 0 and closes the dialog. An on reading
                            // leaves the count unchanged, so an off reading after it closes the
                            // dialog without a retry.
                            if (offlineCount > 0) {
                                offlineCount = 0;
                            } else {
                                offlineCount++;
                                statusHandler.sendEmptyMessageDelayed(256, 2000);  // delay 2s
                                return;
                            }
                        }
                    } else {
                        Log.e("dawn", tag + " lamp off line");
                    }
                } else {
                    toast("获取灯泡信息失败");
                }

                ProgressDialogUtils.dismiss();
            }
        });
    }

    private void updateLampImage(int state) {
        // State 0 shows the off image with the turn-on background, state 1 the reverse, and any
        // other value changes nothing.
        switch (state) {
            case 0:  //off
                lampImage.setImageResource(R.drawable.img_smart_lc_lamp_holder_off);
                switchButton.setBackgroundResource(R.drawable.bg_smart_lc_lamp_on);
                break;

            case 1:  // on
                lampImage.setImageResource(R.drawable.img_smart_lc_lamp_holder_on);
                switchButton.setBackgroundResource(R.drawable.bg_smart_lc_lamp_off);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.right_icon:
                ProgressDialogUtils.show(this, "", false);

                lampController.queryStatus();
                break;

            case R.id.btn_switch:
                ProgressDialogUtils.show(this, "", false);

                // This passes the last status received, which stays null until a query has
                // returned a ResSDKLampHolderMsgLC.
                lampController.switchPower(lampStatus);
                break;
        }
    }

    @Override
    public void lampControlSuccess(BaseModel object) {
        // A result of another type keeps the previous lampStatus, and that status is rendered
        // again.
        if (object instanceof ResSDKLampHolderMsgLC) {
            lampStatus = (ResSDKLampHolderMsgLC) object;
        }

        queryLampStatus();
    }

    @Override
    public void lampControlFailure(BaseModel object) {
        showToastIfNotEmpty("设置灯泡失败");
        ProgressDialogUtils.dismiss();
    }

    int offlineCount = 0;

    @SuppressLint("HandlerLeak")
    private Handler statusHandler = new Handler() {
        // Re-queries the status, and the result comes back through lampControlSuccess. onDestroy
        // removes pending messages so that none fires after the activity ends.
        public void handleMessage(Message msg) {
            if (msg.what == 256) {
                lampController.queryStatus();
            }
        }
    };

    @Override
    protected void onDestroy() {
        statusHandler.removeMessages(256);
        super.onDestroy();
    }
}
