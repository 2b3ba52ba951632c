/*
 * Shows and edits the gateway's Wi-Fi settings for a 2.4G block and a 5G block: the on/off switch,
 * SSID, password, hidden-SSID switch and transmit power level. initView shapes the layout from
 * AppConfig, and initData asks WifiInfoPresenter to load. The presenter answers through
 * showWifiInfo, showWifiInfoBand or showWifiInfos, which copy its data into the views via
 * bindWifiInfo (WifiInfoDT) or bindWifiInfo3 (WifiInfo3DT). Taps and dialog answers are turned
 * into presenter calls, and results return through onSettingResult or onSettingFailed. The
 * presenter's four data fields are the shared state; hasSsidHide picks which pair is read, and
 * onDestroy publishes that pair if loading succeeded.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.WifiInfoPresenter;
import com.ctc.itv.yueme.mvp.view.WifiInfoView;
import com.ctc.itv.yueme.mvp.dialog.IsChangeDialog;
import com.ctc.itv.yueme.mvp.dialog.PWDDialog;
import com.ctc.itv.yueme.mvp.dialog.SSIDDialog;
import com.ctc.itv.yueme.mvp.dialog.TipsDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.ChangeCallback;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.SetWifiInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfoDT;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view through WifiInfoView and receives answers from the SSID, password
 * and confirmation dialogs through DialogCallback and ChangeCallback.
 */
