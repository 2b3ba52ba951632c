/*
 * Shows a gateway's topology: a row of up to three access points (aps) above a two-column grid of
 * online clients, and a tap on an ap or on the gateway entry switches the grid to that group.
 * refreshData asks TopologyPresenter to load, and the results come back through the TopologyView
 * callbacks. onClientsLoaded filters the clients, onApListLoaded records ap MACs and sets up the
 * slots, and each onApDevicesLoaded stores one ap's device list and reruns assignClientsToAps.
 * That method splits clients by MAC into per-ap buckets and an unbound rest. Several list fields
 * may hold the same list object, so clearing one in place empties the others.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.adapter.OnlineDeviceToplogyAdapter;
import com.ctc.itv.yueme.mvp.fragment.presenter.TopologyPresenter;
import com.ctc.itv.yueme.mvp.fragment.view.TopologyView;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;
import com.ctc.itv.yueme.mvp.model.jsondata.DevInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.IntelDeviceDT;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Topology2Activity extends MVPActivity implements TopologyView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.tv_gateway_main_online_count)
    TextView mTvGatewayOnlineDevCount;
    @BindView(R.id.rv_online_device_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.scrollview_main_layout)
    ScrollView mSvMainLayout;
    @BindView(R.id.tv_no_data_des)
    TextView tv_no_data;
    @BindView(R.id.tv_no_data_btn)
    TextView btn_no_data;
    @BindView(R.id.rl_ap_layout)
    RelativeLayout mRlApLayout;
    @BindView(R.id.iv_topology_arrow_down)
    ImageView mIvTopoArrowDown;
    @BindView(R.id.place_select_center_hor)
    View mPlaceSelectCenter;
    @BindView(R.id.rl_online_device)
    RelativeLayout mRlOnlineDevice;
    @BindView(R.id.rl_ap1)
    RelativeLayout mRlAp1;
    @BindView(R.id.rl_ap2)
    RelativeLayout mRlAp2;
    @BindView(R.id.rl_ap3)
    RelativeLayout mRlAp3;
    @BindView(R.id.place_hor_1_right)
    View mPlaceHorRight1;
    @BindView(R.id.place_hor_2_right)
    View mPlaceHorRight2;
    @BindView(R.id.tv_gateway_son_online_count)
    TextView mTvGatewaySonOlCount;
    @BindView(R.id.tv_ap1_count)
    TextView mTvAp1Count;
    @BindView(R.id.tv_ap2_count)
    TextView mTvAp2Count;
    @BindView(R.id.tv_ap3_count)
    TextView mTvAp3Count;
    @BindView(R.id.rl_indicator_ol)
    RelativeLayout mRlIndicatorOl;
    @BindView(R.id.rl_indicator_ap1)
    RelativeLayout mRlIndicatorAp1;
    @BindView(R.id.rl_indicator_ap2)
    RelativeLayout mRlIndicatorAp2;
    @BindView(R.id.rl_indicator_ap3)
    RelativeLayout mRlIndicatorAp3;
    @BindView(R.id.iv_online_device_selected)
    ImageView mIvOlDeviceSelected;
    @BindView(R.id.iv_ap1_selected)
    ImageView mIvAp1Selected;
    @BindView(R.id.iv_ap2_selected)
    ImageView mIvAp2Selected;
    @BindView(R.id.iv_ap3_selected)
    ImageView mIvAp3Selected;
    /**
     * indicator layout shown under the selected ap
     */
    private RelativeLayout[] apIndicatorLayouts = new RelativeLayout[3];
    /**
     * clickable layout of each ap
     */
    private RelativeLayout[] apLayouts = new RelativeLayout[3];
    /**
     * indicate ap's client devices count
     */
    private TextView[] apCountViews = new TextView[3];
    /**
     * selected icon for each ap, invisible by default
     */
    private ImageView[] apSelectedIcons = new ImageView[3];
    /**
     * client devices currently shown in the list
     */
    private ArrayList<ClientItemDT> onlineDevices;
    /**
     * A new adapter is built on every showOnlineDevices call instead of updating this one.
     */
    private OnlineDeviceToplogyAdapter onlineDeviceAdapter;
    /**
     * online client devices not matched to any ap
     */
    private ArrayList<ClientItemDT> unboundClients = new ArrayList<>();
    //MAC list for ap
    private List<String> apMacs;
    /**
     * connected client devices for ap
     */
    private ArrayList<ClientItemDT>[] apClients;
    /**
     * devices reported by each ap
     */
    private ArrayList<DevInfoDT>[] apDevices;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_topology2_layout;
    }

    /**
     * Delegates to the overridable createTopologyPresenter, so a subclass can supply another
     * TopologyPresenter; refreshData casts presenter to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createTopologyPresenter();
    }

    @Override
    protected void initView() {
        initToolbar();
        // This registration is paired with unregister in onDestroy; without it onMessageEvent
        // would never receive refresh events.
        EventBus.getDefault().register(this);
        // The caller passes the initial clients under this extra key; it may be null, and then
        // showOnlineDevices hides the grid.
        onlineDevices = (ArrayList<ClientItemDT>) getIntent().getSerializableExtra("onlineDeviceArrayList");
        // Index 0..2 of each view array is ap slot 1..3, matching the indexes of apMacs, apDevices
        // and apClients used by assignClientsToAps and the click handlers.
        apIndicatorLayouts[0] = mRlIndicatorAp1;
        apIndicatorLayouts[1] = mRlIndicatorAp2;
        apIndicatorLayouts[2] = mRlIndicatorAp3;
        apLayouts[0] = mRlAp1;
        apLayouts[1] = mRlAp2;
        apLayouts[2] = mRlAp3;
        apCountViews[0] = mTvAp1Count;
        apCountViews[1] = mTvAp2Count;
        apCountViews[2] = mTvAp3Count;
        apSelectedIcons[0] = mIvAp1Selected;
        apSelectedIcons[1] = mIvAp2Selected;
        apSelectedIcons[2] = mIvAp3Selected;

    }

    @Override
    protected void initData() {
        // Shows the passed-in list at once, then starts a reload; setApClickListeners must run
        // after initView has filled the view arrays it indexes.
        showOnlineDevices();
        refreshData();
        setApClickListeners();
    }

    /**
     * Starts with no ap selected, then wires each slot so a tap marks only that slot, clears the
     * gateway entry's marker and shows that ap's client bucket.
     */
    private void setApClickListeners() {
        for (int i = 0; i < 3; i++) {
            apIndicatorLayouts[i].setVisibility(View.GONE);
            apSelectedIcons[i].setVisibility(View.INVISIBLE);
            // Copied into a final local so each anonymous listener keeps its own slot index.
            final int apIndex = i;
            apLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRlIndicatorOl.setVisibility(View.GONE);
                    mIvOlDeviceSelected.setVisibility(View.INVISIBLE);
                    for (int j = 0; j < 3; j++) {
                        if (apIndex == j) {
                            apIndicatorLayouts[apIndex].setVisibility(View.VISIBLE);
                            apSelectedIcons[apIndex].setVisibility(View.VISIBLE);
                        } else {
                            apIndicatorLayouts[j].setVisibility(View.GONE);
                            apSelectedIcons[j].setVisibility(View.INVISIBLE);
                        }
                    }
                    // A null bucket, meaning no client matched that ap, makes showOnlineDevices
                    // hide the grid.
                    if (apClients != null && apClients.length > 0) {
                        // The field now refers to the bucket itself, so a later clearOnlineDevices
                        // empties that bucket as well.
                        onlineDevices = apClients[apIndex];
                        showOnlineDevices();
                    } else {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Shows the no-data panel with the message for this error code and hides its retry button, so
     * only the text remains.
     */
    @Override
    protected void onErrorCode(int errorCode) {
        super.onErrorCode(errorCode);
        rl_no_data.setVisibility(View.VISIBLE);
        btn_no_data.setVisibility(View.GONE);
        tv_no_data.setText(StringUtil.getErrorMessage(this, errorCode));
    }

    protected TopologyPresenter createTopologyPresenter() {
        return new TopologyPresenter();

    }

    /**
     * Transparent toolbar with a back icon that closes the activity.
     */
    private void initToolbar() {
        mTitleName.setText(getString(R.string.topology));
        mToolbar.setBackgroundResource(R.color.transparent);
        mToolbar.setNavigationIcon(R.drawable.ym_any_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds the two-column grid over whatever list onlineDevices holds, using a fresh adapter;
     * a null or empty list hides the grid as INVISIBLE, so the grid keeps its space in the layout.
     */
    private void showOnlineDevices() {
        if (onlineDevices != null && onlineDevices.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            onlineDeviceAdapter = new OnlineDeviceToplogyAdapter(R.layout.item_topology_online_device_2, onlineDevices);
            mRecyclerView.setAdapter(onlineDeviceAdapter);
            onlineDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the field at tap time, so the position indexes the list onlineDevices
                    // holds then; the tapped client is passed on as a Serializable with this route
                    // string.
                    pushFragmentWithSerializable("tywg:fragment_online_device_msg", (Serializable) onlineDevices.get(position), null);
                }
            });
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the main thread. For a refresh_client_item event the payload must be a String, and
     * only a non-empty one triggers a reload. Other types, including the get_client_item_success
     * this activity posts itself, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventMessage event) {
        if ("refresh_client_item".equals(event.type) && !StringUtil.isEmpty((String) event.data)) {
            refreshData();
        }
    }

    /**
     * Empties the current list, shows the loading state and hides both the content and the error
     * panel until a TopologyView callback arrives.
     */
    public void refreshData() {
        clearOnlineDevices();
        showLoading();
        rl_no_data.setVisibility(View.GONE);
        mSvMainLayout.setVisibility(View.GONE);
        ((TopologyPresenter) presenter).loadTopology();
    }

    /**
     * Clears in place when a list exists, so any other field pointing at the same object is
     * emptied too; otherwise it creates an empty list so later add calls have a target.
     */
    private void clearOnlineDevices() {
        if (onlineDevices != null) {
            onlineDevices.clear();
        } else {
            onlineDevices = new ArrayList<>();
        }
    }

    @Override
    public void onClientsLoaded(boolean isSuccess, ArrayList<ClientItemDT> list, String errorCode) {
        hideLoading();
        if (isSuccess) {
            rl_no_data.setVisibility(View.GONE);
            if (list != null) {
                if (list.size() > 0) {
                    EventBus.getDefault().post(new EventMessage("get_client_item_success", list));
                    // isHao123 is true when AppConfig.gatewayVersion is 0 or 1 (or negative).
                    distributeClients(AppConfig.gatewayVersion < 2, list);
                    showOnlineDevices();
                    mSvMainLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(Topology2Activity.this, "当前网关暂无在线设备");
                    mSvMainLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        showLoadFailed();
    }


    /**
     * Error state for a failed client load; unlike onErrorCode it leaves the retry button's
     * visibility unchanged, and it resets the gateway total to 0.
     */
    private void showLoadFailed() {
        rl_no_data.setVisibility(View.VISIBLE);
        mSvMainLayout.setVisibility(View.GONE);
        String des = String.format(getResources().getString(R.string.get_data_fail), "拓扑图");
        tv_no_data.setText(des);
        mTvGatewayOnlineDevCount.setText("0");
    }

    /**
     * Rebuilds onlineDevices from the loaded list. Entries whose InternetAccess is "0" are
     * dropped, and when isHao123 is false an entry must also have Active == 1. Example:
     * {InternetAccess "1", Active 0} is kept when isHao123 is true and dropped when it is false. A
     * null InternetAccess is not "0", so it passes the first test.
     */
    public void distributeClients(boolean isHao123, ArrayList<ClientItemDT> client) {
        clearOnlineDevices();
        for (int i = 0; i < client.size(); i++) {
            ClientItemDT item = client.get(i);
            if (!"0".equals(item.InternetAccess)) {
                if (isHao123) {
                    onlineDevices.add(item);
                } else {
                    if (1 == item.Active) {
                        onlineDevices.add(item);
                    }
                }
            }
        }
        // Discarding the old buckets stops assignClientsToAps from merging them back into the
        // freshly filtered list.
        apClients = null;
        assignClientsToAps(onlineDevices);
    }

    /**
     * Splits olClients among the ap buckets by matching each client's MAC against the device MACs
     * each ap reported. Unmatched clients stay in olClients, which becomes unboundClients. With no
     * ap device lists at all, every online device counts as unbound.
     */
    private void assignClientsToAps(ArrayList<ClientItemDT> olClients) {
        if (apDevices != null && apDevices.length > 0) {
            // Puts clients assigned earlier back into the pool first, so a rerun after another
            // ap's list arrives starts from every client; the identity check skips a bucket that
            // is the pool itself.
            if (apClients != null && olClients != null) {
                for (ArrayList<ClientItemDT> bucket : apClients) {
                    if (bucket != null && bucket != olClients) {
                        olClients.addAll(bucket);
                    }
                }
            }
            // One bucket per ap, indexed like apMacs and apDevices; a bucket stays null until some
            // client matches that ap.
            apClients = new ArrayList[apDevices.length];
            if (olClients != null && olClients.size() > 0) {
                // Example: pool [A, B, C] with B's MAC in apDevices[0]. B moves to apClients[0]
                // and is removed, and i-- makes the next pass read C at index 1, so the pool ends
                // as [A, C]. A client that several aps report goes only to the first of them.
                clientLoop:
                for (int i = 0; i < olClients.size(); i++) {
                    for (int j = 0; j < apDevices.length; j++) {
                        // an ap whose device list has not arrived yet
                        if (apDevices[j] == null) {
                            continue;
                        }
                        for (DevInfoDT dev : apDevices[j]) {
                            if (dev.mac.equals(olClients.get(i).MAC)) {
                                if (apClients[j] == null) {
                                    apClients[j] = new ArrayList<>();
                                }
                                apClients[j].add(olClients.get(i));
                                // Removal shifts the later clients down one place, so the
                                // following i-- keeps the next client from being skipped.
                                olClients.remove(i);
                                i--;
                                continue clientLoop;
                            }
                        }
                    }
                }
                // unboundClients becomes the same object as the pool, which is onlineDevices when
                // called from distributeClients or onApDevicesLoaded.
                unboundClients = olClients;
            }
            updateCounts();
        } else {
            // Without ap device lists, both the gateway's own count and its total show the number
            // of online devices.
            if (onlineDevices != null && onlineDevices.size() > 0) {
                unboundClients = onlineDevices;
                mTvGatewaySonOlCount.setText("" + unboundClients.size());
                mTvGatewayOnlineDevCount.setText("" + unboundClients.size());
            }
        }
    }

    /**
     * Each ap slot shows how many devices that ap reported (the apDevices list size, not its
     * matched bucket), capped at the three slot views; then the grid switches to the unbound
     * clients if there are any.
     */
    private void updateCounts() {
        if (apDevices != null && apDevices.length > 0) {
            for (int i = 0; i < apDevices.length && i < apCountViews.length; i++) {
                if (apDevices[i] != null) {
                    apCountViews[i].setText("" + apDevices[i].size());
                }
            }
        }
        if (unboundClients != null && unboundClients.size() > 0) {
            onlineDevices = unboundClients;
            mTvGatewaySonOlCount.setText("" + unboundClients.size());
            showOnlineDevices();
        }
    }

    @OnClick({R.id.rl_online_device, R.id.tv_no_data_btn})
    public void onApLayoutItemClick(View v) {
        switch (v.getId()) {
            case R.id.rl_online_device:
                mRlIndicatorOl.setVisibility(View.VISIBLE);
                mIvOlDeviceSelected.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    apIndicatorLayouts[i].setVisibility(View.GONE);
                    apSelectedIcons[i].setVisibility(View.INVISIBLE);
                }
                if (unboundClients != null && unboundClients.size() > 0) {
                    onlineDevices = unboundClients;
                    showOnlineDevices();
                }
                break;
            case R.id.tv_no_data_btn:
                refreshData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * stores the device list of the ap with the given mac
     */
    @Override
    public void onApDevicesLoaded(boolean success, String mac, ArrayList<DevInfoDT> devInfoDTS) {
        // Requires onApListLoaded to have filled apMacs first, otherwise the list is dropped. The
        // array is reallocated when its length differs from the ap count, which discards lists
        // stored earlier; mac must be non-null.
        if (success) {
            if (apMacs != null && apMacs.size() > 0) {
                if (apDevices == null || apDevices.length != apMacs.size()) {
                    apDevices = new ArrayList[apMacs.size()];
                }
                for (int i = 0; i < apMacs.size(); i++) {
                    // Every slot whose MAC equals mac gets this list, so duplicate MACs share it.
                    if (mac.equals(apMacs.get(i))) {
                        apDevices[i] = devInfoDTS;
                    }
                }
                // Clients are reassigned each time one ap's list arrives, so the buckets fill in
                // as the lists come in.
                assignClientsToAps(onlineDevices);
            }
        } else {
            // Failure only records an analytics event; the earlier apDevices and buckets stay as
            // they were.
            Analytics.onEvent(this, "LB_DeviceMap_APInfo_Failed", "拓扑图失败_未获取AP下挂信息");
        }
    }

    /**
     * show dynamic number of layouts for aps
     */
    @Override
    public void onApListLoaded(boolean success, ArrayList<IntelDeviceDT> devices) {
        // Reset on every call, success or not, so device lists arriving after a failed ap list
        // find no MACs and are ignored.
        apMacs = new ArrayList<>();
        // Success swaps the gateway total count, arrow and centre spacer for the ap row; failure
        // does the reverse.
        mTvGatewayOnlineDevCount.setVisibility(success ? View.GONE : View.VISIBLE);
        mIvTopoArrowDown.setVisibility(success ? View.GONE : View.VISIBLE);
        mPlaceSelectCenter.setVisibility(success ? View.GONE : View.VISIBLE);
        mRlApLayout.setVisibility(success ? View.VISIBLE : View.GONE);
        if (success) {
            if (devices != null && devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    IntelDeviceDT currentApDevice = devices.get(i);
                    String changedMAC = currentApDevice.MAC;
                    apMacs.add(changedMAC);
                }
                // Slot 1 always stays visible here. Example: 2 aps show slot 2 and mPlaceHorRight1
                // and hide slot 3 and mPlaceHorRight2; more than three aps leave the slot
                // visibility unchanged.
                if (devices.size() == 1) {
                    mRlAp2.setVisibility(View.GONE);
                    mRlAp3.setVisibility(View.GONE);
                    mPlaceHorRight1.setVisibility(View.GONE);
                } else if (devices.size() == 2) {
                    mRlAp2.setVisibility(View.VISIBLE);
                    mPlaceHorRight1.setVisibility(View.VISIBLE);
                    mRlAp3.setVisibility(View.GONE);
                    mPlaceHorRight2.setVisibility(View.GONE);
                } else if (devices.size() == 3) {
                    mRlAp2.setVisibility(View.VISIBLE);
                    mRlAp3.setVisibility(View.VISIBLE);
                    mPlaceHorRight1.setVisibility(View.VISIBLE);
                    mPlaceHorRight2.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
