/*
 * Shows a camera's name and id and lets the user toggle its alarm plan through DaHuaUtil. bindView
 * opens a progress dialog, fills the views from the CameraBean extra, draws both switches off and
 * loads the current plan. Either load callback then sets the switch and dismisses the dialog. A
 * tap on the alarm switch requests the opposite of alarmOn and redraws the switch from the value
 * the callback reports. alarmOn is the state shared between the click handler and setAlarmSwitch.
 */
package com.ctc.itv.melvetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.interfaces.SetAlarmPlanListener;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.interfac.CheckAlamePlanListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProgressDialogUtils;

public class SmartDHSettingActicity extends BaseActivity {

    DeviceBean cameraBean;
    TextView nameText;
    TextView deviceIdText;
    ImageView alarmSwitch;
    ImageView encryptSwitch;
    /**
     * Mirrors the drawn alarm switch. Only setAlarmSwitch changes it, and the click handler
     * requests its inverse.
     */
    boolean alarmOn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ld_setting;
    }

    @Override
    public void bindView() {
        super.bindView();
        // The dialog opened here is dismissed by either loadAlarmPlan callback.
        ProgressDialogUtils.show(this, "获取报警设置", false);
        cameraBean = (DeviceBean) getIntent().getSerializableExtra("CameraBean");
        nameText = (TextView) findViewById(R.id.ysname);
        deviceIdText = (TextView) findViewById(R.id.ysno);
        alarmSwitch = (ImageView) findViewById(R.id.ys_tixing);
        encryptSwitch = (ImageView) findViewById(R.id.ys_jiami);
        setTitle(R.drawable.ym_any_back, "设置", 0);
        nameText.setText(cameraBean.getName());
        deviceIdText.setText(cameraBean.getDeviceId());
        // Both switches are drawn off until the alarm plan result arrives.
        alarmSwitch.setImageResource(R.drawable.ys_toggle_off);
        encryptSwitch.setImageResource(R.drawable.ys_toggle_off);
        loadAlarmPlan();
    }

    @Override
    public void setListener() {
        super.setListener();
        alarmSwitch.setOnClickListener(this);
        encryptSwitch.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.left_icon:
                finish();
                break;
            case R.id.ys_jiami:
                // The encryption switch only shows a short toast and changes no state.
                toast_short("敬请期待");
                break;
            case R.id.ys_tixing:
                ProgressDialogUtils.show(this, "",false);
                // Requests !alarmOn. On success the switch is redrawn from the reported isOn, so
                // the UI follows what comes back even if it differs from the request. On failure
                // alarmOn and the switch stay as they were.
                DaHuaUtil.getInstance().setAlarmPlan(cameraBean.getDeviceId(), !alarmOn, new SetAlarmPlanListener() {
                    @Override
                    public void onSuccess(final boolean isOn) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setAlarmSwitch(isOn);
                                ProgressDialogUtils.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast(msg);
                                ProgressDialogUtils.dismiss();
                            }
                        });

                    }
                });
                break;
        }
    }

    private void loadAlarmPlan() {
        DaHuaUtil.getInstance().checkAlarmPlan(cameraBean.getDeviceId(), new CheckAlamePlanListener() {
            @Override
            public void onSuccess(final boolean hasAlarm) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAlarmSwitch(hasAlarm);
                        ProgressDialogUtils.dismiss();
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed lookup draws the switch off, so the next tap requests turning
                        // the alarm on.
                        setAlarmSwitch(false);
                        toast("获取报警计划失败");
                        ProgressDialogUtils.dismiss();
                    }
                });

            }
        });
    }

    protected void setAlarmSwitch( boolean isOn) {
        if (isOn) {
            alarmSwitch.setImageResource(R.drawable.ys_toggle_on);
            alarmOn = true;

        } else {
            alarmSwitch.setImageResource(R.drawable.ys_toggle_off);
            alarmOn = false;
        }
    }
}
