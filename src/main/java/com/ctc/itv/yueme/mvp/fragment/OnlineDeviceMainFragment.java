/*
 * Shows the gateway's client devices in a tabbed pager of online, blacklisted and (on some
 * gateways) recently offline devices. Each load clears the lists, records the wanted tab, shows a
 * loading dialog and asks the presenter for the device list. The presenter answers through
 * onClientItemsLoaded, which sorts devices into the three lists, wraps them as named tabs and
 * rebuilds the pager adapter on the remembered page. An EventBus message can trigger a reload, and
 * a push message passed as the page parameter opens one matching device's detail page once.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.customview.PagerSlidingTabStrip;
import com.ctc.itv.yueme.customview.ViewPagerCompat;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.fragment.presenter.OnlineDevicePresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.DeviceListView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDTWrapper;
import com.ctc.itv.yueme.mvp.model.jsondata.DevOnlineDT;
import com.ctc.itv.yueme.mvp.model.jsondata.PushMsgDT;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.TimeUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineDeviceMainFragment extends SubPageFragment implements DeviceListView {

    @BindView(R.id.toolbar_text) TextView title;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.top_sliding_tabs) PagerSlidingTabStrip m_topPagerStripe;
    @BindView(R.id.fragment_pager) ViewPagerCompat m_fragmentPager;
    @BindView(R.id.rl_no_data) RelativeLayout mRlNodataLayout;
    @BindView(R.id.tv_no_data_des) TextView mTvNodataDes;
    @BindView(R.id.tv_no_data_btn) TextView mTvNodataBtn;
    @BindView(R.id.card_indicator) CardView mCardViewTitle;
    @BindView(R.id.rl_online_main_layout) RelativeLayout mRlOnlineMainLayout;

    /**
     * Push message given as the page parameter, or null; cleared after its device's detail page
     * has been opened, so later reloads don't open it again.
     */
    private PushMsgDT<DevOnlineDT> pushMsg;
    /**
     * One slot per tab, sized to wrappers in setupPager; its length is the adapter's page count.
     */
    private SubPageFragment[] fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab data in pager order: online (0), blacklist (1), then offline (2) only when buildTabs
     * adds it.
     */
    private ArrayList<ClientItemDTWrapper> wrappers = new ArrayList<>();
    private ArrayList<ClientItemDT> onlineDevices = new ArrayList<>();
    private ArrayList<ClientItemDT> inactiveDevices = new ArrayList<>();
    private ArrayList<ClientItemDT> blacklistDevices = new ArrayList<>();

    /**
     * Page to show after the next load; set by selectTab and by the user swiping, so a reload
     * keeps the current tab.
     */
    private int currentPage = 0;

    @Override
    protected BasePresenter2 createPresenter() {
        return createDevicePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_online_device;
    }

    @Override
    protected String getPageName() {
        return "OnlineDeviceMainFragment";
    }

    protected OnlineDevicePresenter2 createDevicePresenter() {
        return new OnlineDevicePresenter2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushMsg = (PushMsgDT) getParam();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again while the fragment instance lives on, and unregistering
        // happens only in onDestroy, so registering twice is avoided here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initToolbar();
        initPageListener();
        loadTab("在线设备");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only "refresh_client_item" messages with a non-empty tab name cause a reload; the data
        // is used as the tab to select.
        if (!"refresh_client_item".equals(event.type)) {
            return;
        }

        if (StringUtil.isEmpty((String) event.data)) {
            return;
        }

        refreshList((String) event.data);
    }

    public void loadTab(String tabname) {
        refreshList(tabname);
    }

    private void selectTab(String tabname) {
        if (StringUtil.isEmpty(tabname)) {
            return;
        }

        // Maps each tab name to its index in wrappers; an unknown name leaves currentPage
        // unchanged.
        switch (tabname) {
            case "在线设备":
                currentPage = 0;
                break;
            case "离线设备":
                currentPage = 2;
                break;
            case "拉黑设备":
                currentPage = 1;
                break;
        }
    }

    public void refreshList(String tabname) {
        // Lists are cleared before the request so no stale devices remain while loading.
        clearLists();
        selectTab(tabname);
        showLoadingDialog();
        ((OnlineDevicePresenter2) presenter).loadClientItems();
    }

    public void clearLists() {
        onlineDevices.clear();
        inactiveDevices.clear();
        blacklistDevices.clear();
        wrappers.clear();
    }

    private void initToolbar() {
        title.setText("设备列表");
        toolbar.setNavigationIcon(R.drawable.ym_any_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageManager.popPage();
            }
        });
    }

    @Override
    public void onClientItemsLoaded(boolean success, ArrayList<ClientItemDT> devices, String errMsg) {
        hideLoadingDialog();
        // Clearing again guards against two loads whose results would otherwise be appended twice.
        clearLists();

        mCardViewTitle.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
        mRlNodataLayout.setVisibility(success ? View.GONE : View.VISIBLE);
        mRlOnlineMainLayout.setVisibility(success ? View.VISIBLE : View.GONE);

        if (!success || devices == null) {
            showError(errMsg);
            return;
        }

        // Other subscribers get the full device list before it is split into tabs.
        EventBus.getDefault().post(new EventMessage("get_client_item_success", devices));
        // Gateways with version below 2 are treated as "full": every non-blacklisted device counts
        // as online regardless of its Active flag.
        distributeItems(AppConfig.gatewayVersion < 2, currentPage, devices);
    }

    private void distributeItems(boolean full, int currentPage, ArrayList<ClientItemDT> devices) {
        for (int i = 0; i < devices.size(); i++) {
            ClientItemDT device = devices.get(i);
            // Every device is marked with showCT "0" before being placed in a tab.
            device.showCT = "0";

            // InternetAccess "0" puts the device into the blacklist tab
            if (!"0".equals(device.InternetAccess)) {
                if (full) {
                    onlineDevices.add(device);
                } else if (1 == device.Active) {
                    onlineDevices.add(device);
                } else if (0 == device.Active) {
                    inactiveDevices.add(device);
                }
            } else {
                blacklistDevices.add(device);
            }

            // When a push names this device's MAC, its detail page opens and pushMsg is dropped,
            // so this happens at most once per fragment.
            if (pushMsg != null && !StringUtil.isEmpty(pushMsg.extend.mac)
                    && pushMsg.extend.mac.equals(device.MAC)) {
                pageManager.openPage("tywg:fragment_online_device_msg", device, null);
                pushMsg = null;
            }
        }

        buildTabs(currentPage);
    }

    private void buildTabs(int currentPage) {
        wrappers.clear();
        ClientItemDTWrapper onlineDeviceWrapper = new ClientItemDTWrapper("在线设备",
                onlineDevices);
        wrappers.add(onlineDeviceWrapper);

        ClientItemDTWrapper blackDeviceWrapper = new ClientItemDTWrapper("拉黑设备",
                blacklistDevices);
        wrappers.add(blackDeviceWrapper);

        // The offline tab exists only for gateway versions above 3, or above 1 when a current
        // gateway is set; without it there are just two pages.
        if (AppConfig.gatewayVersion > 3 || (AppConfig.gatewayVersion > 1 && AppConfig.currentGateway != null)) {
            // only offline devices that went inactive within the last 7 days
            ArrayList<ClientItemDT> inactiveList = new ArrayList<>();
            for (ClientItemDT dt : inactiveDevices) {
                long secs = TimeUtil.secondsSince(dt.LatestInactiveTime);
                // Days are integer-divided, so 7 days 23 hours gives 7 and is kept, while 691200
                // seconds gives 691200 / 24 / 3600 = 8 and is dropped; devices with no inactive
                // time are dropped too.
                if (((secs / 24 / 3600) > 7) || dt.LatestInactiveTime == null) {
                    continue;
                }
                inactiveList.add(dt);
            }

            ClientItemDTWrapper inactiveListWrapper = new ClientItemDTWrapper("离线设备",
                    inactiveList);
            wrappers.add(inactiveListWrapper);
        }

        setupPager(currentPage);
    }

    private void setupPager(int currentPage) {
        // A new array and adapter are made on every load, so all tab fragments are recreated with
        // the fresh wrappers.
        fragments = new SubPageFragment[wrappers.size()];
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        m_fragmentPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps all three pages alive from any position.
        m_fragmentPager.setOffscreenPageLimit(2);
        m_fragmentPager.setCurrentItem(currentPage);
        m_topPagerStripe.setViewPager(m_fragmentPager);
    }

    private void initPageListener() {
        m_fragmentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a restored fragment without calling getItem, so the
            // slot and the wrapper parameter are set here for both new and restored fragments.
            SubPageFragment fragment = (SubPageFragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            fragments[position].setParam((Parcelable) wrappers.get(position));
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return wrappers.get(position).name;
        }

        /**
         * Creates a list fragment lazily for an empty slot; an existing one is reused.
         */
        @Override
        public Fragment getItem(int position) {
            if ((fragments[position] == null) && (wrappers.get(position) != null)) {
                fragments[position] = new OnlineDeviceListFragment();
            }
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page whenever the
            // data set changes.
            return POSITION_NONE;
        }

    }

    private void showError(String errMsg) {

        // The gateway-plugin failure gets a fixed help message and no retry button; other errors
        // show the formatted fetch-failure text with a retry button.
        if (errMsg != null && errMsg.equals("网关插件获取失败")) {
            mTvNodataDes.setText("获取网关插件失败，如需帮助请关注“天翼网关”微信公众号咨询详情");
            mTvNodataBtn.setVisibility(View.GONE);
        } else {
            String str = String.format(getResources().getString(R.string.get_data_fail), "设备列表");
            mTvNodataDes.setText(str);
            mTvNodataBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_no_data_btn)
    public void onTvRegetDeviceInfoClick() {
        // Retrying always returns to the online tab.
        loadTab("在线设备");
    }

    @Override
    public void showLoadError(int code) {
        // Load errors from a status code show the no-data layout with a code-based message and
        // hide the retry button.
        mRlNodataLayout.setVisibility(View.VISIBLE);
        mTvNodataBtn.setVisibility(View.GONE);
        mTvNodataDes.setText(StringUtil.getErrorMessage(getContext(), code));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
