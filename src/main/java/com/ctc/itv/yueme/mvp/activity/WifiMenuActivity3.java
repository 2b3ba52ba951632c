/*
 * Shows a WiFi menu of cards and dispatches each click to an activity or a routed fragment path.
 * It works like WifiMenuActivity but adds a "two_one" card and makes no AppConfig visibility
 * checks. The presenter is created through openInstallSettings.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.WifiMenu3Presenter;
import com.ctc.itv.yueme.mvp.view.WifiMenu3View;

public class WifiMenuActivity3 extends MVPActivity implements WifiMenu3View {

    /**
     * Bound from the layout by WifiMenuActivity3_ViewBinding. Both ids must exist in
     * activity_wifimenu3, or binding throws.
     */
    @BindView(R.id.ll_sphy_channel)
    LinearLayout mLlSphyAndChannel;
    @BindView(R.id.rl_wifi_bg_text)
    RelativeLayout showTwo_one;

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifimenu3;
    }

    @Override
    protected void initView() {
        initToolbar();
    }

    private void initToolbar() {
        setBackTitle("WiFi");
    }

    protected WifiMenu3Presenter openInstallSettings() {
        return new WifiMenu3Presenter(this);
    }

    /**
     * Six card ids share this handler, which switches on the clicked view's id. An unmatched id
     * reaches default and is ignored.
     */
    @OnClick({R.id.wifi_set, R.id.wifi_elink, R.id.wifi_fangke, R.id.wifi_time, R.id.wifi_two_one, R.id.wifi_xingdao})
    public void cardClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_elink:
                openActivity(ELinkActivity.class);
                break;
            case R.id.wifi_fangke:
                Analytics.track(this, "LB_GuestWiFi_Click", "\u8bbf\u5ba2WiFi\u70b9\u51fb");
                pushFragment("tywg:fragment_guest_wifi");
                break;
            case R.id.wifi_set:
                openActivity(WifiInfoActivity.class);
                break;
            case R.id.wifi_time:
                openActivity(WifiTimeActivity.class);
                break;
            // Like the guest and channel cards, this one records an analytics event with a fixed
            // key and label before pushing its fragment path.
            case R.id.wifi_two_one:
                Analytics.track(this, "LB_WiFiCombined_Click", "\u53cc\u9891\u5408\u4e00\u70b9\u51fb");
                pushFragment("tywg:fragment_wifi_sphy");
                break;
            case R.id.wifi_xingdao:
                Analytics.track(this, "LB_ChannelSet_Click", "WiFi\u4fe1\u9053\u70b9\u51fb");
                pushFragment("tywg:fragment_wifi_channel");
                break;
            default:
                break;
        }
    }

}