public class WifiInfoActivity extends MVPActivity implements WifiInfoView,
        DialogCallback, ChangeCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;

    /**
     * Views ending in 2 belong to the 2.4G block and views ending in 5 to the 5G block;
     * ButterKnife binds each one from the layout id named in its annotation.
     */
    @BindView(R.id.onoff2)
    ImageView onoff2;
    @BindView(R.id.text_ssid2)
    TextView text_ssid2;
    @BindView(R.id.text_pwd2)
    TextView text_pwd2;
    @BindView(R.id.text_pl2)
    TextView text_pl2;
    @BindView(R.id.text_hide2)
    TextView text_hide2;
    @BindView(R.id.ssid2)
    TextView ssid2;
    @BindView(R.id.pwd2)
    TextView pwd2;
    @BindView(R.id.pl_low2)
    TextView pl_low2;
    @BindView(R.id.pl_mid2)
    TextView pl_mid2;
    @BindView(R.id.pl_high2)
    TextView pl_high2;
    @BindView(R.id.pl_cq2)
    TextView pl_cq2;
    @BindView(R.id.hide2)
    ImageView hide2;
    @BindView(R.id.icon_ssid2)
    ImageView icon_ssid2;
    @BindView(R.id.icon_pwd2)
    ImageView icon_pwd2;
    @BindView(R.id.icon_pwd_eye2)
    ImageView icon_pwd_eye2;
    @BindView(R.id.icon_powerlevel2)
    ImageView icon_powerlevel2;
    @BindView(R.id.icon_hide2)
    ImageView icon_hide2;

    @BindView(R.id.onoff5)
    ImageView onoff5;
    @BindView(R.id.text_ssid5)
    TextView text_ssid5;
    @BindView(R.id.text_pwd5)
    TextView text_pwd5;
    @BindView(R.id.text_pl5)
    TextView text_pl5;
    @BindView(R.id.text_hide5)
    TextView text_hide5;
    @BindView(R.id.ssid5)
    TextView ssid5;
    @BindView(R.id.pwd5)
    TextView pwd5;
    @BindView(R.id.pl_low5)
    TextView pl_low5;
    @BindView(R.id.pl_mid5)
    TextView pl_mid5;
    @BindView(R.id.pl_high5)
    TextView pl_high5;
    @BindView(R.id.pl_cq5)
    TextView pl_cq5;
    @BindView(R.id.hide5)
    ImageView hide5;
    @BindView(R.id.icon_ssid5)
    ImageView icon_ssid5;
    @BindView(R.id.icon_pwd5)
    ImageView icon_pwd5;
    @BindView(R.id.icon_pwd_eye5)
    ImageView icon_pwd_eye5;
    @BindView(R.id.icon_powerlevel5)
    ImageView icon_powerlevel5;
    @BindView(R.id.icon_hide5)
    ImageView icon_hide5;

    /**
     * While true, the next tap on the 2.4G eye icon shows the password in clear text and sets this
     * to false; while false, the next tap masks it again.
     */
    private boolean passwordVisible2g = true;
    private boolean passwordVisible5g = true;

    @BindView(R.id.ll_wifi5)
    LinearLayout ll_wifi5;
    @BindView(R.id.text_sphy)
    TextView text_sphy;
    @BindView(R.id.rl_ssid_hide2)
    RelativeLayout rl_ssid_hide2;
    @BindView(R.id.rl_ssid_hide5)
    RelativeLayout rl_ssid_hide5;
    /**
     * Filled in initView in the order low, mid, high, max, so that indexes 0 to 3 match the
     * buckets chosen in updatePowerLevel.
     */
    private TextView[] powerLevelViews2g;
    private TextView[] powerLevelViews5g;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.btn_no_data)
    TextView btn_no_data;

    /**
     * Set only when gatewayVersion is above 3. It decides whether clicks and onDestroy read the
     * WifiInfo3DT pair (wifi3Info2g/wifi3Info5g) or the WifiInfoDT pair (wifiInfo2g/wifiInfo5g).
     */
    private boolean hasSsidHide = false;
    /**
     * Set by each of the three show methods. onDestroy publishes data only when it is true, so a
     * failed load publishes nothing.
     */
    private boolean dataLoaded = false;

    @Override
    protected BasePresenter createPresenter() {

        // Goes through the protected newPresenter, so the presenter is created in one place that
        // can be overridden; the rest of the class casts presenter to WifiInfoPresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifiinfo;
    }


    @Override
    protected void initView() {


        initToolbar();

        // On a single-band gateway (bandCount 1) the 5G block is hidden; showWifiInfos can still
        // change its visibility later.
        if (AppConfig.bandCount < 2) {
            ll_wifi5.setVisibility(View.GONE);
        }
        // Newer gateways support hiding the SSID, so both hide rows are shown and the WifiInfo3DT
        // data path is used.
        if (AppConfig.gatewayVersion > 3) {
            hasSsidHide = true;
            rl_ssid_hide2.setVisibility(View.VISIBLE);
            rl_ssid_hide5.setVisibility(View.VISIBLE);
        }

        // Built after ButterKnife binding because the array holds the bound views; the order must
        // stay low, mid, high, max.
        powerLevelViews2g = new TextView[]{pl_low2, pl_mid2, pl_high2, pl_cq2};
        powerLevelViews5g = new TextView[]{pl_low5, pl_mid5, pl_high5, pl_cq5};

        Analytics.trackEvent(this,"LB_WiFiSet_Click","WiFi设置");
    }

    @Override
    protected void initData() {
        // The loading indicator is cleared again by one of the show methods or by showLoadError.
        showLoading();
        ((WifiInfoPresenter) presenter).loadWifiInfo();
    }


    private void initToolbar() {

        title.setText("WiFi设置");

        toolbar.setNavigationIcon(R.drawable.ym_any_back);

        // Back navigation finishes the activity, which runs onDestroy and publishes the loaded
        // data.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    protected WifiInfoPresenter newPresenter() {
        return new WifiInfoPresenter(this);
    }

    @OnClick({R.id.hide2, R.id.hide5, R.id.icon_pwd_eye2, R.id.icon_pwd_eye5,
            R.id.onoff2, R.id.onoff5,
            R.id.pl_cq2, R.id.pl_cq5,
            R.id.pl_high2, R.id.pl_high5,
            R.id.pl_low2, R.id.pl_low5,
            R.id.pl_mid2, R.id.pl_mid5,
            R.id.pwd2, R.id.pwd5,
            R.id.ssid2, R.id.ssid5})
    public void wifiClick(View v) {
        // Ignores every tap until some 2.4G data exists in either model; the 5G cases below also
        // check their own data.
        if (((WifiInfoPresenter) presenter).wifi3Info2g == null && ((WifiInfoPresenter) presenter).wifiInfo2g == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.onoff2:
                ((WifiInfoPresenter) presenter).switchWifi(false);
                Analytics.trackEvent(this,"LB_WiFI_Set2_4G_WiFiSwitch","WiFi2.4G开关");
                break;
            case R.id.onoff5:
                ((WifiInfoPresenter) presenter).switchWifi(true);
                Analytics.trackEvent(this,"LB_WiFI_Set5G_WiFiSwitch","WiFi5G开关");
                break;
            case R.id.hide2:
                ((WifiInfoPresenter) presenter).hideSsid(false);
                Analytics.trackEvent(this,"LB_WiFI_Set2_4G_Hidden","WiFi2.4G隐藏");
                break;
            case R.id.hide5:
                ((WifiInfoPresenter) presenter).hideSsid(true);
                Analytics.trackEvent(this,"LB_WiFI_Set5G_Hidden","WiFi5G隐藏");
                break;
            // The eye toggle is purely local: it swaps the icon and the input type of pwd2 and
            // sends nothing to the presenter.
            case R.id.icon_pwd_eye2:
                if (passwordVisible2g) {
                    icon_pwd_eye2.setImageResource(R.drawable.show_pwd_eye);
                    pwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible2g = false;
                } else {
                    icon_pwd_eye2.setImageResource(R.drawable.hide_pwd_eye);
                    pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible2g = true;
                }
                break;
            case R.id.icon_pwd_eye5:
                if (passwordVisible5g) {
                    icon_pwd_eye5.setImageResource(R.drawable.show_pwd_eye);
                    pwd5.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisible5g = false;
                } else {
                    icon_pwd_eye5.setImageResource(R.drawable.hide_pwd_eye);
                    pwd5.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible5g = true;
                }
                break;
            // The preset levels 60, 80 and 100 fall exactly on the upper bounds in
            // updatePowerLevel, so the chosen button is highlighted after the result is rebound;
            // for example, 80 maps to index 1.
            case R.id.pl_low2:
                ((WifiInfoPresenter) presenter).setPowerLevel(60, false);
                break;
            case R.id.pl_low5:
                ((WifiInfoPresenter) presenter).setPowerLevel(60, true);
                break;
            case R.id.pl_mid2:
                ((WifiInfoPresenter) presenter).setPowerLevel(80, false);
                break;
            case R.id.pl_mid5:
                ((WifiInfoPresenter) presenter).setPowerLevel(80, true);
                break;
            case R.id.pl_high2:
                ((WifiInfoPresenter) presenter).setPowerLevel(100, false);
                break;
            case R.id.pl_high5:
                ((WifiInfoPresenter) presenter).setPowerLevel(100, true);
                break;
            case R.id.pl_cq2:
                // The max button sends a band-specific maximum. In the 3.x model it maps
                // PowerValue 21→128, 22→160 and 23→200, and any other value to 100. Otherwise it
                // parses MaxPowerValue with StringUtil.toInt. For example, 22 sends 160, which
                // updatePowerLevel puts in bucket 3, while the fallback 100 lands in bucket 2.
                if (hasSsidHide) {
                    int max = ((WifiInfoPresenter) presenter).wifi3Info2g.Properties.get(0).PowerValue;
                    switch (max) {
                        case 21:
                            max = 128;
                            break;
                        case 22:
                            max = 160;
                            break;
                        case 23:
                            max = 200;
                            break;
                        default:
                            max = 100;
                            break;
                    }
                    ((WifiInfoPresenter) presenter).setPowerLevel(max, false);
                } else {
                    String maxstr = ((WifiInfoPresenter) presenter).wifiInfo2g.MaxPowerValue;
                    ((WifiInfoPresenter) presenter).setPowerLevel(StringUtil.toInt(maxstr), false);
                }
                break;
            case R.id.pl_cq5:
                // Same as the 2.4G max button, with its own table: PowerValue 24→125, 25→140 and
                // 26→200, and any other value to 100. It returns early when the 5G data of the
                // active model is missing.
                if (hasSsidHide) {
                    if (((WifiInfoPresenter) presenter).wifi3Info5g == null) {
                        return;
                    }
                    int max = ((WifiInfoPresenter) presenter).wifi3Info5g.Properties.get(0).PowerValue;

                    switch (max) {
                        case 24:
                            max = 125;
                            break;
                        case 25:
                            max = 140;
                            break;
                        case 26:
                            max = 200;
                            break;
                        default:
                            max = 100;
                            break;
                    }

                    ((WifiInfoPresenter) presenter).setPowerLevel(max, true);
                } else {
                    if (((WifiInfoPresenter) presenter).wifiInfo5g == null) {
                        return;
                    }
                    String maxstr = ((WifiInfoPresenter) presenter).wifiInfo5g.MaxPowerValue;
                    ((WifiInfoPresenter) presenter).setPowerLevel(StringUtil.toInt(maxstr), true);
                }
                break;
            // Opens the SSID dialog with the current name; request id 4000 comes back in
            // onDialogResult, which uses it to choose the 2.4G SSID branch.
            case R.id.ssid2:
                String ssid2;
                if (hasSsidHide) {
                    ssid2 = ((WifiInfoPresenter) presenter).wifi3Info2g.Properties.get(0).SSID;
                } else {
                    ssid2 = ((WifiInfoPresenter) presenter).wifiInfo2g.SSID;
                }
                SSIDDialog.show(4000, getString(R.string.wifi_ssid_change), ssid2, getSupportFragmentManager());
                break;
            case R.id.ssid5:
                // The 5G block can be shown with no 5G data, so the tap is dropped when neither
                // model has it.
                if (((WifiInfoPresenter) presenter).wifi3Info5g == null && ((WifiInfoPresenter) presenter).wifiInfo5g == null) {
                    return;
                }
                String ssid5 = null;
                if (hasSsidHide) {
                    ssid5 = ((WifiInfoPresenter) presenter).wifi3Info5g.Properties.get(0).SSID;
                } else {
                    ssid5 = ((WifiInfoPresenter) presenter).wifiInfo5g.SSID;
                }

                SSIDDialog.show(4001, getString(R.string.wifi_ssid_change), ssid5, getSupportFragmentManager());
                break;
            // Request ids 4002 and 4003 mark 2.4G and 5G password edits; onDialogResult relies on
            // these exact values.
            case R.id.pwd2:
                String pwd2 = null;
                if (hasSsidHide) {
                    pwd2 = ((WifiInfoPresenter) presenter).wifi3Info2g.Properties.get(0).PWD;
                } else {
                    pwd2 = ((WifiInfoPresenter) presenter).wifiInfo2g.PWD;
                }

                PWDDialog.newInstance(4002, getString(R.string.wifi_pwd_change), pwd2, getSupportFragmentManager());
                break;
            case R.id.pwd5:
                if (((WifiInfoPresenter) presenter).wifi3Info5g == null && ((WifiInfoPresenter) presenter).wifiInfo5g == null) {
                    return;
                }
                String pwd5 = null;
                if (hasSsidHide) {
                    pwd5 = ((WifiInfoPresenter) presenter).wifi3Info5g.Properties.get(0).PWD;
                } else {
                    pwd5 = ((WifiInfoPresenter) presenter).wifiInfo5g.PWD;
                }

                PWDDialog.newInstance(4003, getString(R.string.wifi_pwd_change), pwd5, getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    /*
       显示Band=1(2.4G)的WiFi信息，并显示操作按键
        */
    @Override
    public void showWifiInfo() {
        // Single-band path of the older model: only the 2.4G block is bound.
        hideLoading();

        rl_no_data.setVisibility(View.GONE);

        bindWifiInfo(((WifiInfoPresenter) presenter).wifiInfo2g, 1);

        dataLoaded = true;
    }

    /*
       显示Band=1(2.4G)及Band=5(5.0G)的WiFi信息
        */
    @Override
    public void showWifiInfoBand(int band) {
        hideLoading();

        rl_no_data.setVisibility(View.GONE);

        bindWifiInfo(((WifiInfoPresenter) presenter).wifiInfo2g, 1);
        // 5G is bound only when the gateway reports exactly two bands and the presenter actually
        // holds 5G data.
        if (AppConfig.bandCount == 2) {
            if (((WifiInfoPresenter) presenter).wifiInfo5g != null)
                bindWifiInfo(((WifiInfoPresenter) presenter).wifiInfo5g, 5);
        }

        dataLoaded = true;
    }

    /*
        显示多波WiFi信息，并显示
         */
    @Override
    public void showWifiInfos(boolean isSplitWiFi) {
        hideLoading();

        rl_no_data.setVisibility(View.GONE);

        // Only the first Properties entry of each band is shown. The 5G block's visibility is set
        // here from whether 5G data exists, overriding initView.
        bindWifiInfo3(((WifiInfoPresenter) presenter).wifi3Info2g.Properties.get(0), 1);
        if (((WifiInfoPresenter) presenter).wifi3Info5g != null) {
            ll_wifi5.setVisibility(View.VISIBLE);
            bindWifiInfo3(((WifiInfoPresenter) presenter).wifi3Info5g.Properties.get(0), 5);
        } else {
            ll_wifi5.setVisibility(View.GONE);
        }

        // When sphyEnabled is set, the 5G block is hidden even if 5G data exists, and text_sphy is
        // shown in its place.
        if (AppConfig.sphyEnabled) {
            ll_wifi5.setVisibility(View.GONE);
            text_sphy.setVisibility(View.VISIBLE);
        }

        dataLoaded = true;
    }


    /*
    获取初始化信息错误
     */
    @Override
    public void showLoadError(int code) {
        hideLoading();

        // Shows the no-data panel with a message built from the get_data_fail format and the
        // screen name; the retry button keeps its current visibility.
        rl_no_data.setVisibility(View.VISIBLE);

        String tip = String.format(getResources().getString(R.string.get_data_fail), "WiFi设置");
        tv_no_data.setText(tip);
    }

    @Override
    protected void onErrorCode(int errorCode) {
        // Unlike showLoadError, this hides the retry button and shows the text StringUtil maps
        // from the error code.
        super.onErrorCode(errorCode);

        rl_no_data.setVisibility(View.VISIBLE);
        btn_no_data.setVisibility(View.GONE);
        tv_no_data.setText(StringUtil.getErrorMessage(this, errorCode));
    }

    @OnClick(R.id.btn_no_data)
    public void reDataClick(View v) {
        // Retry repeats the initial load, so success or failure again arrives through the show
        // methods or showLoadError.
        showLoading();

        ((WifiInfoPresenter) presenter).loadWifiInfo();

    }

    @Override
    public void onRetry() {
        // Only shows the loading indicator; the request is not reissued here.
        showLoading();
    }

    /*
    绑定WiFi的状态
     */
    public void bindWifiInfo(WifiInfoDT wifiInfo, int band) { // 设置页面内控件显示内容
        // Band 1 binds the 2.4G views and any other value binds the 5G views. An empty PWD leaves
        // the previous password text in place. The max button is hidden when MaxPowerValue parses
        // to 100 or less (for example "100" hides it, "128" keeps it), and it is never made
        // visible again here.
        if (band == 1) {
            ssid2.setText(wifiInfo.SSID);
            if (!TextUtils.isEmpty(wifiInfo.PWD))
                pwd2.setText(wifiInfo.PWD);

            if (StringUtil.toInt(wifiInfo.MaxPowerValue) <= 100)
                pl_cq2.setVisibility(View.GONE);
        } else {
            ssid5.setText(wifiInfo.SSID);
            if (!TextUtils.isEmpty(wifiInfo.PWD))
                pwd5.setText(wifiInfo.PWD);
            if (StringUtil.toInt(wifiInfo.MaxPowerValue) <= 100) {
                pl_cq5.setVisibility(View.GONE);
            }
        }
        // PowerLevel is a string in this model, so it is parsed before bucketing; enablement comes
        // from the two flag strings checked in isWifiEnabled.
        updatePowerLevel(band, StringUtil.toInt(wifiInfo.PowerLevel));
        if (isWifiEnabled(wifiInfo.wifiEnable, wifiInfo.Enable)) {
            setBandEnabled(band, true);
        } else {
            setBandEnabled(band, false);
        }
    }

    /*
    绑定多波WiFi的状态
     */
    public void bindWifiInfo3(WifiInfo3DT wifi3Info, int band) {
        if (band == 1) {
            ssid2.setText(wifi3Info.SSID);
            if (!TextUtils.isEmpty(wifi3Info.PWD))
                pwd2.setText(wifi3Info.PWD);

            // The hide switch image mirrors SSIDHide; this model has no max-power check, so the
            // max button stays visible.
            if (wifi3Info.SSIDHide)
                hide2.setImageResource(R.drawable.button_on);
            else
                hide2.setImageResource(R.drawable.button_off);
        } else {
            ssid5.setText(wifi3Info.SSID);
            if (!TextUtils.isEmpty(wifi3Info.PWD))
                pwd5.setText(wifi3Info.PWD);

            if (wifi3Info.SSIDHide)
                hide5.setImageResource(R.drawable.button_on);
            else
                hide5.setImageResource(R.drawable.button_off);
        }
        // In this model Powerlevel and Enable are already an int and a boolean, so no parsing is
        // needed.
        updatePowerLevel(band, wifi3Info.Powerlevel);
        if (wifi3Info.Enable) {
            setBandEnabled(band, true);
        } else {
            setBandEnabled(band, false);
        }
    }

    /**
     * A wifiEnable of "0" overrides everything; otherwise the band counts as on only when enable
     * is "1". Examples: ("0","1") gives false, ("1","1") and (null,"1") give true, and ("1",null)
     * gives false.
     */
    private boolean isWifiEnabled(String wifiEnable, String enable) {
        if ("0".equals(wifiEnable)) {
            return false;
        }
        if ("1".equals(enable)) {
            return true;
        }
        return false;
    }

    /*
    同步操作按钮状态
     */
    private void setBandEnabled(int band, Boolean enabled) {
        // The on/off image follows the state but the switch itself is never disabled, so a band
        // that is off can be turned back on. All other controls of the band are disabled, and
        // Android does not deliver clicks to disabled views, so wifiClick receives no edit taps
        // for that band.
        if (band == 1) {
            if (enabled) {
                onoff2.setImageResource(R.drawable.button_on);
            } else {
                onoff2.setImageResource(R.drawable.button_off);
            }
            //WiFi名称
            icon_ssid2.setEnabled(enabled);
            icon_pwd2.setEnabled(enabled);
            icon_powerlevel2.setEnabled(enabled);
            icon_hide2.setEnabled(enabled);
            hide2.setEnabled(enabled);
            text_ssid2.setEnabled(enabled);
            text_pwd2.setEnabled(enabled);
            ssid2.setEnabled(enabled);
            pwd2.setEnabled(enabled);
            text_pl2.setEnabled(enabled);
            text_hide2.setEnabled(enabled);
            pl_low2.setEnabled(enabled);
            pl_mid2.setEnabled(enabled);
            pl_high2.setEnabled(enabled);
            pl_cq2.setEnabled(enabled);


        } else {
            if (enabled) {
                onoff5.setImageResource(R.drawable.button_on);
            } else {
                onoff5.setImageResource(R.drawable.button_off);
            }

            //WiFi名称
            icon_ssid5.setEnabled(enabled);
            icon_pwd5.setEnabled(enabled);
            icon_powerlevel5.setEnabled(enabled);
            icon_hide5.setEnabled(enabled);
            hide5.setEnabled(enabled);
            text_ssid5.setEnabled(enabled);
            text_pwd5.setEnabled(enabled);
            ssid5.setEnabled(enabled);
            pwd5.setEnabled(enabled);
            text_pl5.setEnabled(enabled);
            text_hide5.setEnabled(enabled);
            pl_low5.setEnabled(enabled);
            pl_mid5.setEnabled(enabled);
            pl_high5.setEnabled(enabled);
            pl_cq5.setEnabled(enabled);
        }
    }


    /*
    绑定发射功率的状态
     */
    private void updatePowerLevel(int band, int powerLevel) {
        // Buckets the power value: 60 or less gives index 0, 61–80 gives 1, 81–100 gives 2, and
        // above 100 gives 3. For example, 75 highlights mid and 128 highlights max.
        if (band == 1) {
            if (powerLevel <= 60) {
                highlightPowerLevel2g(0);
            } else if (powerLevel <= 80) {
                highlightPowerLevel2g(1);
            } else if (powerLevel <= 100) {
                highlightPowerLevel2g(2);
            } else {
                highlightPowerLevel2g(3);
            }
        } else {
            if (powerLevel <= 60) {
                highlightPowerLevel5g(0);
            } else if (powerLevel <= 80) {
                highlightPowerLevel5g(1);
            } else if (powerLevel <= 100) {
                highlightPowerLevel5g(2);
            } else {
                highlightPowerLevel5g(3);
            }
        }
    }

    /**
     * Resets all four buttons to the unselected colours before highlighting one, so exactly one
     * appears selected; index must be 0 to 3, which updatePowerLevel guarantees.
     */
    private void highlightPowerLevel2g(int index) {
        for (int i = 0; i < 4; i++) {
            powerLevelViews2g[i].setBackgroundColor(ContextCompat.getColor(this, R.color.default_white));
            powerLevelViews2g[i].setTextColor(ContextCompat.getColor(this, R.color.wifi_text_enable_selector_gray2));
        }
        powerLevelViews2g[index].setBackground(ContextCompat.getDrawable(this, R.color.bg_blue));
        powerLevelViews2g[index].setTextColor(ContextCompat.getColor(this, R.color.wifi_text_enable_selector_white));
    }

    private void highlightPowerLevel5g(int index) {
        for (int i = 0; i < 4; i++) {
            powerLevelViews5g[i].setBackgroundColor(ContextCompat.getColor(this, R.color.default_white));
            powerLevelViews5g[i].setTextColor(ContextCompat.getColor(this, R.color.wifi_text_enable_selector_gray2));
        }
        powerLevelViews5g[index].setBackground(ContextCompat.getDrawable(this, R.color.bg_blue));
        powerLevelViews5g[index].setTextColor(ContextCompat.getColor(this, R.color.wifi_text_enable_selector_white));
    }

    @Override
    public void onSettingResult(String version, String type, boolean is5g) {
        hideLoading();

        if ("3.0".equals(version)) {
            if (is5g) {
                bindWifiInfo3(((WifiInfoPresenter) presenter).wifi3Info5g.Properties.get(0), 5);
            } else {
                bindWifiInfo3(((WifiInfoPresenter) presenter).wifi3Info2g.Properties.get(0), 1);
            }
        } else {
            if (is5g) {
                bindWifiInfo(((WifiInfoPresenter) presenter).wifiInfo5g, 5);
            } else {
                bindWifiInfo(((WifiInfoPresenter) presenter).wifiInfo2g, 1);
            }
        }

        if ("PowerLevel".equals(type)) {
            // Only power level changes show a tip dialog after success, under request id 3999.
            TipsDialog.show(3999, "", "setPowerlevel", getSupportFragmentManager());
        }
    }

    /*
    失败回调
     */
    @Override
    public void onSettingFailed(int errorCode, String type) {
        // Only power level failures show a toast; for other setting types the loading indicator is
        // cleared with no message.
        hideLoading();

        if ("PowerLevel".equals(type)) {
            ToastUtil.showToast(this, "调节失败，请稍后重试");
        }
    }


    @Override
    public void onCallback(long resultCode, boolean isClick, Object data) {
        // Adds nothing beyond the base activity's handling.
        super.onCallback(resultCode, isClick, data);
    }

    @Override
    public void onConfirmResult(long requestId, boolean isCancel, Object data) {
        // A cancel from a change dialog opens IsChangeDialog with the same requestId and the
        // passed string as its message.
        if (isCancel) {
            IsChangeDialog.newInstance(requestId, "", ((String) data), getSupportFragmentManager());
        }
    }

    @Override
    public void onDialogResult(long requestId, boolean isOk, Object data) { // 这个是改wifi名和密码的回调
        // Acts only on a confirmed dialog. Request ids 4000–4003 come from wifiClick.
        // buildSetWifiInfo takes (is5g, ssid, pwd) with null for the field not being changed, and
        // the "SSID" or "PWD" type passed to submitSetting comes back as the type in
        // onSettingResult or onSettingFailed.
        if (isOk) {
            LogUtil.log("--result--" + data);
            showLoading();
            if (requestId == 4000) {
                SetWifiInfoDT setWifiInfoDT = ((WifiInfoPresenter) presenter).buildSetWifiInfo(false, ((String) data), null);
                ((WifiInfoPresenter) presenter).submitSetting("SSID", false, setWifiInfoDT);
                Analytics.trackEvent(this,"LB_WiFI_Set2_4G_Name","WiFi2.4G改名");
            } else if (requestId == 4001) {
                SetWifiInfoDT setWifiInfoDT = ((WifiInfoPresenter) presenter).buildSetWifiInfo(true, ((String) data), null);
                ((WifiInfoPresenter) presenter).submitSetting("SSID", true, setWifiInfoDT);
                Analytics.trackEvent(this,"LB_WiFI_Set5G_Name","WiFi5G改名");
            } else if (requestId == 4002) {
                SetWifiInfoDT setWifiInfoDT = ((WifiInfoPresenter) presenter).buildSetWifiInfo(false, null, ((String) data));
                ((WifiInfoPresenter) presenter).submitSetting("PWD", false, setWifiInfoDT);
                Analytics.trackEvent(this,"LB_WiFI_Set2_4G_PWD","WiFi2.4G修改密码");
            } else if (requestId == 4003) {
                SetWifiInfoDT setWifiInfoDT = ((WifiInfoPresenter) presenter).buildSetWifiInfo(true, null, ((String) data));
                ((WifiInfoPresenter) presenter).submitSetting("PWD", true, setWifiInfoDT);
                Analytics.trackEvent(this,"LB_WiFI_Set5G_PWD","WiFi5G修改密码");
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Publishes the presenter's latest data into AppConfig and posts an EventBus "wifiInfo"
        // message with both bands, using the same model that hasSsidHide selected. This runs
        // before super.onDestroy so the presenter is still reachable.
        if (dataLoaded) {
            if (hasSsidHide) {
                AppConfig.wifi2GInfo3 = ((WifiInfoPresenter) presenter).wifi3Info2g;
                AppConfig.wifi5GInfo3 = ((WifiInfoPresenter) presenter).wifi3Info5g;
                EventBus.getDefault().post(new EventMessage("wifiInfo", ((WifiInfoPresenter) presenter).wifi3Info2g,
                        ((WifiInfoPresenter) presenter).wifi3Info5g));
            } else {
                AppConfig.wifi2GInfo=((WifiInfoPresenter) presenter).wifiInfo2g;
                AppConfig.wifi5GInfo= ((WifiInfoPresenter) presenter).wifiInfo5g;
                EventBus.getDefault().post(new EventMessage("wifiInfo", ((WifiInfoPresenter) presenter).wifiInfo2g,
                        ((WifiInfoPresenter) presenter).wifiInfo5g));
            }
        }

        super.onDestroy();
    }
}
