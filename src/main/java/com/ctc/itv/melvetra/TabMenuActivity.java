/*
 * Hosts the app's main screens as embedded activities inside a TabHost, with a RadioGroup acting
 * as the visible tab bar. Each radio change passes through gates (request failure, binding state,
 * current gateway) before a tab is shown; a failed gate snaps the selection back to the first
 * button. Push registration and camera login start in onCreate and are undone in onDestroy. The
 * tab bar is held in a static field so other screens can show or hide it. Activity results are
 * forwarded to the embedded activity in front and to one optional listener.
 */
package com.ctc.itv.melvetra;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.ctc.itv.yueme.service.MsgIntentService;
import com.ctc.itv.yueme.service.StatisticsService;
import com.smart.ui.activity.SmartHomeActivity;
import com.melvetra.base.camera.util.CameraLoginUtil;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;

public class TabMenuActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TabHost tabHost;
    private LocalActivityManager localActivityManager;
    /**
     * Static so that showTabMenu and hideTabMenu can reach the bar without an instance; it is null
     * before onCreate and after this instance is destroyed.
     */
    private static RadioGroup tabRadioGroup;
    private Intent gatewayIntent;
    private Intent onlineDeviceIntent;
    private Intent onlineDeviceIntent2;
    private Intent smartHomeIntent;
    private Intent toolBoxIntent;
    /**
     * A single extra receiver for onActivityResult; setResultListener replaces any earlier one.
     */
    private ResultListener resultListener;

    // 初始化views

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabHost = (TabHost) findViewById(R.id.tabhost);

        // Single mode (true) keeps only one embedded tab activity resumed at a time; the manager
        // must receive the saved state before any tab is added.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);
        // TabHost needs this LocalActivityManager before tabs whose content is an Intent can be
        // added, so it comes before addTabs.
        tabHost.setup(localActivityManager);

        registerPush();// 推送
        // addTabs reads these intent fields, so initIntents has to run first.
        initIntents(); // 初始化intent
        addTabs(); // 添加标签
        tabRadioGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
        tabRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_menu;
    }

    private void initIntents() {
        // 初始化intent
        gatewayIntent = new Intent(TabMenuActivity.this, ContentActivity.class);
        onlineDeviceIntent = new Intent(TabMenuActivity.this, OnlineEquipActivity.class);
        onlineDeviceIntent2 = new Intent(TabMenuActivity.this, OnlineEquipActivity2.class);
        smartHomeIntent = new Intent(TabMenuActivity.this, SmartHomeActivity.class);
        toolBoxIntent = new Intent(TabMenuActivity.this, ToolBoxActivity.class);
    }

    /**
     * The tags set here are the strings onCheckedChanged passes to setCurrentTabByTag, so a
     * renamed tag must be changed in both places.
     */
    private void addTabs() {
        // 添加标签
        tabHost.addTab(createTabSpec("tab_gateway", "天翼网关", R.drawable.tab_gateway_normal, gatewayIntent));
        tabHost.addTab(createTabSpec("tab_onlinedevice", "在线设备", R.drawable.tab_device_normal,
                onlineDeviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        // A second online-device tab with the same title; onCheckedChanged picks it or the first
        // one from the platform version.
        tabHost.addTab(createTabSpec("tab_onlinedevice2", "在线设备", R.drawable.tab_device_normal,
                onlineDeviceIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        tabHost.addTab(createTabSpec("tab_smart", "智能家居", R.drawable.tab_smart_normal, smartHomeIntent));
        tabHost.addTab(createTabSpec("tab_tool", "工具箱", R.drawable.tab_tool_normal, toolBoxIntent));

        // 创建标签并设置标签显示的图片和内容的intent
    }

    /**
     * Builds a tab spec whose indicator is the title plus the drawable and whose content is the
     * embedded activity started from the intent.
     */
    private TabHost.TabSpec createTabSpec(String tag, String title, int icon, Intent intent) {
        return tabHost.newTabSpec(tag)
                .setIndicator(title, getResources().getDrawable(icon))
                .setContent(intent);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Checking the first button calls back into this listener with that button's id, which is
        // how every gate below brings the user back to the first tab.
        if (ContentActivity.requestFailed) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
            return;
        }


        // Only tabs other than the first need a bound gateway; isBound also shows the bind dialog
        // when it returns false.
        if (checkedId != R.id.radio_gateway) {
            if (!isBound()) {
                ((RadioButton) group.getChildAt(0)).setChecked(true);
                return;
            }

        }



        // No tab, the first one included, is switched while no current gateway is set.
        if (AppConfig.currentGateway == null) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
            return;
        }

        switch (checkedId) {
            case R.id.radio_gateway:
                tabHost.setCurrentTabByTag("tab_gateway");
                break;
            case R.id.radio_onlinedevice:



                // Example: platformVersion 3 opens tab_onlinedevice2, while 2 or lower opens
                // tab_onlinedevice.
                if (AppConfig.platformVersion > 2) {
                    tabHost.setCurrentTabByTag("tab_onlinedevice2");
                } else
                    tabHost.setCurrentTabByTag("tab_onlinedevice");

                break;
            case R.id.radio_smart:
                tabHost.setCurrentTabByTag("tab_smart");

                break;
            case R.id.radio_tool:
                tabHost.setCurrentTabByTag("tab_tool");

                break;

        }

    }

    /***
     * 注册推送，具体参照个推SDK
     */
    public void registerPush() {
        // Push setup order: initialize, register the intent service, turn on, then bind the alias.
        // The alias comes from "mobile_name", defaulting to "melvetra"; onDestroy unbinds the same
        // key.
        logStatistics("start");
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), MsgIntentService.class);
        PushManager.getInstance().turnOnPush(this);
        String userName = SharePrefUtils.getString("mobile_name", "melvetra");
        LogUtils.info("user------------" + userName);
        PushManager.getInstance().bindAlias(this, userName);

        // Paired with CameraLoginUtil.loginOut at the start of onDestroy.
        CameraLoginUtil.login();

    }

    /** Shows the tab bar again (the family-cloud screen hides it while its edit bar is up). */
    public static void showTabMenu() {
        // The null check makes the call a no-op when no tab screen exists.
        if (tabRadioGroup != null) {
            tabRadioGroup.setVisibility(View.VISIBLE);
        }
    }

    public static void hideTabMenu() {
        if (tabRadioGroup != null) {
            tabRadioGroup.setVisibility(View.GONE);
        }
    }

    // 跳到网关信息界面
    public void resetToGateway() {
        ((RadioButton) tabRadioGroup.getChildAt(0)).setChecked(true);
        // Set explicitly because the listener fired by checking the button may return early at one
        // of its gates without changing tabs.
        tabHost.setCurrentTabByTag("tab_gateway");
        // After the switch the current embedded activity is the gateway tab's, so the reset goes
        // to that screen.
        Activity activity = localActivityManager.getCurrentActivity();
        if (activity instanceof ContentActivity) {
            ContentActivity contentActivity = (ContentActivity) activity;
            contentActivity.resetAfterUnbind();
        }

    }

    // 是否绑定

    public boolean isBound() {

        // Reads the stored "isBind" flag, defaulting to false, and shows the bind dialog as a side
        // effect whenever the result is false.
        boolean isBind = SharePrefUtils.getBoolean("isBind", false);

        if (!isBind) {
            showBindDialog();
        }
        return isBind;
    }

    public void showBindDialog() {
        // The dialog is shown only when the embedded activity in front is a ContentActivity;
        // otherwise nothing happens.
        Activity activity = localActivityManager.getCurrentActivity();
        if (activity instanceof ContentActivity) {
            ContentActivity contentActivity = (ContentActivity) activity;
            contentActivity.showUnbindDialog();
        }
    }

    /**
     * Starts StatisticsService with the given "flag" extra; any exception is printed and dropped,
     * so the calls in onCreate and onDestroy go on either way.
     */
    private void logStatistics(String flag) {
        try {
            Intent intent = new Intent(this, StatisticsService.class);
            intent.putExtra("flag", flag);
            startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Embedded tab activities are resumed and paused along with this host, so they follow its
        // lifecycle.
        localActivityManager.dispatchResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        localActivityManager.dispatchPause(isFinishing());
        super.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // super.onKeyDown is never called and every key, back included, returns false, so the base
        // Activity key handling does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.error("---onKeyDown--TabMenu");

            return false;

        }
        return false;
    }

    @Override
    protected void onDestroy() {
        CameraLoginUtil.loginOut();
        // Clears the static field only when it still points to this instance's bar, so a newer tab
        // screen that has already set its own bar keeps it.
        if (tabRadioGroup == findViewById(R.id.tab_radiogroup)) {
            tabRadioGroup = null;
        }
        localActivityManager.dispatchDestroy(isFinishing());
        super.onDestroy();
        logStatistics("stopLog");
        String userName = SharePrefUtils.getString("mobile_name", "melvetra");
        LogUtils.info("user------------" + userName);
        // Unbinds the same alias key that registerPush bound, then turns push off and stops the
        // push service.
        PushManager.getInstance().unBindAlias(this, userName, true);
        PushManager.getInstance().turnOffPush(this);
        PushManager.getInstance().stopService(getApplicationContext());
    }

    /**
     * Implemented by embedded activities, or set through setResultListener, to receive results
     * that arrive at this host.
     */
    public interface ResultListener {
        void onSubResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.info("TabMenuActivity ---- requestCode = " + requestCode + " resultCode = " + resultCode);

        Activity activity = localActivityManager.getCurrentActivity();
        LogUtils.info(" subActivity --" + activity);

        // The current embedded activity gets the result first if it implements ResultListener; the
        // registered listener then gets the same result too.
        if (activity instanceof ResultListener) {
            ((ResultListener) activity).onSubResult(requestCode, resultCode, data);
        }

        if (resultListener != null) {
            resultListener.onSubResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passing null removes the listener.
     */
    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }


}
