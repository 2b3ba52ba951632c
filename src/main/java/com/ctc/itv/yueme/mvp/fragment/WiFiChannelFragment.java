/*
 * Shows Wi-Fi channel scores for the 2.4G band as a tab strip over a pager of list pages. The
 * current channel, plus either an object path or an SSID index, come from AppConfig according to
 * gateway version. Scores come from the list argument when given, otherwise from
 * WiFiChannelPresenter through the IWiFiChannelView callbacks. Each usable score list becomes a
 * WiFiChannelDTWrapper in channelWrappers, and setupPager rebuilds the pager from that list. A
 * no-data panel with a retry button covers failures, including a failure event received over
 * EventBus.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.customview.PagerSlidingTabStrip;
import com.ctc.itv.yueme.customview.ViewPagerCompat;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.WrappedFragment;
import com.ctc.itv.yueme.mvp.fragment.presenter.WiFiChannelPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.IWiFiChannelView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.WiFiChannel3DT;
import com.ctc.itv.yueme.mvp.model.jsondata.WiFiChannelDTWrapper;
import com.ctc.itv.yueme.mvp.model.jsondata.WifiInfo3DT;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WiFiChannelFragment extends WrappedFragment implements IWiFiChannelView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.toolbar_right)
    TextView mTvConfirm;
    @BindView(R.id.top_sliding_tabs)
    PagerSlidingTabStrip m_topPagerStripe;
    @BindView(R.id.fragment_pager)
    ViewPagerCompat m_fragmentPager;
    @BindView(R.id.card_indicator)
    CardView mCardViewTitleBar;
    @BindView(R.id.rl_no_data)
    RelativeLayout mRlNoData;
    @BindView(R.id.tv_no_data_des)
    TextView mTvNodataDes;
    @BindView(R.id.tv_no_data_btn)
    TextView mTvNodataBtn;

    //信道分数列表
    private ArrayList<String> channelScores;
    /**
     * One entry per tab, in tab order; cleared before each reload so tabs are not duplicated.
     */
    private ArrayList<WiFiChannelDTWrapper> channelWrappers = new ArrayList<>();
    /**
     * Pages created or restored by the adapter, indexed like channelWrappers; its length is the
     * page count.
     */
    private SubPageFragment[] subPages;

    private int channel5G;
    /**
     * The string "-1" in ssid24G and the value -1 in channel24G mean "not yet known";
     * addChannelWrapper adds nothing while they hold these values.
     */
    private String ssid24G = "-1", ssid5G;
    private String path24G, path5G;
    private int channel24G = -1;
    private boolean hasLoadedData;
    /**
     * Picks the retry action in onBtnNodataClick: a fresh scan while false, a reload while true.
     */
    private boolean scanDataValid;

    @Override
    protected BasePresenter2 createPresenter() {
        return createPresenterImpl();
    }

    protected WiFiChannelPresenter createPresenterImpl() {
        return new WiFiChannelPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so failure events still arrive when the
        // view is recreated.
        EventBus.getDefault().register(this);
        channelScores = (ArrayList<String>) getListArgument();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleName.setText(getString(R.string.channel_list));
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);

        String msg = String.format(getResources().getString(R.string.get_data_fail), getString(R.string.channel_list));
        mTvNodataDes.setText(msg);

        hasLoadedData = false;

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.popBack();
            }
        });
        loadChannelInfo();
    }

    private void loadChannelInfo() {
        clearWrappers();

        // Above version 3 the channel and object path come from the first property entry; at
        // version 2 a channel string and an SSID index are used; other versions leave these fields
        // unchanged.
        if (AppConfig.gatewayVersion > 3) {
            if (AppConfig.wifi2GInfo3 != null) {
                List<WifiInfo3DT> proper_24G = AppConfig.wifi2GInfo3.Properties;
                path24G = AppConfig.wifi2GInfo3.ObjectPath;
                // get(0) needs at least one property entry.
                channel24G = proper_24G.get(0).ChannelInUse;
            }
            if (AppConfig.wifi5GInfo3 != null) {
                List<WifiInfo3DT> proper_5G = AppConfig.wifi5GInfo3.Properties;
                path5G = AppConfig.wifi5GInfo3.ObjectPath;
                channel5G = proper_5G.get(0).ChannelInUse;
            }
        } else if (AppConfig.gatewayVersion == 2) {
            if (AppConfig.wifi2GInfo != null) {
                // Integer.parseInt throws NumberFormatException if Channel isn't a number.
                channel24G = Integer.parseInt(AppConfig.wifi2GInfo.Channel);
                ssid24G = AppConfig.wifi2GInfo.SSIDIndex;
            }
            if (AppConfig.wifi5GInfo != null) {
                channel5G = Integer.parseInt(AppConfig.wifi5GInfo.Channel);
                ssid5G = AppConfig.wifi5GInfo.SSIDIndex;
            }
        }

        // Passed scores skip the request; otherwise loading shows until a result callback hides
        // it.
        if (channelScores != null) {
            addChannelWrapper(channelScores);
        } else {
            showLoading();
            ((WiFiChannelPresenter) presenter).requestChannelInfo();
        }
    }

    private void clearWrappers() {
        channelWrappers.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestError(int err) {
        // The retry button is hidden here, so this error path offers no retry from the panel.
        mRlNoData.setVisibility(View.VISIBLE);
        mTvNodataBtn.setVisibility(View.GONE);
        mTvNodataDes.setText(StringUtil.getErrorText(getContext(), err));
    }

    @OnClick(R.id.tv_no_data_btn)
    public void onBtnNodataClick() {
        mRlNoData.setVisibility(View.GONE);
        if (!scanDataValid) {
            showLoading();
            // Clearing first keeps tabs from an earlier load out of the rebuilt pager.
            clearWrappers();
            ((WiFiChannelPresenter) presenter).requestChannelScan();
        } else {
            loadChannelInfo();
        }
    }

    //生成tab和Pager
    private void setupPager() {
        // The array is sized before the adapter is attached, because getCount reads its length.
        subPages = new SubPageFragment[channelWrappers.size()];
        ChannelPagerAdapter chPagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        m_fragmentPager.setVisibility(View.VISIBLE);
        m_fragmentPager.setAdapter(chPagerAdapter);
        // Keeps up to two pages on each side alive while swiping.
        m_fragmentPager.setOffscreenPageLimit(2);
        // The strip is bound after the adapter is set so it can read the page titles.
        m_topPagerStripe.setViewPager(m_fragmentPager);
        m_fragmentPager.setCurrentItem(0);//默认显示第一个tab
    }

    @Override
    public void onChannelAroundResult(boolean isSuccess, WiFiChannel3DT wiFiChannel3DT, String failReason) {
        // Success shows the tab bar and hides the no-data panel; failure does the opposite.
        mRlNoData.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        mCardViewTitleBar.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        hideLoading();
        if (isSuccess) {
            parseScanScores(wiFiChannel3DT);
        } else {
            LogUtil.info("getChannelAround ---failed:" + failReason);
            hideLoading();
        }
    }

    @Override
    public void onChannelListResult(boolean isSuccess, ArrayList<Integer> channels, ArrayList<Integer> scanScores) {
        hideLoading();
        if (isSuccess) {
            if (scanScores != null && scanScores.size() > 0 && channels != null) {
                // The first entry of channels is taken as the current 2.4G channel.
                channel24G = channels.get(0);
                // entries are "channelNumber:score", channels numbered from 1
                ArrayList<String> scores24 = new ArrayList<>();
                for (int i = 0; i < scanScores.size(); i++) {
                    // Example: scanScores [80, 65] give "1:80" and "2:65".
                    scores24.add((i + 1) + ":" + scanScores.get(i));
                }
                addChannelWrapper(scores24);
            }
        }
    }

    private void parseScanScores(WiFiChannel3DT chDT) {
        if (chDT != null) {
            ArrayList<String> scores24 = (ArrayList<String>) chDT.ChannelScanScore;
            ArrayList<String> scores5 = (ArrayList<String>) chDT.ChannelScanScore5G;
            // An empty 2.4G score list shows the no-data panel and leaves scanDataValid false, so
            // retry starts a scan.
            if (scores24.size() == 0) {
                scanDataValid = false;
                mRlNoData.setVisibility(View.VISIBLE);
                mCardViewTitleBar.setVisibility(View.GONE);
                return;
            }
            addChannelWrapper(scores24);
        }
    }

    private void addChannelWrapper(ArrayList<String> scores) {
        // With no scores or an unknown channel no tab is added, yet setupPager still runs and
        // leaves an empty pager.
        if (scores != null && scores.size() > 0 && -1 != channel24G) {
            // The field that identifies the band depends on the version: the object path above 3,
            // the SSID index at 2.
            if (AppConfig.gatewayVersion > 3 && path24G != null) {
                WiFiChannelDTWrapper t = new WiFiChannelDTWrapper("2.4G", channel24G, "", path24G, scores);
                channelWrappers.add(t);
            } else if (AppConfig.gatewayVersion == 2 && !"-1".equals(ssid24G)) {
                WiFiChannelDTWrapper t = new WiFiChannelDTWrapper("2.4G", channel24G, ssid24G, "", scores);
                channelWrappers.add(t);
            }
        }
        setupPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        // Other message types are ignored.
        if ("get_channel_info_failed".equals(msg.type)) {
            mRlNoData.setVisibility(View.VISIBLE);
            mCardViewTitleBar.setVisibility(View.GONE);
            m_fragmentPager.setVisibility(View.GONE);
        }
    }

    /**
     * tab的适配器
     */
    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment restored from saved state instead of one from getItem,
            // so the wrapper is pushed to the page here in both cases.
            SubPageFragment f = (SubPageFragment) super.instantiateItem(container, position);
            subPages[position] = f;

            subPages[position].setData(channelWrappers.get(position));

            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Before setupPager runs, the pager has no pages.
            return subPages != null ? subPages.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            WiFiChannelDTWrapper w = channelWrappers.get(position);
            return w.mName;
        }

        @Override
        public Fragment getItem(int position) {
            // A slot already filled by instantiateItem is reused rather than a new page being
            // created.
            if (subPages[position] == null && channelWrappers.get(position) != null) {
                subPages[position] = new WiFiChannelListFragment();
            }
            return subPages[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page when the data set
            // changes.
            return POSITION_NONE;
        }

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_wifi_channel_layout;
    }

    @Override
    protected String getPageName() {
        return "WiFiChannelFragment";
    }
}
