/*
 * Runs a one-tap health check of a home gateway and shows the results in four collapsible
 * sections: gateway, Wi-Fi, security and network. A tap on the white circle starts the scan
 * animation, resets the score to 100 and asks the SafeCenterPresenter to start checking. The
 * presenter then reports back through the SafeCenterView callbacks; each one fills its section,
 * subtracts penalties from the shared mScore and picks a section icon from a risk level of 0, 1 or
 * 2. updateSafeProtectState closes the run: it stops the animation, shows the total, scrolls to
 * the end and makes the section headers clickable, so the score displayed is whatever mScore holds
 * at that moment. An error code replaces the scroll view with a no-data panel, and action links on
 * each row open other screens to change the reported setting.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.ChannelAnalyzer;
import com.ctc.itv.yueme.utils.ScanAnimationUtil;
import com.ctc.itv.yueme.util.TimeUtil;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.SafeCenterPresenter;
import com.ctc.itv.yueme.mvp.view.SafeCenterView;
import com.ctc.itv.yueme.mvp.model.jsondata.GatewayStateDT;
import com.ctc.itv.yueme.mvp.model.jsondata.SafeProtectDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WiFiStateDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiScanResponseDT;

/**
 * 一键体检
 */
public class SafeCenterActivity extends MVPActivity implements SafeCenterView {

    @BindView(R.id.rl_main_layout)
    RelativeLayout mRlMainLayout;
    @BindView(R.id.iv_circle_white)
    ImageView mIvCircleWhite;
    @BindView(R.id.tv_start_test)
    TextView mTvStartTest;
    @BindView(R.id.rl_router_search)
    RelativeLayout mRlRouterSearch;
    @BindView(R.id.pb_gateway_state)
    ProgressBar mPbGatewayState;
    @BindView(R.id.iv_state_gateway)
    ImageView mIvStateGateway;
    @BindView(R.id.pb_wifi_state)
    ProgressBar mPbWifiState;
    @BindView(R.id.iv_state_wifi)
    ImageView mIvStateWifi;
    @BindView(R.id.pb_safe_protect)
    ProgressBar mPbSafeProtect;
    @BindView(R.id.iv_safe_protect)
    ImageView mIvSafeProtect;
    @BindView(R.id.no_data)
    RelativeLayout mRlNoData;
    @BindView(R.id.rl_gateway_state_pre)
    RelativeLayout mRlGatewayStatePre;
    @BindView(R.id.iv_arrow_gateway)
    ImageView mIvArrowGateway;
    @BindView(R.id.rl_gateway_state_value)
    RelativeLayout mRlGatewayStateValue;
    @BindView(R.id.rl_temp_layout)
    RelativeLayout mRlTempLayout;
    @BindView(R.id.tv_restart_right_now)
    TextView mTvRestartNow;
    @BindView(R.id.rl_wifi_state_pre)
    RelativeLayout mRlWifiStatePre;
    @BindView(R.id.iv_arrow_wifi)
    ImageView mIvArrowWifi;
    @BindView(R.id.rl_wifi_state_value)
    RelativeLayout mRlWifiStateValue;
    @BindView(R.id.rl_wifi_enable_5G)
    RelativeLayout mRlWifiEnable5G;
    @BindView(R.id.rl_wifi_level_5G)
    RelativeLayout mRlWifiLevel5G;
    @BindView(R.id.rl_wifi_channel_5G)
    RelativeLayout mRlWifiChannel5G;
    @BindView(R.id.rl_wifi_channel_2_4G)
    RelativeLayout mRlWifiChannel24G;
    @BindView(R.id.rl_wifi_name_hide_5G)
    RelativeLayout mRlWifiNameHide5G;
    @BindView(R.id.rl_wifi_name_hide_2G)
    RelativeLayout mRlWifiNameHide2G;
    @BindView(R.id.rl_safe_protect_pre)
    RelativeLayout mRlSafeProtectPre;
    @BindView(R.id.iv_arrow_safe)
    ImageView mIvArrowSafe;
    @BindView(R.id.rl_safe_protect_value)
    RelativeLayout mRlSafeProtectValue;
    @BindView(R.id.rl_wifi_pwd_5G)
    RelativeLayout mRlWifiPwd5G;
    @BindView(R.id.iv_scan_img)
    ImageView mIvScanImg;
    @BindView(R.id.rl_telnet)
    RelativeLayout mRlTelnet;
    @BindView(R.id.tv_telenet_value)
    TextView mTvTelenetValue;
    @BindView(R.id.rl_samba)
    RelativeLayout mRlSamba;
    @BindView(R.id.tv_samba_value)
    TextView mTvSambaValue;
    @BindView(R.id.tv_cpu_value)
    TextView mTvCpuValue;
    @BindView(R.id.tv_ram_value)
    TextView mTvRamValue;
    @BindView(R.id.tv_duration_value)
    TextView mTvDurationValue;
    @BindView(R.id.tv_temp_value)
    TextView mTvTempValue;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;
    @BindView(R.id.rl_top_layout)
    RelativeLayout mRlSafeTopLayout;
    @BindView(R.id.rl_guest_wifi_enable)
    RelativeLayout mRlGuestWifiEnable;
    @BindView(R.id.rl_guest_wifi_psw)
    RelativeLayout mRlGuestWifiPsw;
    @BindView(R.id.tv_wifi_enable_5_handle)
    TextView mTvWifiEnable5Handle;
    @BindView(R.id.tv_wifi_level_5_handle)
    TextView mTvWifiLevel5Handle;
    @BindView(R.id.tv_wifi_channel_5_handle)
    TextView mTvWifiChannel5Handle;
    @BindView(R.id.tv_wifi_name_hide_5_handle)
    TextView mTvWifiNameHide5Handle;
    @BindView(R.id.tv_wifi_channel_2_handle)
    TextView mTvWifiChannel2Handle;
    @BindView(R.id.tv_wifi_name_hide_2_handle)
    TextView mTvWifiNameHide2Handle;
    @BindView(R.id.tv_wifi_pwd_24G_handle)
    TextView mTvWifiPwd24GHandle;
    @BindView(R.id.tv_wifi_pwd_5G_handle)
    TextView mTvWifiPwd5GHandle;
    @BindView(R.id.tv_wifi_timer_enable_handle)
    TextView mTvWifiTimerEnableHandle;
    @BindView(R.id.tv_guest_wifi_enable_handle)
    TextView mTvGuestWifiEnableHandle;
    @BindView(R.id.tv_guest_wifi_psw_handle)
    TextView mTvGuestWifiPswHandle;

