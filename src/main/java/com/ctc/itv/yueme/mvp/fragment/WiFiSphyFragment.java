/*
 * Screen for turning the combined dual-band Wi-Fi mode on and off. On view creation,
 * AppConfig.sphyState of 1 shows an unsupported message without any request; otherwise
 * SphyPresenter is asked for the current status. A successful status sets sphyEnabled and the
 * toggle image, and when the mode is on also asks for Wi-Fi info, whose callback fills the SSID
 * and password and ends the loading state. A toggle tap flips sphyEnabled before sending the
 * request, and a failed switch flips it back. An "SPHY" event is posted on destroy only after a
 * status was received.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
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
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.fragment.presenter.SphyPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.SphyView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;

import org.greenrobot.eventbus.EventBus;

/**
 * 双频合一开关页面
 */

public class WiFiSphyFragment extends WrappedFragment implements SphyView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.rl_sphy_enable)
    RelativeLayout mRlSphyEnable;
    @BindView(R.id.iv_sphy_enable_btn)
    ImageView mIvEnableSphyBtn;
    @BindView(R.id.tv_wifi_name_value)
    TextView mTvWifiName;
    @BindView(R.id.tv_wifi_psw_value)
    TextView mTvWifiPsw;
    @BindView(R.id.rl_wifi_infos)
    RelativeLayout mRlWifiInfos;
    @BindView(R.id.rl_no_data)
    RelativeLayout mRlNoData;
    @BindView(R.id.tv_no_data_des)
    TextView mTvNodataDes;
    @BindView(R.id.tv_no_data_btn)
    TextView mTvNodataBtn;
    @BindView(R.id.rl_main_layout)
    RelativeLayout mRlMainLayout;

    private boolean sphyEnabled;
    private boolean statusReceived;


    @Override
    protected BasePresenter2 createPresenter() {
        return createSphyPresenter();
    }

    protected SphyPresenter createSphyPresenter() {
        return new SphyPresenter();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleName.setText(getString(R.string.sphy));
        String string = String.format(getResources().getString(R.string.get_data_fail), getString(R.string.sphy));
        mTvNodataDes.setText(string);
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.goBack();
            }
        });
        // Default text for the no-data panel when status loading fails; the unsupported branch
        // below replaces it.
        mTvNodataDes.setText(getString(R.string.no_sphy_des));
        // State 1 means unsupported: the retry button is hidden and no request is made.
        if (AppConfig.sphyState == 1) {
            mRlNoData.setVisibility(View.VISIBLE);
            mRlMainLayout.setVisibility(View.GONE);
            mTvNodataDes.setText(getString(R.string.no_sphy_support));
            mTvNodataBtn.setVisibility(View.GONE);
        } else {
            mRlNoData.setVisibility(View.GONE);
            mRlMainLayout.setVisibility(View.VISIBLE);
            requestSphyStatus();
        }
    }

    private void requestSphyStatus() {
        // Loading stays shown until onSphyStatus ends it (mode off or failure) or onWifiInfo does
        // (mode on).
        showLoading();
        ((SphyPresenter) presenter).loadSphyStatus();
    }

    @OnClick(R.id.tv_no_data_btn)
    public void onBtnNodataClick() {
        requestSphyStatus();
    }


    @OnClick(R.id.iv_sphy_enable_btn)
    public void onEnableSphyBtnClick() {
        showLoading();
        // Flipped before the request so the branch below knows the target state; onSphySwitched
        // flips it back on failure. Example: off, tap, becomes true and setSphy is called; if that
        // fails it returns to false.
        sphyEnabled = !sphyEnabled;

        if (sphyEnabled) {
            Analytics.trackEvent(getContext(), "LB_WiFiCombined_Commit", "双频合一提交");
            // When the presenter already holds both wifiSsid and wifiPassword they are sent with
            // the request; otherwise setSphy is called with only the flag.
            if (((SphyPresenter) presenter).wifiSsid != null && ((SphyPresenter) presenter).wifiPassword != null) {
                ((SphyPresenter) presenter).setSphy(sphyEnabled, ((SphyPresenter) presenter).wifiSsid, ((SphyPresenter) presenter).wifiPassword);
            } else {
                ((SphyPresenter) presenter).setSphy(true);
            }
        } else {
            ((SphyPresenter) presenter).closeSphy(false);
        }
    }

    @Override
    public void onRequestError(int code) {
        // Errors show the no-data panel with the retry button hidden and the message from
        // StringUtil.getErrorMessage.
        mRlNoData.setVisibility(View.VISIBLE);
        mTvNodataBtn.setVisibility(View.GONE);
        mRlMainLayout.setVisibility(View.GONE);
        mTvNodataDes.setText(StringUtil.getErrorMessage(getContext(), code));
    }

    @Override
    public void onSphyStatus(boolean result, boolean on, String desc) {
        // A failed status shows the no-data panel, where the retry button is left as it is, so the
        // user can request again.
        mRlNoData.setVisibility(result ? View.GONE : View.VISIBLE);
        mRlMainLayout.setVisibility(result ? View.VISIBLE : View.GONE);
        if (result) {
            sphyEnabled = on;
            updateSphyUi(on);
            // Marks that a real status was loaded, which gates the event posted in onDestroy.
            statusReceived = true;
            if (on) {
                ((SphyPresenter) presenter).loadWifiInfo();
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
            LogUtil.logError("get SPHY status failed----" + desc);
        }
    }


    private void updateSphyUi(boolean isEnable) {
        mRlWifiInfos.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        // The Wi-Fi name and password block is shown only while the mode is on.
        mIvEnableSphyBtn.setImageDrawable(isEnable ? getResources().getDrawable(R.drawable.button_on) : getResources().getDrawable(R.drawable.button_off));

    }

    @Override
    public void onSphySwitched(boolean result, boolean on, String desc) {

        if (result) {
            ToastUtil.showToast(getActivity(), on ? "双频合一打开成功" : "双频合一关闭成功");
            // The shared AppConfig flag changes only after a confirmed switch.
            AppConfig.sphyEnabled = on;
            if (on) {
                ((SphyPresenter) presenter).loadWifiInfo();
            } else {
                hideLoading();
            }
            // The UI follows the confirmed state even while the Wi-Fi info request is still
            // pending.
            updateSphyUi(on);
        } else {
            hideLoading();
            // Undoes the optimistic flip made in onEnableSphyBtnClick so the next tap sends the
            // same request again.
            sphyEnabled = !sphyEnabled;
            LogUtil.logError("setSphy---  Failed" + desc);
            ToastUtil.showToast(getActivity(), "操作失败");
        }
    }

    @Override
    public void onWifiInfo(boolean result, WifiInfo3DT wifiInfo, String desc) {
        hideLoading();
        if (result) {
            // A successful result with null info leaves the previous name and password texts in
            // place.
            if (wifiInfo != null) {
                mTvWifiName.setText(wifiInfo.SSID);
                mTvWifiPsw.setText(wifiInfo.PWD);
            }
        } else {
            LogUtil.logError("onGetWifiInfo---failed:" + desc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No event is posted when the page never got a status, for example when unsupported or
        // after a failed load.
        if (statusReceived) {
            EventBus.getDefault().post(new EventMessage("SPHY", null));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_sphy_layout;
    }

    @Override
    protected String getPageName() {
        return "WiFiSphyFragment";
    }
}
