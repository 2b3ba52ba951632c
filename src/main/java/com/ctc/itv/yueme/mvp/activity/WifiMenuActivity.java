/*
 * Shows a menu of WiFi-related cards and sends each card's click either to another activity or to
 * a routed fragment path. The guest and channel cards are made visible only when their AppConfig
 * entries are present. The presenter comes from openInstallSettings through the createPresenter
 * hook.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.manager.AppManager;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.presenter.WifiMenuPresenter;
import com.ctc.itv.yueme.mvp.view.WifiMenuView;

public class WifiMenuActivity extends MVPActivity implements WifiMenuView {

    @BindView(R.id.wifi_fangke)
    CardView wifi_fangke;
    @BindView(R.id.wifi_xingdao)
    CardView wifi_xingdao;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected openInstallSettings, so a subclass overriding that method
        // changes which presenter is created.
        return openInstallSettings();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifimenu;
    }

    @Override
    protected void initView() {
        initToolbar();
        // Runs before the AppConfig checks below.
        AppManager.refresh();
        // Only ever sets VISIBLE. When a config is null the card keeps whatever visibility the
        // layout gave it.
        if (AppConfig.guestWifiConfig != null) {
            wifi_fangke.setVisibility(View.VISIBLE);
        }
        if (AppConfig.wifiChannelConfig != null) {
            wifi_xingdao.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbar() {
        setBackTitle("WiFi");
    }

    protected WifiMenuPresenter openInstallSettings() {
        return new WifiMenuPresenter(this);
    }

    /**
     * One handler serves five card ids and dispatches on the clicked view's id. An id listed here
     * but with no case falls to default and does nothing.
     */
    @OnClick({R.id.wifi_fangke, R.id.wifi_xingdao, R.id.wifi_set, R.id.wifi_elink, R.id.wifi_time})
    public void cardClick(View v){
        switch (v.getId()){
            case R.id.wifi_elink:
                openActivity(ELinkActivity.class);
                break;
            case R.id.wifi_fangke:
                // The two guest and channel cards record an analytics event before opening their
                // fragment path, while the other three cards open activities without tracking.
                Analytics.track(this, "LB_GuestWiFi_Click", "\u8bbf\u5ba2WiFi\u70b9\u51fb");
                pushFragment("tywg:fragment_guest_wifi");
                break;
            case R.id.wifi_set:
                openActivity(WifiInfoActivity.class);
                break;
            case R.id.wifi_time:
                openActivity(WifiTimeActivity.class);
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
