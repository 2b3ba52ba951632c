/*
 * Shows and edits a WiFi on/off schedule for the gateway through WifiTimePresenter. initData
 * starts a load, and the presenter answers through onDataLoaded, which shows either the
 * presenter's startTime, endTime and timerOn, or a no-data panel. Toggling the switch or
 * confirming a time in the picker dialog marks the screen as changed and enables the confirm
 * button. rightClick sends the times currently shown as text, the switch state and needsRefresh to
 * saveTimer, and onSaveResult clears the changed flag on success.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.dialog.WifiTimePickDialog;
import com.ctc.itv.yueme.mvp.presenter.WifiTimePresenter;
import com.ctc.itv.yueme.mvp.view.WifiTimeView;
import com.ctc.itv.yueme.util.EventUtil;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;

public class WifiTimeActivity extends MVPActivity<WifiTimePresenter> implements WifiTimeView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView title;

    @BindView(R.id.onoff)
    ImageView onoff;

    @BindView(R.id.start_time)
    TextView start_time;

    @BindView(R.id.end_time)
    TextView end_time;

    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;

    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;

    @BindView(R.id.tv_no_data_btn)
    TextView btn_no_data;

    @BindView(R.id.tv_no_data_des)
    TextView tv_no_data;

    @BindView(R.id.toolbar_right)
    TextView right;
    /**
     * Set only after a load when AppConfig.gatewayVersion > 1, whether or not the load succeeded. It is
     * passed through to saveTimer.
     */
    boolean needsRefresh = false;
    /**
     * Set by a switch toggle or a confirmed pick and cleared only by a successful save; it gates
     * both rightClick and the enabled state of the confirm button.
     */
    boolean timeChanged = false;
    /**
     * Mirrors the switch image shown; updateSwitch keeps it in step and it is sent as-is to
     * saveTimer.
     */
    boolean switchOn = false;
    /**
     * Hold the last hour and minute confirmed in the picker; updateTimeText formats them into
     * whichever time field was being edited.
     */
    private int pickedHour;
    private int pickedMinute;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_time;
    }

    @Override
    protected WifiTimePresenter createPresenter() {
        // The presenter is built through the protected openInstallSettings, so a subclass can
        // supply a different one.
        return openInstallSettings();
    }

    @Override
    protected void initView() {
        setupToolbar();
    }

    @Override
    protected void initData() {
        showLoading();
        presenter.loadTimer();
        EventUtil.onEvent(this, "LB_WiFi_Timing_Click", "WiFi定时开关");
    }

    private void setupToolbar() {
        title.setText("WiFi定时开关");
        right.setText("确定");
        // Confirm starts disabled and is enabled only once the user changes something.
        right.setEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected WifiTimePresenter openInstallSettings() {
        return new WifiTimePresenter(this);
    }

    @OnClick(R.id.toolbar_right)
    public void rightClick(View view) {
        // With no pending change, the click does nothing, so loaded values are never sent back
        // unchanged.
        if (timeChanged) {
            String st = start_time.getText().toString();
            String et = end_time.getText().toString();
            // The check compares the displayed strings, so equal times such as "08:00" and "08:00"
            // are refused with a toast and nothing is sent, even when the switch is off.
            if (st.equals(et)) {
                ToastUtil.show(this, "开启和关闭时间不能相同");
                return;
            }
            // The loading view stays up until onSaveResult hides it.
            showLoading();
            presenter.saveTimer(st, et, switchOn, needsRefresh);
        }
    }

    @Override
    public void onDataLoaded(boolean success) {
        hideLoading();
        if (success){
            rl_no_data.setVisibility(View.GONE);

            // On success the presenter's loaded fields are copied into the views; on failure only
            // the panel and its message change, and the retry button's visibility is left as it
            // is.
            showTimes();
        } else {
            rl_no_data.setVisibility(View.VISIBLE);
            String des = String.format(getResources().getString(R.string.get_data_fail),"WiFi定时开关");
            tv_no_data.setText(des);
        }

        if (AppConfig.gatewayVersion > 1) {
            needsRefresh = true;
        }
    }

    @Override
    protected void onErrorCode(int error) {

        super.onErrorCode(error);
        // Unlike a failed load, an error code also hides the retry button, leaving only the
        // message from StringUtil.errorMessage.
        rl_no_data.setVisibility(View.VISIBLE);
        btn_no_data.setVisibility(View.GONE);
        tv_no_data.setText(StringUtil.errorMessage(this, error));
    }

    @OnClick(R.id.tv_no_data_btn)
    public void reDataClick(View view) {
        // Retry repeats the same load that initData starts, and the answer again arrives in
        // onDataLoaded.
        showLoading();
        presenter.loadTimer();
    }

    public void showTimes() {
        start_time.setText(presenter.startTime);
        end_time.setText(presenter.endTime);
        updateSwitch(presenter.timerOn);
    }

    @Override
    public void onSaveResult(boolean success) {
        hideLoading();
        if (success) {
            ToastUtil.show(this, "设置成功");
            timeChanged = false;
            // On failure timeChanged stays true, so confirm stays enabled and the user can send
            // again.
            right.setEnabled(timeChanged);
        } else {
            ToastUtil.show(this, "操作失败，请稍后尝试");
        }
    }

    /**
     * The on/off state drives the switch image and the enabled state of both time rows and their
     * texts together.
     */
    private void updateSwitch(boolean isOn) {
        switchOn = isOn;
        if (isOn) {
            onoff.setImageResource(R.drawable.button_on);
            rl_start_time.setEnabled(true);
            rl_end_time.setEnabled(true);
            start_time.setEnabled(true);
            end_time.setEnabled(true);
        } else {
            onoff.setImageResource(R.drawable.button_off);
            rl_start_time.setEnabled(false);
            rl_end_time.setEnabled(false);
            start_time.setEnabled(false);
            end_time.setEnabled(false);
        }
    }

    // timePickerType: 1 = start time, 2 = end time
    private void showTimePicker(int timePickerType, int initHour, int initMinute) {
        // The dialog opens at the hour and minute parsed from the current text; onConfirm stores
        // the pick, marks a change and rewrites the text, while onCancel leaves every field as it
        // was.
        WifiTimePickDialog.newInstance(getSupportFragmentManager(), initHour, initMinute).setListener(new WifiTimePickDialog.WifiTimePickListener() {
            @Override
            public void onConfirm(View view, Integer currentHour, Integer currentMinute) {

                LogUtil.log("currentHour = " + currentHour + " currentMinute = " + currentMinute);
                pickedHour = currentHour;
                pickedMinute = currentMinute;
                timeChanged = true;
                right.setEnabled(timeChanged);
                updateTimeText(timePickerType);
            }

            @Override
            public void onCancel(View view) {

            }

        }).show5();
    }

    private void updateTimeText(int timePickerType) {

        String newTime = StringUtil.padTwoDigits(pickedHour) + ":" + StringUtil.padTwoDigits(pickedMinute);
        LogUtil.log("---newtime---" + newTime);
        // Any type other than 1 or 2 formats the time but changes no field.
        if (timePickerType == 1) {
            start_time.setText(newTime);
        } else if (timePickerType == 2) {
            end_time.setText(newTime);
        }
    }

    @OnClick({R.id.onoff, R.id.rl_start_time, R.id.rl_end_time})
    public void wifiClick(View v) {

        switch (v.getId()) {
            case R.id.onoff:
                timeChanged = true;
                right.setEnabled(timeChanged);
                // The toggle is only local; the gateway sees it only after confirm triggers
                // saveTimer.
                switchOn = !switchOn;
                updateSwitch(switchOn);
                break;
            case R.id.rl_start_time:
                String st = start_time.getText().toString();
                // Fields 0 and 1 of the shown text go to the picker as its initial hour and
                // minute.
                showTimePicker(1, StringUtil.timeField(st, 0), StringUtil.timeField(st, 1));
                break;
            case R.id.rl_end_time:
                String et = end_time.getText().toString();
                showTimePicker(2, StringUtil.timeField(et, 0), StringUtil.timeField(et, 1));
                break;
        }
    }

}
