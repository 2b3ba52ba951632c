package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.TimeUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.manager.AppManager;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.GatewayInfoPresenter;
import com.ctc.itv.yueme.mvp.view.GatewayInfoView;
import com.ctc.itv.yueme.mvp.dialog.NameEditDialog;
import com.ctc.itv.yueme.mvp.dialog.TipsDialog;
import com.ctc.itv.yueme.mvp.dialog.TywgDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.CpuRamDuraDT;
import com.ctc.itv.yueme.mvp.model.jsondata.SystemInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.SystemInfoDT;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GatewayInfoActivity extends MVPActivity implements GatewayInfoView, DialogCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_text)
    TextView title;
    @BindView(R.id.toolbar_img_right)
    ImageView right;
    @BindView(R.id.card_reboot)
    CardView card_reboot;
    @BindView(R.id.card_led)
    CardView card_led;
    @BindView(R.id.card_time_reboot)
    CardView card_time_reboot;
    @BindView(R.id.card_sleep)
    CardView card_sleep;
    @BindView(R.id.icon_sleep)
    ImageView icon_sleep;
    @BindView(R.id.tx_sleep)
    TextView tx_sleep;
    @BindView(R.id.tv_ram)
    TextView tv_ram;
    @BindView(R.id.tv_cpu)
    TextView tv_cpu;
    @BindView(R.id.tv_swversion)
    TextView tv_swversion;
    @BindView(R.id.tv_run_time_day)
    TextView tv_run_time_day;
    @BindView(R.id.tv_run_time_hour)
    TextView tv_run_time_hour;
    @BindView(R.id.tv_run_time_minutes)
    TextView tv_run_time_minutes;
    @BindView(R.id.icon_led)
    ImageView icon_led;
    @BindView(R.id.ll_time_reboot)
    LinearLayout ll_time_reboot;

    /**
     * Set only by the user actions (LED, sleep, reboot), never by the initial queries, so
     * onErrorCode shows an error dialog only for those actions. It is reset in onErrorCode and
     * when an action succeeds.
     */
    private boolean actionPending;
    /**
     * Copied from AppConfig.currentGateway in initToolbar; onRenameResult updates the title and
     * AppConfig but not this field.
     */
    private String deviceName;

    @OnClick(R.id.toolbar_img_right)
    public void rightClick(View view) {
        // Prefills the dialog with the current title; the entered name comes back through
        // onDialogResult under id 4009, which calls presenter.rename.
        NameEditDialog.newInstance(4009L, "网关改名", title.getText().toString(), getSupportFragmentManager());
    }

    @OnClick(R.id.card_reboot)
    public void rebootClick(View view) {
        // Nothing is sent here; confirming dialog 4011 makes onDialogResult set actionPending and
        // start the reboot.
        TywgDialog.show(4011L, getString(R.string.gateway_reboot_tip), getSupportFragmentManager());
    }

    @OnClick(R.id.card_led)
    public void ledClick(View view) {
        // Set before the request so that an error code arriving for it shows a dialog in
        // onErrorCode.
        actionPending = true;
        showLoading();

        Analytics.onEvent(this, "LB_Gateway_LightSwitch_Commit", "指示灯开关");

        // Sends the opposite of the presenter's last known state: "OFF" leads to "ON", and any
        // other value (including "ON") leads to "OFF".
        if (((GatewayInfoPresenter) presenter).ledStatus.equals("OFF")) {
            ((GatewayInfoPresenter) presenter).setLedStatus("ON");
        }

        else {
            ((GatewayInfoPresenter) presenter).setLedStatus("OFF");
        }
    }

    /**
     * Passes the presenter's current sleepStatus unchanged; the presenter decides the value to
     * set, and onSleepSet reports the outcome.
     */
    @OnClick(R.id.card_sleep)
    public void sleepClick(View view) {
        actionPending = true;
        showLoading();

        Analytics.onEvent(this, "LB_Gateway_Sleep_Enter", "网关休眠");

        ((GatewayInfoPresenter) presenter).setSleepStatus(((GatewayInfoPresenter) presenter).sleepStatus);
    }

    @OnClick(R.id.card_time_reboot)
    public void timeRebootClick(View view) {

        Analytics.onEvent(this, "LB_Gateway_ReBoot_Timing_Click", "进入定时重启");

        // Only navigates, so it neither shows loading nor sets actionPending.
        pushFragment("tywg:fragment_reboot_ontime_list");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gatewayinfo;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through openInstallSettings so a subclass can override that method to supply
        // another presenter.
        return openInstallSettings();
    }

    protected GatewayInfoPresenter openInstallSettings() {
        return new GatewayInfoPresenter(this);
    }

    @Override
    protected void initView() {
        initToolbar();

        // Versions below 2 always hide the timed-reboot row; otherwise it is shown if
        // timeRebootConfig exists or the version is 4 or above, e.g. version 3 without config
        // hides it, version 3 with config or version 4 shows it.
        if (AppConfig.gatewayVersion < 2) {
            ll_time_reboot.setVisibility(View.GONE);
        }

        else {
            AppManager.refresh();

            if (AppConfig.timeRebootConfig == null && AppConfig.gatewayVersion < 4)
            {
                ll_time_reboot.setVisibility(View.GONE);
            }

            else {
                ll_time_reboot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        // One loading indicator covers all three queries; onLedStatus hides it, while the system
        // info and sleep callbacks leave it alone.
        showLoading();

        ((GatewayInfoPresenter) presenter).querySystemInfo();
        ((GatewayInfoPresenter) presenter).queryLedStatus();
        ((GatewayInfoPresenter) presenter).querySleepStatus();
    }

    private void initToolbar() {

        // Without a gateway name the title keeps the layout's default text.
        if (AppConfig.currentGateway != null && AppConfig.currentGateway.Name != null) {
            deviceName = AppConfig.currentGateway.Name;
            title.setText(deviceName);
        }

        right.setImageResource(R.drawable.edit);
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);

        // Errors from the initial queries get only the base handling; for a user action the
        // numeric code is shown once, and the flag is cleared so later query errors stay silent.
        if (actionPending) {
            // Skips a second dialog when one is already on screen, but still clears the flag.
            if (!TipsDialog.isShowing(getSupportFragmentManager())) {
                TipsDialog.show(4015L, "", errorCode + "", getSupportFragmentManager());
            }

            actionPending = false;
        }
    }

    @Override
    public void showCpuRamDura(CpuRamDuraDT dt) {

        // Each response format is reduced to the same four strings for showSystemStatus and then
        // forwarded on EventBus with its format tag.
        showSystemStatus(dt.SWVersion, dt.CPUPercent, dt.RamPercent, dt.SYSDuration);

        EventMessage event = new EventMessage("sysInfo", "1.0", dt);
        EventBus.getDefault().post(event);
    }

    @Override
    public void showSystemInfo(SystemInfoDT dt) {
        showSystemStatus(dt.SWVersion, dt.CpuPercent, dt.MemPercent, dt.SYSDuration);

        EventMessage event = new EventMessage("sysInfo", "2.0", dt);
        EventBus.getDefault().post(event);

    }

    @Override
    public void showSystemInfo3(SystemInfo3DT dt) {
        // The numeric fields of this format are turned into strings by concatenation before
        // display.
        showSystemStatus(dt.SWVersion, dt.CPUUsage + "", dt.MEMUsage + "", dt.SysDuration+"");

        EventMessage event = new EventMessage("sysInfo", "3.0", dt);
        EventBus.getDefault().post(event);
    }

    public void showSystemStatus(String swversion, String cpuPercent, String memPercent, String sysDuration) {

        // Values below 1 are shown as 1, e.g. "0" displays "1%" and "37" displays "37%".
        if (StringUtil.toInt(cpuPercent) < 1) {
            cpuPercent = "1";
        }

        if (StringUtil.toInt(memPercent) < 1) {
            memPercent = "1";
        }

        tv_cpu.setText(cpuPercent + "%");
        tv_ram.setText(memPercent + "%");
        tv_swversion.setText(swversion);

        // Entries 0, 1 and 2 fill the day, hour and minute views, so the list must have at least
        // three elements.
        List<String> timeList = TimeUtil.splitDuration(sysDuration);
        tv_run_time_day.setText(timeList.get(0));
        tv_run_time_hour.setText(timeList.get(1));
        tv_run_time_minutes.setText(timeList.get(2));
    }

    @Override
    public void onLedStatus(boolean success, String status) {
        // Also ends the loading started in initData, even when the query failed.
        hideLoading();

        if (success) {
            updateLedIcon(status);
        }
    }

    @Override
    public void onLedSet(boolean success, String status) {
        hideLoading();

        // On failure actionPending stays true, so an error code that follows still opens the error
        // dialog.
        if (success) {
            actionPending = false;
            updateLedIcon(status);
        }

        else {
            ToastUtil.show(this, "设置失败");
        }
    }

    @Override
    public void onSleepStatus(boolean success, String status) {

        // Does not hide loading, unlike onLedStatus.
        if (success) {
            updateSleepView(status);
        }
    }

    @Override
    public void onSleepSet(boolean success, String status) {
        hideLoading();

        if (success) {
            actionPending = false;
            updateSleepView(status);
        }

        else {
            ToastUtil.show(this, "设置失败");
        }
    }

    public void updateLedIcon(String status) {

        // Only the exact string "ON" shows the lit icon; any other value, including null, shows
        // the off icon.
        if ("ON".equals(status)) {
            icon_led.setImageResource(R.drawable.light_icon_on);
        }

        else {
            icon_led.setImageResource(R.drawable.light_icon_off);
        }
    }

    public void updateSleepView(String status) {
        // Status "1" shows the sleep icon and label; any other value, including null, shows the
        // slept icon and label.
        if ("1".equals(status)) {
            icon_sleep.setImageResource(R.drawable.sleep_icon);
            tx_sleep.setText("休眠");
        }

        else {
            icon_sleep.setImageResource(R.drawable.sleeped_icon);
            tx_sleep.setText("已休眠");
        }
    }

    @Override
    public void onRebootResult(boolean success) {
        hideLoading();

        // A failure is reported as the time-out message, and actionPending stays set.
        if (success) {
            actionPending = false;
            ToastUtil.show(this, "网关重启");
        }

        else {
            ToastUtil.show(this, getString(R.string.time_out_all));
        }
    }

    @Override
    public void onRenameResult(boolean success, String name) {
        hideLoading();

        if (success) {
            // Written into AppConfig so other screens read the new name, and posted as a
            // "NameEdit" event for listeners.
            AppConfig.currentGateway.Name = name;
            title.setText(name);

            EventMessage event = new EventMessage("NameEdit", name);
            EventBus.getDefault().post(event);
        }

        else {
            ToastUtil.show(this, "改名失败");
        }
    }

    @Override
    public void onDialogResult(long dialogId, boolean ok, Object obj) {

        // Cancelling either dialog does nothing; for 4009, obj carries the entered name as a
        // String.
        if (ok) {
            if (dialogId == 4011L) {
                actionPending = true;
                showLoading();
                ((GatewayInfoPresenter) presenter).reboot();

                Analytics.onEvent(this, "LB_Gateway_ReBoot_RightNow", "立即重启");
            }

            else if (dialogId == 4009L) {
                // Rename does not set actionPending, so an error code during a rename shows no
                // error dialog.
                showLoading();
                ((GatewayInfoPresenter) presenter).rename(AppConfig.currentGateway.mac, (String) obj);

                Analytics.onEvent(this, "LB_Gateway_SetName", "网关改名");
            }
        }
    }

    public void onDialogCancel(int dialogId) {

    }
}
