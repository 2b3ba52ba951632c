/*
 * Shows one access point's details and Wi-Fi settings and passes every change through
 * ELinkInfoPresenter, whose device object is the shared state all methods read and write. initData
 * takes the device and two flags from the intent, fills the name, vendor and MAC, then asks the
 * presenter to load band info. onDeviceLoaded and onConfigResult redraw SSIDs, passwords and
 * switches from presenter.device. Taps open the name popup, toggle a band, or open an SSID or
 * password dialog. onDialogResult either stores a new name locally or sends a setWifi request, and
 * onDestroy posts the device on EventBus.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.DbHelper;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.customview.pop.AbstractSpinerAdapter;
import com.ctc.itv.yueme.customview.pop.SpinerPopWindow;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.ELinkInfoPresenter;
import com.ctc.itv.yueme.mvp.view.ELinkInfoView;
import com.ctc.itv.yueme.mvp.dialog.NameEditDialog;
import com.ctc.itv.yueme.mvp.dialog.PWDDialog;
import com.ctc.itv.yueme.mvp.dialog.SSIDDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback2;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelNewNameDT;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and as the dialog callback target: dialogs opened with ids 4004 to
 * 4008 report back through onDialogResult.
 */
public class ELinkInfoActivity extends MVPActivity<ELinkInfoPresenter> implements ELinkInfoView, DialogCallback, DialogCallback2 {
    @BindView(R.id.toolbar_text)
    TextView title;


    @BindView(R.id.onoff2)
    ImageView onoff2;
    @BindView(R.id.onoff5)
    ImageView onoff5;

    @BindView(R.id.icon_ssid2)
    ImageView icon_ssid2;
    @BindView(R.id.icon_ssid5)
    ImageView icon_ssid5;
    @BindView(R.id.icon_pwd2)
    ImageView icon_pwd2;
    @BindView(R.id.icon_pwd5)
    ImageView icon_pwd5;
    @BindView(R.id.icon_pwd_eye2)
    ImageView icon_pwd_eye2;
    @BindView(R.id.icon_pwd_eye5)
    ImageView icon_pwd_eye5;


    @BindView(R.id.text_ssid2)
    TextView text_ssid2;
    @BindView(R.id.text_ssid5)
    TextView text_ssid5;
    @BindView(R.id.ssid2)
    TextView ssid2;
    @BindView(R.id.ssid5)
    TextView ssid5;

    @BindView(R.id.text_pwd2)
    TextView text_pwd2;
    @BindView(R.id.text_pwd5)
    TextView text_pwd5;
    @BindView(R.id.pwd2)
    TextView pwd2;
    @BindView(R.id.pwd5)
    TextView pwd5;

