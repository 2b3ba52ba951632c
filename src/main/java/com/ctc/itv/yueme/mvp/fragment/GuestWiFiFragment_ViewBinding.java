/*
 * Binds GuestWiFiFragment's annotated view fields and click methods to the inflated layout, and
 * undoes both in unbind. The constructor looks up each required view by id and casts it to the
 * field's type. ButterKnife's Utils fail when a required view is missing or has the wrong type.
 * Each clickable view is kept in a field so that unbind can detach its listener, and
 * DebouncingOnClickListener suppresses rapid repeated clicks.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class GuestWiFiFragment_ViewBinding implements Unbinder {
    private GuestWiFiFragment target;

    /**
     * These view references exist only so unbind can remove the listeners.
     */
    private View viewEnableGuestWifi;

    private View viewOpenTime;

    private View viewPswEnable;

    private View viewNoDataBtn;

    private View viewPswSetting;

    private View viewWifiName;

    @UiThread
    public GuestWiFiFragment_ViewBinding(final GuestWiFiFragment target, View source) {
        this.target = target;

        // Reused for each clickable view in turn before its listener is attached.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleName = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'mTitleName'", TextView.class);
        target.mRlGuestWfFiEnable = Utils.findRequiredViewAsType(source, R.id.rl_guest_wifi_enable, "field 'mRlGuestWfFiEnable'", RelativeLayout.class);
        target.mRlMainLayout = Utils.findRequiredViewAsType(source, R.id.rl_guest_wifi_main, "field 'mRlMainLayout'", RelativeLayout.class);
        target.mRlPswSetting = Utils.findRequiredViewAsType(source, R.id.rl_wifi_psw_setting, "field 'mRlPswSetting'", RelativeLayout.class);
        view =
            Utils.findRequiredView(source, R.id.iv_enable_guest_wifi, "field 'mIvEnableWifiBtn' and method 'onIvEnableGuestWifiClick'");
        target.mIvEnableWifiBtn = Utils.castView(view, R.id.iv_enable_guest_wifi, "field 'mIvEnableWifiBtn'", ImageView.class);
        viewEnableGuestWifi = view;
        // The listener captures the final target parameter, so it keeps calling that fragment
        // until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvEnableGuestWifiClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wifi_name_value, "field 'mTvWiFiName' and method 'onTvWifiNameClick'");
        target.mTvWiFiName = Utils.castView(view, R.id.tv_wifi_name_value, "field 'mTvWiFiName'", TextView.class);
        viewWifiName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvWifiNameClick();
            }
        });
        view =
            Utils.findRequiredView(source, R.id.tv_wifi_psw_setting_value, "field 'mTvWiFiPsw' and method 'onTvWifiPswSettingClick'");
        target.mTvWiFiPsw = Utils.castView(view, R.id.tv_wifi_psw_setting_value, "field 'mTvWiFiPsw'", TextView.class);
        viewPswSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvWifiPswSettingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wifi_psw_enable, "field 'mIvPswEnable' and method 'onIvEnableWifiPswClick'");
        target.mIvPswEnable = Utils.castView(view, R.id.iv_wifi_psw_enable, "field 'mIvPswEnable'", ImageView.class);
        viewPswEnable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvEnableWifiPswClick();
            }
        });
        target.mTvOpenTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_wifi_open_time_value, "field 'mTvOpenTimeValue'", TextView.class);
        target.mIvWifiPsw = Utils.findRequiredViewAsType(source, R.id.iv_wifi_psw, "field 'mIvWifiPsw'", ImageView.class);
        target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
        target.mTvNodataDes = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'mTvNodataDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'mTvNodataBtn' and method 'onBtnNodataClick'");
        target.mTvNodataBtn = Utils.castView(view, R.id.tv_no_data_btn, "field 'mTvNodataBtn'", TextView.class);
        viewNoDataBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnNodataClick();
            }
        });
        // The open-time row has a click method but no field, so only its view is kept, for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.rl_wifi_open_time, "method 'onRlWifiOpenTimeClick'");
        viewOpenTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRlWifiOpenTimeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing target first makes a second unbind throw IllegalStateException
        // instead of clearing twice.
        GuestWiFiFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field drops the fragment's references to the inflated views.
        target.mToolbar = null;
        target.mTitleName = null;
        target.mRlGuestWfFiEnable = null;
        target.mRlMainLayout = null;
        target.mRlPswSetting = null;
        target.mIvEnableWifiBtn = null;
        target.mTvWiFiName = null;
        target.mTvWiFiPsw = null;
        target.mIvPswEnable = null;
        target.mTvOpenTimeValue = null;
        target.mIvWifiPsw = null;
        target.mRlNoData = null;
        target.mTvNodataDes = null;
        target.mTvNodataBtn = null;

        // Removing each listener drops the reference from the view back to the fragment through
        // the captured target.
        viewEnableGuestWifi.setOnClickListener(null);
        viewEnableGuestWifi = null;
        viewWifiName.setOnClickListener(null);
        viewWifiName = null;
        viewPswSetting.setOnClickListener(null);
        viewPswSetting = null;
        viewPswEnable.setOnClickListener(null);
        viewPswEnable = null;
        viewNoDataBtn.setOnClickListener(null);
        viewNoDataBtn = null;
        viewOpenTime.setOnClickListener(null);
        viewOpenTime = null;
    }
}
