/*
 * Lets the user view and change the upload and download bandwidth limits of one online client,
 * passed as a serialized "devItem". Tapping either value stores the target in selectedField and
 * opens DevSpeedDialog, whose listener writes the chosen text back into that field. The toolbar's
 * "完成" converts both texts to bits and closes if nothing changed. Otherwise it sends a rebuilt
 * ClientItemDT through setOnlineDevice, and on success returns the updated item with result 1001.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.dialog.DevSpeedDialog;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.interfac.SetOnlineDevListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

public class DevSpeedActivity extends BaseActivity {
    private TextView speedUpText;
    private ClientItemDT devItem;
    private TextView speedDownText;
    private Toolbar toolbar;
    // 1 = upload field selected, 2 = download field selected
    private int selectedField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showSpeeds();
    }

    private void initViews() {
        devItem = (ClientItemDT) getIntent().getSerializableExtra("devItem");
        speedUpText = (TextView) findViewById(R.id.speed_up);
        speedDownText = (TextView) findViewById(R.id.speed_down);
        speedUpText.setOnClickListener(this);
        speedDownText.setOnClickListener(this);
        initToolbar();
    }

    private void showSpeeds() {
        if (devItem != null) {
            // A limit of 0 is not written, so the layout's own text stays in place.
            if (devItem.MaxUSBandwidth != 0) {
                speedUpText.setText(StringUtils.formatBandwidth(devItem.MaxUSBandwidth));
            }
            if (devItem.MaxDSBandwidth != 0) {
                speedDownText.setText(StringUtils.formatBandwidth(devItem.MaxDSBandwidth));
            }
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarText = (TextView) findViewById(R.id.toolbar_text);
        TextView toolbarRight = (TextView) findViewById(R.id.toolbar_right);
        toolbarText.setText("速度限制");
        toolbarRight.setText("完成");
        toolbarRight.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevSpeedActivity.this.finish();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_speed;
    }


    @Override
    public void onClick(View view) {
        // The base click handling runs first, then this screen's own ids are matched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.speed_up:
                selectedField = 1;
                showSpeedDialog();
                break;
            case R.id.speed_down:
                selectedField = 2;
                showSpeedDialog();
                break;
            case R.id.toolbar_right:
                String speedUpString = speedUpText.getText().toString();
                String downUpString = speedDownText.getText().toString();

                // Both fields are turned back into bits so they can be compared with the stored
                // numeric limits.
                long upSpeed = StringUtils.bandwidthToBits(speedUpString);
                long downSpeed = StringUtils.bandwidthToBits(downUpString);
                // If there is no item, or both converted values equal the stored limits, the
                // screen closes without sending a request.
                if (devItem == null || (devItem.MaxUSBandwidth == upSpeed && devItem.MaxDSBandwidth == downSpeed)) {
                    finish();
                } else {
                    // Copies MAC, both access flags and the notification setting from the original
                    // item, so only the two bandwidths change.
                    ClientItemDT clientItemDT = new ClientItemDT(devItem.MAC, devItem.InternetAccess, devItem.StorageAccess, upSpeed, downSpeed, devItem.DeviceOnlineNofication);
                    setSpeedLimit(clientItemDT);
                }
                break;
        }
    }

    private DevSpeedDialog.SpeedListener speedListener = new DevSpeedDialog.SpeedListener() {
        @Override
        public void onSpeedSelected(String speed) {
            if (selectedField == 1) {
                speedUpText.setText(speed);
            } else {
                speedDownText.setText(speed);
            }
        }
    };

    private void showSpeedDialog() {
        DevSpeedDialog.newInstance(getSupportFragmentManager()).setSpeedListener(speedListener).show2();
    }

    private void setSpeedLimit(ClientItemDT clientItemDT) {
        ProgressDialogUtils.show(this, "", true);
        Statistics.onEventWithLabel(this, "onlineDevice_SettingSpeedLimit", "在线设备设置限速");
        MyRequestUtil.getIntance().setOnlineDevice(DevSpeedActivity.this, GetGenelUrl(), clientItemDT, "1", new SetOnlineDevListener() {
            @Override
            public void backResult(int result, ClientItemDT dt) {
                ProgressDialogUtils.dismiss();
                LogUtils.info("MaxDSBandwidth = " + dt.MaxDSBandwidth + " MaxUSBandwidth = " + dt.MaxUSBandwidth);
                // Stores the bandwidths returned in the callback, not the typed ones, so the
                // caller gets the values the router reported.
                devItem.MaxUSBandwidth = dt.MaxUSBandwidth;
                devItem.MaxDSBandwidth = dt.MaxDSBandwidth;
                toast("设置成功");
                Intent data = new Intent();
                data.putExtra("devItem", devItem);
                // Result 1001 together with the "devItem" extra hands the updated client back to
                // the launching screen.
                setResult(1001, data);
                finish();
            }

            @Override
            public void error(int code, String msg) {
                ProgressDialogUtils.dismiss();
                // -1 shows a retry toast. Other codes go to messageHandler, which acts only on
                // -1000 and -2 and drops the rest.
                if (code == -1) {
                    toast("设置失败,请稍后重试");
                } else {
                    messageHandler.sendEmptyMessage(code);
                }
            }
        });
    }

    /**
     * Routes token error codes from setSpeedLimit: -1000 to TokenError2 and -2 to TokenError.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
            }
        }
    };
}