    @BindView(R.id.devive_name)
    TextView devive_name;
    @BindView(R.id.vendor)
    TextView vendor;
    @BindView(R.id.mac)
    TextView mac;
    @BindView(R.id.ll_wifi5)
    LinearLayout ll_wifi5;

    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.tv_no_data_des)
    TextView tv_no_data;
    @BindView(R.id.tv_no_data_btn)
    TextView btn_no_data;

    /**
     * Comes from the SameStatus intent extra. A value of 1 draws enabled switches in gray and
     * disables both switch views after each redraw; any other value leaves them usable.
     */
    private int sameStatus = 0;
    /**
     * Comes from the SameWiFi intent extra. A value of 1 disables the SSID and password views of
     * both bands after each redraw, so they stop opening edit dialogs.
     */
    private int sameWifi = 0;

    public SpinerPopWindow spinerPopWindow;
    /**
     * Filled by initNameOptions. Index 0 is the custom entry, so picking position 0 opens the edit
     * dialog instead of applying a preset.
     */
    private List<String> nameOptions;


    /**
     * Delegates to createPresenter2 so that the presenter is built as the concrete
     * ELinkInfoPresenter bound to this view.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createPresenter2();
    }

    @Override
    protected void initView() {
        initTitle();
        // The popup has to exist here, because initData later calls refreshData on it.
        spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            public void onItemClick(int pos) {

                String name = nameOptions.get(pos);
                LogUtil.d("name---Selected--" + name + " position = " + pos);
                // The custom entry opens NameEditDialog with id 4008, whose result arrives in
                // onDialogResult. A preset is applied at once to the device, both labels and the
                // DbHelper record keyed by MAC.
                if (name.equals("自定义")) {
                    NameEditDialog.newInstance(4008, "设备名称", devive_name.getText().toString(), getSupportFragmentManager());
                } else {
                    presenter.device.newName = name;
                    devive_name.setText(name);
                    title.setText(name);
                    DbHelper.saveNewName(new IntelNewNameDT(presenter.device.MAC, name));
                }
                // Dismissing fires the listener below, which restores full window opacity.
                spinerPopWindow.dismiss();
            }
        });
        spinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(false);
            }
        });

    }

    /**
     * Passing true dims the whole window to alpha 0.5 while the name popup is open. Passing false
     * sets it back to 1 once the popup is dismissed.
     */
    private void setWindowAlpha(boolean bool) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (bool) {
            lp.alpha = 0.5f;
        } else {
            lp.alpha = 1f;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {
        Analytics.onEvent(this, "LB_APDetailInfo_Click", "进入AP明细");


        // Has to run before refreshData below, otherwise the popup would get a null list.
        initNameOptions();

        // If the extra is missing the device stays null: nothing is filled, no load starts, and
        // wifiClick and reDataClick then return without acting.
        IntelDeviceDT inteldevice = (IntelDeviceDT) getIntent().getSerializableExtra("DeviceDT");
        presenter.device = inteldevice;
        sameStatus = getIntent().getIntExtra("SameStatus", 0);
        sameWifi = getIntent().getIntExtra("SameWiFi", 0);
        LogUtil.i("MAC ----------" + (presenter.device != null ? presenter.device.MAC : null));
        LogUtil.i("SameStatus = " + sameStatus + " SameWiFi= " + sameWifi);
        if (presenter.device != null) {
            vendor.setText(presenter.device.Vendor);
            mac.setText(presenter.device.MAC);
            String newName = "";
            // A stored custom name wins. Otherwise vendor and model are joined with a space, so
            // vendor "V1" and model "M2" display as "V1 M2" in both the name field and the
            // toolbar.
            if (!TextUtils.isEmpty(presenter.device.newName)) {
                newName = presenter.device.newName;
            } else {
                newName = presenter.device.Vendor + " " + presenter.device.Model;
            }
            devive_name.setText(newName);
            title.setText(newName);
            spinerPopWindow.refreshData(nameOptions, 0);

            // The loading indicator shown here is hidden in onDeviceLoaded or onConfigResult.
            showLoading();
            presenter.getDeviceInfo(presenter.device.MAC);
        }

    }

    /**
     * Builds a new five-entry list on each call. The custom entry must stay first, because the
     * selection handler compares by text and the popup is refreshed at position 0.
     */
    public void initNameOptions() {
        nameOptions = new ArrayList<String>();
        nameOptions.add("自定义");
        nameOptions.add("客厅的WiFi");
        nameOptions.add("主卧的WiFi");
        nameOptions.add("次卧的WiFi");
        nameOptions.add("书房的WiFi");
    }


    private void initTitle() {
        setBackTitle("");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_elinkinfo;
    }

    protected ELinkInfoPresenter createPresenter2() {
        return new ELinkInfoPresenter(this);
    }

    /**
     * On success it hides the no-data panel and redraws both bands. On failure it shows the panel
     * with the get_data_fail message formatted with "AP WiFi".
     */
    @Override
    public void onDeviceLoaded(boolean isSuccess) {
        hideLoading();
        if (isSuccess) {
            rl_no_data.setVisibility(View.GONE);
            fillWifiInfo(presenter.device);
            updateSwitches(presenter.device);

        } else {
            rl_no_data.setVisibility(View.VISIBLE);
            String res = String.format(getResources().getString(R.string.get_data_fail), "AP WiFi");
            tv_no_data.setText(res);
        }
    }

    /**
     * Shows the error text for the code in the no-data panel and hides its retry button, so after
     * an error code the user cannot retry from the panel.
     */
    @Override
    protected void onErrorCode(int code) {
        super.onErrorCode(code);
        rl_no_data.setVisibility(View.VISIBLE);
        btn_no_data.setVisibility(View.GONE);
        tv_no_data.setText(StringUtil.getErrorMessage(this, code));
    }

    /**
     * Retry button: repeats the same load as initData, using the device MAC.
     */
    @OnClick({R.id.tv_no_data_btn})
    public void reDataClick(View v) {
        if (presenter.device != null) {
            showLoading();
            presenter.getDeviceInfo(presenter.device.MAC);
        }

    }

    /**
     * The 5 GHz row is made visible and filled only when APWifiInfo5 is present. The 2.4 GHz
     * fields are filled every time.
     */
    private void fillWifiInfo(IntelDeviceDT wifi) {
        if (wifi.APWifiInfo5 != null) {
            ll_wifi5.setVisibility(View.VISIBLE);
            ssid5.setText(wifi.APWifiInfo5.ssid);
            pwd5.setText(wifi.APWifiInfo5.pwd);
        }
        ssid2.setText(wifi.APWifiInfo2.ssid);
        pwd2.setText(wifi.APWifiInfo2.pwd);

    }

    /**
     * wifiSwitch is the master flag: unless it is 1, both switches show off and both bands are
     * disabled. Otherwise each band follows its own enable flag. For example, wifiSwitch 1, 2.4
     * GHz enable 1 and sameStatus 1 give a gray "on" image with the 2.4 GHz rows enabled, and
     * applyDisabledState then disables onoff2.
     */
    private void updateSwitches(IntelDeviceDT wifi) {
        if (wifi.wifiSwitch == 1) {
            if (wifi.APWifiInfo2.enable == 1) {
                if (sameStatus == 1) {
                    onoff2.setImageResource(R.drawable.button_on_gray);
                } else {
                    onoff2.setImageResource(R.drawable.button_on);
                }
                setBandEnabled(true, false);

            } else {
                onoff2.setImageResource(R.drawable.button_off);
                setBandEnabled(false, false);
            }

            if (wifi.APWifiInfo5 != null) {
                if (wifi.APWifiInfo5.enable == 1) {
                    if (sameStatus == 1) {
                        onoff5.setImageResource(R.drawable.button_on_gray);
                    } else {
                        onoff5.setImageResource(R.drawable.button_on);
                    }
                    setBandEnabled(true, true);

                } else {
                    onoff5.setImageResource(R.drawable.button_off);
                    setBandEnabled(false, true);

                }
            }

        } else {
            onoff2.setImageResource(R.drawable.button_off);
            onoff5.setImageResource(R.drawable.button_off);
            setBandEnabled(false, true);
            setBandEnabled(false, false);
        }
        // Must come last, because setBandEnabled(true, ...) above would otherwise re-enable views
        // that the SameStatus or SameWiFi flags lock.
        applyDisabledState();

    }

    /**
     * is5G selects which band's six views (icons, labels and values) take the enabled state is.
     */
    private void setBandEnabled(boolean is, boolean is5G) {
        if (is5G) {
            icon_ssid5.setEnabled(is);
            icon_pwd5.setEnabled(is);
            text_ssid5.setEnabled(is);
            text_pwd5.setEnabled(is);
            ssid5.setEnabled(is);
            pwd5.setEnabled(is);
        } else {
            icon_ssid2.setEnabled(is);
            icon_pwd2.setEnabled(is);
            text_ssid2.setEnabled(is);
            text_pwd2.setEnabled(is);
            ssid2.setEnabled(is);
            pwd2.setEnabled(is);
        }
    }

    private void applyDisabledState() {
        if (sameStatus == 1) {
            onoff2.setEnabled(false);
            onoff5.setEnabled(false);
        }
        if (sameWifi == 1) {
            ssid2.setEnabled(false);
            pwd2.setEnabled(false);
            ssid5.setEnabled(false);
            pwd5.setEnabled(false);
        }
    }


    /**
     * On success it redraws from presenter.device. On failure it only shows a toast, and the views
     * keep their previous values.
     */
    @Override
    public void onConfigResult(boolean isSucess, String msg) {
        hideLoading();
        if (isSucess) {
            fillWifiInfo(presenter.device);
            updateSwitches(presenter.device);
        } else {
            ToastUtil.show(this, "配置失败");

        }
    }

    @Override
    public void onCallback(long id, boolean isOk, Object result) {
        super.onCallback(id, isOk, result);
        // A not-OK result for callback id 4010 closes the screen. Every other id only reaches the
        // superclass.
        if (!isOk && id == 4010) {
            finish();
        }
    }

    /**
     * Shared click handler for the name field, both switches, both eye icons and the four SSID and
     * password values.
     */
    @OnClick({R.id.devive_name, R.id.onoff2, R.id.onoff5, R.id.icon_pwd_eye2, R.id.icon_pwd_eye5, R.id.ssid2, R.id.ssid5, R.id.pwd2, R.id.pwd5})
    public void wifiClick(View v) {
        if (presenter.device == null) return;
        switch (v.getId()) {
            case R.id.devive_name:
                spinerPopWindow.showAsDropDown(devive_name);
                // 设置背景半透明
                setWindowAlpha(true);
                break;

            case R.id.onoff2:
                showLoading();
                // Passes the band label along with the SSID and password as currently displayed
                // for that band.
                presenter.switchWifi("2.4g", ssid2.getText().toString(), pwd2.getText().toString());
                Analytics.onEvent(this, "LB_APDevice_Set2_4G_WiFiSwitch", "AP2.4G开关");
                break;
            case R.id.onoff5:
                showLoading();
                presenter.switchWifi("5g", ssid5.getText().toString(), pwd5.getText().toString());
                Analytics.onEvent(this, "LB_APDevice_Set5G_WiFiSwitch", "AP5G开关");
                break;

            case R.id.pwd2: {
                // Without info for this band no dialog opens. The dialog id (4004 to 4007) tells
                // onDialogResult which field changed.
                if (presenter.device.APWifiInfo2 == null) return;
                PWDDialog.newInstance(4006, getString(R.string.ap_pwd_change), pwd2.getText().toString(), getSupportFragmentManager());


            }
            break;
            case R.id.pwd5: {
                if (presenter.device.APWifiInfo5 == null) return;
                PWDDialog.newInstance(4007, getString(R.string.ap_pwd5_change), pwd5.getText().toString(), getSupportFragmentManager());

            }
            break;

            case R.id.ssid2: {
                if (presenter.device.APWifiInfo2 == null) return;
                SSIDDialog.show(4004, getString(R.string.ap_ssid_change), ssid2.getText().toString(), getSupportFragmentManager());

            }
            break;
            case R.id.ssid5: {
                if (presenter.device.APWifiInfo5 == null) return;
                SSIDDialog.show(4005, getString(R.string.ap_ssid5_change), ssid5.getText().toString(), getSupportFragmentManager());

            }
            break;
            case R.id.icon_pwd_eye2: {
                // Flips between showing and masking the 2.4 GHz password by swapping the eye image
                // and the input type, then records the new state.
                if (pwd2Hidden) {
                    icon_pwd_eye2.setImageResource(R.drawable.show_pwd_eye);
                    pwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwd2Hidden = false;
                } else {
                    icon_pwd_eye2.setImageResource(R.drawable.hide_pwd_eye);
                    pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwd2Hidden = true;
                }
            }
            break;
            case R.id.icon_pwd_eye5: {
                if (pwd5Hidden) {
                    icon_pwd_eye5.setImageResource(R.drawable.show_pwd_eye);
                    pwd5.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwd5Hidden = false;
                } else {
                    icon_pwd_eye5.setImageResource(R.drawable.hide_pwd_eye);
                    pwd5.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwd5Hidden = true;
                }
            }
            break;
        }
    }

    /**
     * True means the password was last shown masked, so the next eye tap reveals it. Both flags
     * start true.
     */
    private boolean pwd2Hidden = true;
    private boolean pwd5Hidden = true;

    /**
     * Cancelled dialogs are ignored. Id 4008 only renames locally and in DbHelper. The other ids
     * send the edited value together with the band's other displayed value; for example,
     * confirming 4004 with "Home" calls setWifi("2.4g", "Home", current pwd2 text).
     */
    @Override
    public void onDialogResult(long id, boolean isConfirm, Object result) {
        if (isConfirm) {
            LogUtil.d("--result--" + result);
            if (id == 4008) {// 改名
                String newName = (String) result;
                presenter.device.newName = newName;
                devive_name.setText(newName);
                title.setText(newName);
                DbHelper.saveNewName(new IntelNewNameDT(presenter.device.MAC, newName));
                Analytics.onEvent(this, "LB_APDevice_SetName", "AP设备改名");
            } else {
                // In this class, onConfigResult is the method that hides this indicator after a
                // configuration call.
                showLoading();
                if (id == 4004) {
                    presenter.setWifi("2.4g", (String) result, pwd2.getText().toString());
                    Analytics.onEvent(this, "LB_APDevice_Set2_4G_Name", "AP2.4G改名");
                } else if (id == 4005) {
                    presenter.setWifi("5g", (String) result, pwd5.getText().toString());
                    Analytics.onEvent(this, "LB_APDevice_Set5G_Name", "AP5G改名");
                } else if (id == 4006) {
                    presenter.setWifi("2.4g", ssid2.getText().toString(), (String) result);
                    Analytics.onEvent(this, "LB_APDevice_Set2_4G_PWD", "AP2.4G密码修改");
                } else if (id == 4007) {
                    presenter.setWifi("5g", ssid5.getText().toString(), (String) result);
                    Analytics.onEvent(this, "LB_APDevice_Set5G_PWD", "AP5G密码修改");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the possibly renamed or reconfigured device under the "ElinkWifiInfo" tag so
        // EventBus subscribers can pick up the changes.
        if (presenter.device != null)
            EventBus.getDefault().post(new EventMessage("ElinkWifiInfo", presenter.device));
    }

}