    @BindView(R.id.iv_state_network)
    ImageView mIvStateNetwork;
    @BindView(R.id.pb_network_state)
    ProgressBar mPbNetworkState;
    @BindView(R.id.iv_arrow_network)
    ImageView mIvArrowNetwork;
    @BindView(R.id.rl_network_state_pre)
    RelativeLayout mRlNetworkStatePre;
    @BindView(R.id.rl_network_state_value)
    RelativeLayout mRlNetworkStateValue;

    @BindView(R.id.tv_wifi_channel_2_value)
    TextView mTvWifiChannel2Value;
    @BindView(R.id.tv_wifi_enable_5_value)
    TextView mTvWifiEnable5Value;
    @BindView(R.id.tv_wifi_level_5_value)
    TextView mTvWifiLevel5Value;
    @BindView(R.id.tv_wifi_channel_5_value)
    TextView mTvWifiChannel5Value;
    @BindView(R.id.tv_wifi_name_hide_5_value)
    TextView mTvWifiNameHide5Value;
    @BindView(R.id.tv_wifi_name_hide_2_value)
    TextView mTvWifiNameHide2Value;
    @BindView(R.id.tv_wifi_pwd_24G_value)
    TextView mTvWifiPwd24GValue;
    @BindView(R.id.tv_wifi_pwd_5G_value)
    TextView mTvWifiPwd5GValue;
    @BindView(R.id.tv_wifi_timer_enable_value)
    TextView mTvWifiTimerEnableValue;
    @BindView(R.id.tv_online_device_value)
    TextView mTvOnlineDeviceValue;
    @BindView(R.id.tv_guest_wifi_enable_value)
    TextView mTvGuestWifiEnableValue;
    @BindView(R.id.tv_guest_wifi_psw_value)
    TextView mTvGuestWifiPswValue;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.t_title)
    TextView mTitleName;

    @BindView(R.id.tv_no_data_des)
    TextView mTvNodataDes;
    @BindView(R.id.tv_no_data_btn)
    TextView mTvNodataBtn;
    @BindView(R.id.tv_wifi_level_2_handle)
    TextView mTvWifiLevel2Handle;
    @BindView(R.id.tv_wifi_level_2_value)
    TextView mTvWifiLevel2Value;
    @BindView(R.id.tv_wifi_enable_2_handle)
    TextView mTvWifiEnable2Handle;
    @BindView(R.id.tv_wifi_enable_2_value)
    TextView mTvWifiEnable2Value;

    private RelativeLayout mContentView;

    /**
     * Fixed slot of each section in the four parallel arrays below; every loop that runs from 0 to
     * 4 relies on these being 0 to 3 with no gaps.
     */
    private int mGatewayIndex = 0;
    private int mWifiIndex = 1;
    private int mSafeIndex = 2;
    private int mNetworkIndex = 3;

    /**
     * Whether each section's detail panel is open. Callbacks set them from success or failure,
     * header taps toggle them, and showTotalScore shows the score only if at least one is true.
     */
    private boolean mGatewayExpanded;
    private boolean mWifiExpanded;
    private boolean mSafeExpanded;
    private boolean mNetworkExpanded;

    /**
     * Parallel per-section view arrays, indexed by the section fields above and filled once in
     * initView; the loops in resetStateIcons, startDetection and resetStateViews walk them.
     */
    private ImageView[] mStateIcons = new ImageView[4];
    private Animator[] mStateAnimators = new Animator[4];
    private ProgressBar[] mStateProgressBars = new ProgressBar[4];
    private RelativeLayout[] mStateValueLayouts = new RelativeLayout[4];
    private RelativeLayout[] mStatePreLayouts = new RelativeLayout[4];

    /**
     * Animator of the current scan; a new one is created on each start and cancelled when scanning
     * stops.
     */
    private Animator mScanAnimator;
    /**
     * Label of the start button, saved before it is replaced with the in-progress text so it can
     * be put back when scanning stops.
     */
    private CharSequence mStartTestText;
    /**
     * Running health score. It starts at 100 and each finding only subtracts 5 or 10, so it never
     * exceeds 100 within a run.
     */
    private int mScore = 100;
    /**
     * This level is reset by startDetection at the start of each run.
     */
    private int mRiskLevel = 0; // 0:正常  1:警告 2：危险
    /**
     * Last successful Wi-Fi scan, handed to the channel screen; it stays null until a scan
     * succeeds and is not cleared between runs.
     */
    private WifiScanResponseDT mWifiScanResult;

    /**
     * Delegates to openInstallSettings; because that method is protected, a subclass can override
     * it to supply its own SafeCenterPresenter, which the cast in startDetection requires.
     */
    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    protected SafeCenterPresenter openInstallSettings() {
        return new SafeCenterPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_safe_center_layout;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        initToolbar();
    }

    /**
     * The toolbar starts transparent over the header background and its back icon closes the
     * screen; onErrorCode later gives it a solid colour once the scroll view is hidden.
     */
    private void initToolbar() {
        mTitleName.setText(getString(R.string.safe_center));
        mToolbar.setBackgroundResource(R.color.transparent);
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Maps each section's bound views into the shared arrays by section index, then puts the
     * screen into its idle state: detail panels hidden, search graphic shown, score hidden and
     * headers not clickable. Rows that depend on installed plugins are settled here once, not on
     * each run.
     */
    @Override
    public void initView() {

        mContentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.fragment_safe_center_layout, null);
        mStateIcons[mGatewayIndex] = mIvStateGateway;
        mStateIcons[mWifiIndex] = mIvStateWifi;
        mStateIcons[mSafeIndex] = mIvSafeProtect;
        mStateIcons[mNetworkIndex] = mIvStateNetwork;

        mStateValueLayouts[mGatewayIndex] = mRlGatewayStateValue;
        mStateValueLayouts[mWifiIndex] = mRlWifiStateValue;
        mStateValueLayouts[mSafeIndex] = mRlSafeProtectValue;
        mStateValueLayouts[mNetworkIndex] = mRlNetworkStateValue;

        mStatePreLayouts[mGatewayIndex] = mRlGatewayStatePre;
        mStatePreLayouts[mWifiIndex] = mRlWifiStatePre;
        mStatePreLayouts[mSafeIndex] = mRlSafeProtectPre;
        mStatePreLayouts[mNetworkIndex] = mRlNetworkStatePre;

        mStateProgressBars[mGatewayIndex] = mPbGatewayState;
        mStateProgressBars[mWifiIndex] = mPbWifiState;
        mStateProgressBars[mSafeIndex] = mPbSafeProtect;
        mStateProgressBars[mNetworkIndex] = mPbNetworkState;


        for (RelativeLayout layout : mStateValueLayouts) {
            layout.setVisibility(View.GONE);
        }
        mRlRouterSearch.setVisibility(View.VISIBLE);
        mTvTotalScore.setVisibility(View.INVISIBLE);
        resetStateViews();
        updateRouterFeatureVisibility();
    }

    /**
     * The temperature row needs the opmaintain plugin and both guest Wi-Fi rows need the extcc
     * plugin; a null plugin reference in AppConfig removes the row from the layout.
     */
    private void updateRouterFeatureVisibility() {
        reportPluginStatus();
        mRlTempLayout.setVisibility(AppConfig.opmaintainPlugin != null ? View.VISIBLE : View.GONE);
        mRlGuestWifiEnable.setVisibility(AppConfig.extccPlugin != null ? View.VISIBLE : View.GONE);
        mRlGuestWifiPsw.setVisibility(AppConfig.extccPlugin != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends exactly one analytics event. When both plugins are missing the extcc branch wins, so
     * the opmaintain event is sent only when extcc is present and opmaintain is not.
     */
    public void reportPluginStatus() {
        if (AppConfig.extccPlugin != null && AppConfig.opmaintainPlugin != null) {
            Analytics.trackEvent(this, "LB_GatewayTJ_ALLPlugins", "一键体检插件齐全");
        } else if (AppConfig.extccPlugin == null) {
            Analytics.trackEvent(this, "LB_GatewayTJ_NeedExtcc", "一键体检插件_缺Extcc");
        } else if (AppConfig.opmaintainPlugin == null) {
            Analytics.trackEvent(this, "LB_GatewayTJ_NeedOpmaintain", "一键体检插件_缺Opmaintain");
        }
    }

    /**
     * Order matters: setScanning first disables the circle so a second tap cannot start a parallel
     * run, startDetection asks the presenter to begin, and resetStateViews then collapses every
     * detail panel and disables the headers. Any result that reached the view before
     * resetStateViews ran would have its panel hidden again.
     */
    @OnClick({R.id.iv_circle_white})
    public void onStartTestClick() {
        setScanning(true);
        startDetection();
        resetStateViews();
    }


    /**
     * Collapses all detail panels and disables header taps until scrollToBottom re-enables them at
     * the end of the run; arrows are reset for the gateway, Wi-Fi and security headers.
     */
    private void resetStateViews() {
        for (RelativeLayout v : mStateValueLayouts) {
            v.setVisibility(View.GONE);
        }
        for (RelativeLayout v : mStatePreLayouts) {
            v.setClickable(false);
        }
        for (RelativeLayout v : mStatePreLayouts) {
            v.setClickable(false);
        }
        setArrowState(mIvArrowGateway, false);
        setArrowState(mIvArrowWifi, false);
        setArrowState(mIvArrowSafe, false);
    }

    /**
     * Every section shows a spinner in place of its icon until its callback arrives. The score and
     * the gateway risk level are reset after startCheck is called, so the reset only holds for
     * callbacks that run after this method returns.
     */
    private void startDetection() {
        Analytics.trackEvent(this, "LB_GatewayTJ_Start", "一键体检开始");
        for (int i = 0; i < 4; i++) {
            mStateProgressBars[i].setVisibility(View.VISIBLE);
            mStateIcons[i].setVisibility(View.INVISIBLE);
        }
        ((SafeCenterPresenter) presenter).startCheck();
        mTvTotalScore.setVisibility(View.GONE);
        mRlRouterSearch.setVisibility(View.VISIBLE);
        mScore = 100;
        mRiskLevel = 0;
    }

    /**
     * A reading of 65 ℃ or more turns the value red, costs 5 points, raises the shared gateway
     * risk to danger and redraws the gateway section at once, which also shows the restart link.
     * Below 65 it is green with no penalty. On failure the error is logged and a placeholder with
     * the unit is shown, again with no penalty. Example: 70 ℃ takes the score from 100 to 95 and
     * shows the danger icon.
     */
    @Override
    public void updateTempState(boolean result, int temp, String msgErr) {
        if (result) {
            mTvTempValue.setText(temp + "℃");
            mTvTempValue.setTextColor(temp >= 65 ? getResources().getColor(R.color.text_color_red) : getResources().getColor(R.color.text_color_green));
            if (temp >= 65) {
                mScore -= 5;
                if (mRiskLevel < 2) mRiskLevel = 2;
                setGatewayState(true, mRiskLevel);
            }
        } else {
            LogUtil.logError(msgErr);
            mTvTempValue.setText(getString(R.string.default_underline)+"℃");
        }
    }


    /**
     * Only stores the result for the channel screen; a failed scan keeps whatever earlier result
     * is held, and nothing is scored here.
     */
    @Override
    public void onWifiScanResult(boolean result, WifiScanResponseDT dt) {
        if (result) {
            mWifiScanResult = dt;
        }
    }

    /**
     * Scores CPU, RAM and uptime against the shared mRiskLevel, which updateTempState also raises,
     * so the gateway icon reflects the worst gateway finding received so far. CPU and RAM cost 5
     * points with warning in 60–89 and 10 points with danger in 90–100; uptime of 7 days or more
     * costs 5 and means danger. Example: CPU 75, RAM 92 and 8 days up give 100 − 5 − 10 − 5 = 80
     * with risk 2.
     */
    @Override
    public void updateGatewayState(boolean result, GatewayStateDT dt) {
        if (result) {
            if (dt != null) {
                // cpuUsage and ramUsage must be decimal integer strings; Integer.parseInt throws
                // NumberFormatException otherwise, null included. A reading below 1 is displayed
                // as 1% but scored as read.
                int cpuUsage = Integer.parseInt(dt.cpuUsage);
                if (cpuUsage < 1) {
                    mTvCpuValue.setText("1%");
                } else {
                    mTvCpuValue.setText(dt.cpuUsage + "%");
                }
                // Readings below 60 or above 100 fall through both branches and cost nothing; the
                // risk level is only ever raised, never lowered.
                if (60 <= cpuUsage && 90 > cpuUsage) {
                    mScore -= 5;
                    if (mRiskLevel < 1) mRiskLevel = 1;
                } else if (90 <= cpuUsage && 100 >= cpuUsage) {
                    mScore -= 10;
                    if (mRiskLevel < 2) mRiskLevel = 2;
                }
                mTvCpuValue.setTextColor(getResources().getColor(ChannelAnalyzer.getUsageColor(cpuUsage)));
                mTvRamValue.setText(dt.ramUsage + "%");
                int ramUsage = Integer.parseInt(dt.ramUsage);
                if (60 <= ramUsage && 90 > ramUsage) {
                    mScore -= 5;
                    if (mRiskLevel < 1) mRiskLevel = 1;
                } else if (90 <= ramUsage && 100 >= ramUsage) {
                    mScore -= 10;
                    if (mRiskLevel < 2) mRiskLevel = 2;
                }
                mTvRamValue.setTextColor(getResources().getColor(ChannelAnalyzer.getUsageColor(ramUsage)));
                mTvDurationValue.setText(TimeUtil.formatDuration(dt.sysDuration));
                // Days of uptime come from TimeUtil; the 7-day threshold drives both the red
                // colour and the penalty.
                boolean dayLong = TimeUtil.getDurationDays(dt.sysDuration) >= 7 ? true : false;
                mTvDurationValue.setTextColor(dayLong ? getResources().getColor(R.color.text_color_red) : getResources().getColor(R.color.text_color_green));
                if (dayLong) {
                    mScore -= 5;
                    if (mRiskLevel < 2) mRiskLevel = 2;
                }
            }
            // A successful callback opens the section even when dt is null; then only the icon for
            // the current risk changes and the text views keep what they already held.
            mGatewayExpanded = true;
            setGatewayState(mGatewayExpanded, mRiskLevel);

        } else {
            // On failure the section stays collapsed, and setGatewayState then resets all four
            // icons to unknown.
            mGatewayExpanded = false;
            setGatewayState(mGatewayExpanded, mRiskLevel);
        }
    }

    /**
     * Last callback of a run: besides scoring passwords and filling telnet and samba, it stops the
     * scan, shows the total and scrolls down. Risk here is local to this section and leaves
     * mRiskLevel alone. With one band only the 2.4 GHz password is checked; with two bands the 5
     * GHz password (中 medium, 弱 weak, 强 strong) is scored the same way and the worse level wins,
     * e.g. medium 2.4 GHz and weak 5 GHz cost 15 points and give risk 2. Any other bandCount
     * scores nothing and leaves risk 0.
     */
    @Override
    public void updateSafeProtectState(boolean result, SafeProtectDT dt, String msgErr) {
        int riskLevel = 0;
        if (result) {
            if (dt != null) {

                if (AppConfig.bandCount == 1) {
                    riskLevel = updateSafeProtectDetails(false, dt);
                } else if (AppConfig.bandCount == 2) {
                    riskLevel = updateSafeProtectDetails(true, dt);
                    String safeType = ChannelAnalyzer.getPwdStrength(dt.pwd5G);
                    if ("中".equals(safeType)) {
                        mScore -= 5;
                        riskLevel = riskLevel < 1 ? 1 : riskLevel;
                    } else if ("弱".equals(safeType)) {
                        mScore -= 10;
                        riskLevel = riskLevel < 2 ? 2 : riskLevel;
                    }
                    mTvWifiPwd5GValue.setText(safeType);
                    mTvWifiPwd5GValue.setTextColor(getResources().getColor(ChannelAnalyzer.getPwdStrengthColor(safeType)));
                    mTvWifiPwd5GHandle.setVisibility("强".equals(safeType) ? View.GONE : View.VISIBLE);
                }
            }
            mSafeExpanded = true;
            setSafeProtectState(mSafeExpanded, riskLevel);
        } else {
            // Danger is passed, but because the section is collapsed resetStateIcons immediately
            // replaces every icon with the unknown image.
            mSafeExpanded = false;
            setSafeProtectState(mSafeExpanded, 2);
        }
        // These steps also run after a failed security check, so the run ends here either way.
        setScanning(false);
        showTotalScore(mScore);
        scrollToBottom();
    }

    /**
     * Shows the score only when at least one section is open; otherwise the search graphic stays.
     * Backgrounds: below 60 red, 60–79 orange, 80–100 blue, so 75 gives orange. Since mScore only
     * decreases from 100, the last branch covers every remaining value.
     */
    private void showTotalScore(int score) {
        if (mGatewayExpanded || mWifiExpanded || mSafeExpanded || mNetworkExpanded) {
            mRlRouterSearch.setVisibility(View.INVISIBLE);
            mTvTotalScore.setVisibility(View.VISIBLE);
            mTvTotalScore.setText(score + "分");
            if (score < 60) {
                mRlSafeTopLayout.setBackgroundResource(R.drawable.bg_safe_center_red);

            } else if (score < 80) {
                mRlSafeTopLayout.setBackgroundResource(R.drawable.bg_safe_center_orange);

            } else if (score <= 100) {
                mRlSafeTopLayout.setBackgroundResource(R.drawable.bg_safe_center_blue);
            }
        } else {
            mTvTotalScore.setVisibility(View.INVISIBLE);
            mRlRouterSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scores only the 2.4 GHz password and fills the telnet and samba rows, returning this
     * section's risk so the caller can fold in the 5 GHz result. Medium costs 5 and gives risk 1,
     * weak costs 10 and gives risk 2; the fix link is hidden only for a strong password.
     */
    private int updateSafeProtectDetails(boolean is5GVisible, SafeProtectDT dt) {

        mRlWifiPwd5G.setVisibility(is5GVisible ? View.VISIBLE : View.GONE);
        int riskLevel = 0;
        String safeType = ChannelAnalyzer.getPwdStrength(dt.pwd24G);
        if ("中".equals(safeType)) {
            mScore -= 5;
            riskLevel = 1;
        } else if ("弱".equals(safeType)) {
            mScore -= 10;
            riskLevel = 2;
        }
        mTvWifiPwd24GValue.setText(safeType);
        mTvWifiPwd24GValue.setTextColor(getResources().getColor(ChannelAnalyzer.getPwdStrengthColor(safeType)));
        mTvWifiPwd24GHandle.setVisibility("强".equals(safeType) ? View.GONE : View.VISIBLE);

        // telnetEnable of -1 hides both the telnet and the samba rows; sambaEnable only picks the
        // samba text and colour. For either flag, 0 shows the none text in yellow and any other
        // value the has text in green.
        mRlTelnet.setVisibility(dt.telnetEnable != -1 ? View.VISIBLE : View.GONE);
        mRlSamba.setVisibility(dt.telnetEnable != -1 ? View.VISIBLE : View.GONE);
        mTvTelenetValue.setText(dt.telnetEnable == 0 ? R.string.none : R.string.has);
        mTvTelenetValue.setTextColor(dt.telnetEnable == 0 ? getResources().getColor(R.color.text_color_yellow) : getResources().getColor(R.color.text_color_green));

        mTvSambaValue.setText(dt.sambaEnable == 0 ? R.string.none : R.string.has);
        mTvSambaValue.setTextColor(dt.sambaEnable == 0 ? getResources().getColor(R.color.text_color_yellow) : getResources().getColor(R.color.text_color_green));
        return riskLevel;
    }

    /**
     * Expanded means the check finished: icon and detail panel shown, spinner hidden. Collapsed
     * shows the spinner, but resetStateIcons then sets every section's icon to unknown and hides
     * every spinner, overriding the spinner just shown.
     */
    private void setSafeProtectState(boolean expanded, int riskLevel) {
        setArrowState(mIvArrowSafe, expanded);
        setStateIcon(mStateIcons[mSafeIndex], riskLevel);
        mStateIcons[mSafeIndex].setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
        mPbSafeProtect.setVisibility(expanded ? View.GONE : View.VISIBLE);
        mStateValueLayouts[mSafeIndex].setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (!expanded) {
            resetStateIcons();
        }
    }

    /**
     * Same pattern as setSafeProtectState, plus the restart link, which appears only at risk 2.
     */
    private void setGatewayState(boolean expanded, int riskLevel) {
        setArrowState(mIvArrowGateway, expanded);
        setStateIcon(mStateIcons[mGatewayIndex], riskLevel);
        mStateIcons[mGatewayIndex].setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
        mPbGatewayState.setVisibility(expanded ? View.GONE : View.VISIBLE);
        mStateValueLayouts[mGatewayIndex].setVisibility(expanded ? View.VISIBLE : View.GONE);
        mTvRestartNow.setVisibility(2 == riskLevel ? View.VISIBLE : View.GONE);
        if (!expanded) {
            resetStateIcons();
        }
    }

    /**
     * Same pattern for the Wi-Fi section; it reaches the spinner through the progress-bar array,
     * which holds mPbWifiState after initView.
     */
    private void setWifiState(boolean expanded, int riskLevel) {
        setArrowState(mIvArrowWifi, expanded);
        setStateIcon(mStateIcons[mWifiIndex], riskLevel);
        mStateIcons[mWifiIndex].setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
        mStateProgressBars[mWifiIndex].setVisibility(expanded ? View.GONE : View.VISIBLE);
        mStateValueLayouts[mWifiIndex].setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (!expanded) {
            resetStateIcons();
        }
    }

    /**
     * Wi-Fi risk is computed fresh for each callback and does not feed mRiskLevel. On failure the
     * danger level passed in is overridden by unknown icons through resetStateIcons.
     */
    @Override
    public void onWifiStateResult(boolean result, WiFiStateDT dt) {
        if (result) {

            int riskLevel = updateWifiState(dt);
            mWifiExpanded = true;
            setWifiState(mWifiExpanded, riskLevel);
        } else {
            mWifiExpanded = false;
            setWifiState(mWifiExpanded, 2);
        }

    }

    /**
     * A null dt or a bandCount other than 1 or 2 leaves every row untouched and returns 0. With
     * two bands the 5 GHz pass receives the 2.4 GHz risk and returns it unchanged, because no 5
     * GHz check adds a penalty.
     */
    private int updateWifiState(WiFiStateDT dt) {
        int riskLevel = 0;
        if (dt != null) {
            if (AppConfig.bandCount == 1) {
                setWifi5GVisible(false);
                riskLevel = updateWifi24GDetails(dt);
            } else if (AppConfig.bandCount == 2) {
                // The 5 GHz rows must be shown before updateWifi5GDetails runs, since that method
                // may hide the hidden-name row again for older gateways.
                setWifi5GVisible(true);
                riskLevel = updateWifi24GDetails(dt);
                riskLevel = updateWifi5GDetails(dt, riskLevel);
            }
        }
        return riskLevel;
    }

    /**
     * String flags follow one convention: "-1" means the gateway does not report the setting and
     * its value and link are hidden, "1" means on (green, close link) and any other value means
     * off (yellow, open link). wifiLevel5G uses the integer -1 for the same purpose.
     */
    private int updateWifi5GDetails(WiFiStateDT dt, int riskLevel) {
        if ("-1".equals(dt.wifiEnable5G)) {
            mTvWifiEnable5Value.setVisibility(View.GONE);
            mTvWifiEnable5Handle.setVisibility(View.GONE);
        } else {
            mTvWifiEnable5Value.setVisibility(View.VISIBLE);
            mTvWifiEnable5Handle.setVisibility(View.VISIBLE);
            mTvWifiEnable5Value.setText("1".equals(dt.wifiEnable5G) ? getString(R.string.opened) : getString(R.string.not_open));
            mTvWifiEnable5Value.setTextColor("1".equals(dt.wifiEnable5G) ? getResources().getColor(R.color.text_color_green) : getResources().getColor(R.color.text_color_yellow));
            mTvWifiEnable5Handle.setText("1".equals(dt.wifiEnable5G) ? getString(R.string.close_right_now) : getString(R.string.open_right_now));
        }

        // The channel is shown in green and its link hidden in both branches; only with the
        // opmaintain plugin is a "-1" channel hidden.
        if (AppConfig.opmaintainPlugin != null) {
            mTvWifiChannel5Handle.setVisibility(View.GONE);
            if ("-1".equals(dt.wifiChannel5G)) {
                mTvWifiChannel5Value.setVisibility(View.GONE);
            } else {
                mTvWifiChannel5Value.setVisibility(View.VISIBLE);
                mTvWifiChannel5Value.setText(dt.wifiChannel5G);
                mTvWifiChannel5Value.setTextColor(getResources().getColor(R.color.text_color_green));
            }
        } else {
            mTvWifiChannel5Handle.setVisibility(View.GONE);
            mTvWifiChannel5Value.setVisibility(View.VISIBLE);
            mTvWifiChannel5Value.setText(dt.wifiChannel5G);
            mTvWifiChannel5Value.setTextColor(getResources().getColor(R.color.text_color_green));
        }

        if (-1 == dt.wifiLevel5G) {
            mTvWifiLevel5Value.setVisibility(View.GONE);
            mTvWifiLevel5Handle.setVisibility(View.GONE);
        } else {
            mTvWifiLevel5Value.setVisibility(View.VISIBLE);
            mTvWifiLevel5Handle.setVisibility(View.VISIBLE);
            mTvWifiLevel5Value.setText(ChannelAnalyzer.getWifiLevelText(dt.wifiLevel5G));
            mTvWifiLevel5Value.setTextColor(getResources().getColor(R.color.text_color_green));
            mTvWifiLevel5Handle.setText(getString(R.string.setting));
        }

        // Hidden-name rows are shown only when gatewayVersion is 4 or higher.
        if (AppConfig.gatewayVersion < 4) {
            mRlWifiNameHide5G.setVisibility(View.GONE);
        } else {
            mRlWifiNameHide5G.setVisibility(View.VISIBLE);
            if ("-1".equals(dt.wifiHide5G)) {
                mTvWifiNameHide5Value.setVisibility(View.GONE);
                mTvWifiNameHide5Handle.setVisibility(View.GONE);
            } else {
                mTvWifiNameHide5Value.setVisibility(View.VISIBLE);
                mTvWifiNameHide5Handle.setVisibility(View.VISIBLE);
                mTvWifiNameHide5Value.setText("1".equals(dt.wifiHide5G) ? getString(R.string.opened) : getString(R.string.not_open));
                mTvWifiNameHide5Value.setTextColor("1".equals(dt.wifiHide5G) ? getResources().getColor(R.color.text_color_green) : getResources().getColor(R.color.text_color_yellow));
                mTvWifiNameHide5Handle.setText("1".equals(dt.wifiHide5G) ? getString(R.string.close_right_now) : getString(R.string.open_right_now));
            }
        }
        return riskLevel;
    }

    /**
     * Only the 2.4 GHz channel score and the guest password add penalties in the Wi-Fi section;
     * the result is the highest risk among them.
     */
    private int updateWifi24GDetails(WiFiStateDT dt) {

        int riskLevel = 0;
        if ("-1".equals(dt.wifiEnable24G)) {
            mTvWifiEnable2Value.setVisibility(View.GONE);
            mTvWifiEnable2Handle.setVisibility(View.GONE);
        } else {
            mTvWifiEnable2Value.setVisibility(View.VISIBLE);
            mTvWifiEnable2Handle.setVisibility(View.VISIBLE);
            mTvWifiEnable2Value.setText("1".equals(dt.wifiEnable24G) ? getString(R.string.opened) : getString(R.string.not_open));
            mTvWifiEnable2Value.setTextColor("1".equals(dt.wifiEnable24G) ? getResources().getColor(R.color.text_color_green) : getResources().getColor(R.color.text_color_yellow));
            mTvWifiEnable2Handle.setText("1".equals(dt.wifiEnable24G) ? getString(R.string.close_right_now) : getString(R.string.open_right_now));
        }

        // With the opmaintain plugin the channel score is judged: below 60 costs 10 and means
        // danger, 60–79 costs 5 and means warning, 80 or more hides the change-channel link.
        // Example: score 72 gives risk 1 and 5 points off.
        if (AppConfig.opmaintainPlugin != null) {
            if (!"-1".equals(dt.wifiChannel24G)) {
                mTvWifiChannel2Value.setVisibility(View.VISIBLE);
                mTvWifiChannel2Value.setText(dt.wifiChannel24G);
                mTvWifiChannel2Value.setTextColor(getResources().getColor(ChannelAnalyzer.getChannelScoreColor(dt.wifiChannelScore24G)));
                if (dt.wifiChannelScore24G < 60) {
                    riskLevel = 2;
                    mScore -= 10;
                    mTvWifiChannel2Handle.setVisibility(View.VISIBLE);
                } else if (dt.wifiChannelScore24G < 80) {
                    riskLevel = 1;
                    mScore -= 5;
                    mTvWifiChannel2Handle.setVisibility(View.VISIBLE);
                } else {
                    mTvWifiChannel2Handle.setVisibility(View.GONE);
                }
                mTvWifiChannel2Handle.setText(getString(R.string.change_channel));
            } else {
                mTvWifiChannel2Value.setVisibility(View.GONE);
                mTvWifiChannel2Handle.setVisibility(View.GONE);
            }
        } else {
            // Without the plugin the row's visibility depends only on the channel being non-null
            // and nothing is scored; a "-1" channel is displayed as it stands.
            mRlWifiChannel24G.setVisibility(dt.wifiChannel24G != null ? View.VISIBLE : View.GONE);
            mTvWifiChannel2Handle.setVisibility(View.GONE);
            mTvWifiChannel2Value.setVisibility(View.VISIBLE);
            mTvWifiChannel2Value.setText(dt.wifiChannel24G);
            mTvWifiChannel2Value.setTextColor(getResources().getColor(R.color.text_color_green));
        }


        if (-1 == dt.wifiLevel24G) {
            mTvWifiLevel2Value.setVisibility(View.GONE);
            mTvWifiLevel2Handle.setVisibility(View.GONE);
        } else {
            mTvWifiLevel2Value.setVisibility(View.VISIBLE);
            mTvWifiLevel2Handle.setVisibility(View.VISIBLE);
            mTvWifiLevel2Value.setText(ChannelAnalyzer.getWifiLevelText(dt.wifiLevel24G));
            mTvWifiLevel2Value.setTextColor(getResources().getColor(R.color.text_color_green));
            mTvWifiLevel2Handle.setText(getString(R.string.setting));
        }

        if (AppConfig.gatewayVersion < 4) {
            mRlWifiNameHide2G.setVisibility(View.GONE);
        } else {
            mRlWifiNameHide2G.setVisibility(View.VISIBLE);
            if ("-1".equals(dt.wifiHide24G)) {
                mTvWifiNameHide2Value.setVisibility(View.GONE);
                mTvWifiNameHide2Handle.setVisibility(View.GONE);
            } else {
                mTvWifiNameHide2Value.setVisibility(View.VISIBLE);
                mTvWifiNameHide2Handle.setVisibility(View.VISIBLE);
                mTvWifiNameHide2Value.setText("1".equals(dt.wifiHide24G) ? getString(R.string.opened) : getString(R.string.not_open));
                mTvWifiNameHide2Value.setTextColor("1".equals(dt.wifiHide24G) ? getResources().getColor(R.color.text_color_green) : getResources().getColor(R.color.text_color_yellow));
                mTvWifiNameHide2Handle.setText("1".equals(dt.wifiHide24G) ? getString(R.string.close_right_now) : getString(R.string.open_right_now));

            }
        }

        // The reboot timer follows the same flag convention but sets no colour, so its value keeps
        // the layout's colour.
        if ("-1".equals(dt.wifiRebootTimeEnable)) {
            mTvWifiTimerEnableValue.setVisibility(View.GONE);
            mTvWifiTimerEnableHandle.setVisibility(View.GONE);
        } else {
            mTvWifiTimerEnableValue.setVisibility(View.VISIBLE);
            mTvWifiTimerEnableHandle.setVisibility(View.VISIBLE);
            mTvWifiTimerEnableValue.setText("1".equals(dt.wifiRebootTimeEnable) ? getString(R.string.opened) : getString(R.string.not_open));
            mTvWifiTimerEnableHandle.setText("1".equals(dt.wifiRebootTimeEnable) ? getString(R.string.close_right_now) : getString(R.string.open_right_now));
        }

        // A null device count shows empty text.
        mTvOnlineDeviceValue.setText(dt.currentOlDeviceNum != null ? dt.currentOlDeviceNum : "");
        mTvOnlineDeviceValue.setTextColor(getResources().getColor(R.color.text_color_green));
        if ("-1".equals(dt.guestWifiEnable)) {
            mTvGuestWifiEnableValue.setVisibility(View.GONE);
            mTvGuestWifiEnableHandle.setVisibility(View.GONE);
        } else {
            mTvGuestWifiEnableValue.setVisibility(View.VISIBLE);
            mTvGuestWifiEnableHandle.setVisibility(View.VISIBLE);

            mTvGuestWifiEnableValue.setText("1".equals(dt.guestWifiEnable) ? getString(R.string.opened) : getString(R.string.not_open));
            mTvGuestWifiEnableValue.setTextColor("1".equals(dt.guestWifiEnable) ? getResources().getColor(R.color.text_color_green) : getResources().getColor(R.color.text_color_yellow));
            mTvGuestWifiEnableHandle.setText("1".equals(dt.guestWifiEnable) ? getString(R.string.close_right_now) : getString(R.string.open_right_now));
        }

        if ("-1".equals(dt.guestWifiPswOpen)) {
            mTvGuestWifiPswValue.setVisibility(View.GONE);
            mTvGuestWifiPswHandle.setVisibility(View.GONE);
        } else {
            mTvGuestWifiPswValue.setVisibility(View.VISIBLE);
            mTvGuestWifiPswHandle.setVisibility(View.VISIBLE);
            mTvGuestWifiPswValue.setText("1".equals(dt.guestWifiPswOpen) ? getString(R.string.opened) : getString(R.string.not_open));
            // Only "0" is penalised: an open guest network costs 5 and raises risk to at least
            // warning. Any other value except "1" shows as not open with no penalty.
            if ("0".equals(dt.guestWifiPswOpen)) {
                riskLevel = riskLevel < 1 ? 1 : riskLevel;
                mScore -= 5;
            }
            mTvGuestWifiPswValue.setTextColor("1".equals(dt.guestWifiPswOpen) ? getResources().getColor(R.color.text_color_green) : getResources().getColor(R.color.text_color_yellow));
            mTvGuestWifiPswHandle.setText("1".equals(dt.guestWifiPswOpen) ? getString(R.string.close_right_now) : getString(R.string.open_right_now));
        }

        return riskLevel;
    }


    /**
     * Shows or hides the four 5 GHz rows as a group; the hidden-name row can be hidden again
     * afterwards by the gateway version check.
     */
    private void setWifi5GVisible(boolean visible) {
        mRlWifiEnable5G.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRlWifiLevel5G.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRlWifiChannel5G.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRlWifiNameHide5G.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Header taps toggle their panel, flag and arrow, and only arrive after scrollToBottom has
     * made the headers clickable. The toggled flags are the ones showTotalScore reads, but the
     * score is drawn only at the end of a run. Action links open the screen that changes the
     * reported setting.
     */
    @OnClick({R.id.rl_gateway_state_pre, R.id.rl_wifi_state_pre, R.id.rl_safe_protect_pre, R.id.tv_restart_right_now,
            R.id.tv_wifi_enable_5_handle, R.id.tv_wifi_level_5_handle, R.id.tv_wifi_channel_5_handle,
            R.id.tv_wifi_name_hide_5_handle, R.id.tv_wifi_channel_2_handle, R.id.tv_wifi_pwd_24G_handle,
            R.id.tv_wifi_pwd_5G_handle, R.id.tv_wifi_level_2_handle, R.id.tv_wifi_enable_2_handle, R.id.tv_wifi_name_hide_2_handle,
            R.id.tv_wifi_timer_enable_handle, R.id.tv_guest_wifi_enable_handle, R.id.tv_guest_wifi_psw_handle})
    public void onWiFiStateHandleClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gateway_state_pre:
                mRlGatewayStateValue.setVisibility(mGatewayExpanded ? View.GONE : View.VISIBLE);
                mGatewayExpanded = !mGatewayExpanded;
                setArrowState(mIvArrowGateway, mGatewayExpanded);
                break;
            case R.id.rl_wifi_state_pre:
                mRlWifiStateValue.setVisibility(mWifiExpanded ? View.GONE : View.VISIBLE);
                mWifiExpanded = !mWifiExpanded;
                setArrowState(mIvArrowWifi, mWifiExpanded);
                break;
            case R.id.rl_safe_protect_pre:
                mRlSafeProtectValue.setVisibility(mSafeExpanded ? View.GONE : View.VISIBLE);
                mSafeExpanded = !mSafeExpanded;
                setArrowState(mIvArrowSafe, mSafeExpanded);
                break;

            case R.id.tv_wifi_enable_5_handle:
            case R.id.tv_wifi_level_5_handle:
            case R.id.tv_wifi_name_hide_5_handle:
            case R.id.tv_wifi_enable_2_handle:
            case R.id.tv_wifi_level_2_handle:
            case R.id.tv_wifi_name_hide_2_handle:
            case R.id.tv_wifi_pwd_24G_handle:
            case R.id.tv_wifi_pwd_5G_handle:
                openActivity(WifiInfoActivity.class);
                break;

            case R.id.tv_wifi_channel_2_handle:
                Intent intent = new Intent();
                // mWifiScanResult is passed as it stands under this key, null if no scan has
                // succeeded.
                intent.putExtra("WiFiChannelScanResultDT", mWifiScanResult);
                intent.setClass(SafeCenterActivity.this, WifiChannelActivity.class);
                Analytics.trackEvent(this, "LB_GatewayTJ_ToChannelCurve", "一键体检查看信道曲线");
                launchIntent(intent);
                break;

            case R.id.tv_restart_right_now:
                openActivity(GatewayInfoActivity.class);
                break;
            case R.id.tv_wifi_timer_enable_handle:
                openActivity(WifiTimeActivity.class);
                break;
            case R.id.tv_guest_wifi_enable_handle:
            case R.id.tv_guest_wifi_psw_handle:
                pushFragment("tywg:fragment_guest_wifi");
                break;
        }
    }

    /**
     * Up arrow means the panel is open, down means closed.
     */
    private void setArrowState(ImageView target, boolean isExpanded) {
        target.setImageResource(isExpanded ? R.drawable.arrow_up : R.drawable.arrow_down);
    }

    /**
     * Risk 2 shows danger, 1 shows warning and any other value, 0 included, shows ok.
     */
    private void setStateIcon(ImageView target, int riskLevel) {

        if (riskLevel == 2) {
            target.setImageResource(R.drawable.router_dangerous_icon);
        } else if (riskLevel == 1) {
            target.setImageResource(R.drawable.router_warn_icon);
        } else {
            target.setImageResource(R.drawable.router_ok_icon);
        }
    }

    /**
     * Posted so it runs after the next layout pass, when measured heights include the panels just
     * shown. diff is how far the content overflows the viewport: content 1800 px tall in a 1200 px
     * viewport scrolls to 600; when it fits, nothing scrolls. The headers are made clickable
     * immediately, not in the posted task.
     */
    private void scrollToBottom() {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                int diff = mRlMainLayout.getMeasuredHeight() - mScrollView.getMeasuredHeight();
                LogUtil.logDebug("SafeCenterActivity---scroll to height==" + diff);
                if (diff > 0) {
                    mScrollView.smoothScrollTo(0, diff);
                }

            }
        });
        for (RelativeLayout l : mStatePreLayouts) {
            l.setClickable(true);
        }

    }


    /**
     * Aborts the run: stops the animation, marks all icons unknown and swaps the scroll view for
     * the no-data panel with a message for the code, keeping its button hidden.
     */
    @Override
    protected void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);
        setScanning(false);
        resetStateIcons();
        mScrollView.setVisibility(View.GONE);
        mToolbar.setBackgroundResource(R.color.light_blue_purple);
        mRlNoData.setVisibility(View.VISIBLE);
        mTvNodataBtn.setVisibility(View.GONE);
        mTvNodataDes.setText(StringUtil.getErrorMessage(this, errorCode));
    }

    /**
     * Puts every section into the unknown state, not just the caller's: unknown image visible and
     * spinner hidden.
     */
    private void resetStateIcons() {
        for (int i = 0; i < 4; i++) {
            mStateIcons[i].setImageResource(R.drawable.router_unknow_icon);
            mStateIcons[i].setVisibility(View.VISIBLE);
            mStateProgressBars[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starting builds a fresh 2-second animator, disables the circle and saves the current label
     * before showing the in-progress text. Stopping also works when no scan was started, as from
     * onErrorCode, because the animator and saved label are null-checked.
     */
    private void setScanning(boolean isScanning) {
        if (isScanning) {
            mScanAnimator = ScanAnimationUtil.createScanAnimator(mIvScanImg);
            mScanAnimator.setDuration(2000).start();
            mIvScanImg.setVisibility(View.VISIBLE);
            mIvCircleWhite.setClickable(false);
            mStartTestText = mTvStartTest.getText();
            mTvStartTest.setText("正在体检");
        } else {
            if (mScanAnimator != null) {
                mScanAnimator.cancel();
            }
            mIvScanImg.setVisibility(View.INVISIBLE);
            mIvCircleWhite.setClickable(true);
            if (mStartTestText != null) {
                mTvStartTest.setText(mStartTestText);
            }
        }
    }


}
