/*
 * Shows the gateway's online devices in a two-column grid and keeps the count label and the error
 * layer in step with each load. The list first arrives through the intent, then initData asks
 * TopologyPresenter2 for client items. The answer comes back in onDataLoaded, which filters it
 * into mDeviceList through addDevices and rebuilds the adapter. The adapter, the click handler and
 * the count all share mDeviceList, so clearDeviceList empties it in place. The activity is
 * registered on EventBus from initView until onDestroy, and a "refresh_client_item" event reloads
 * through refreshDevices.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.adapter.OnlineDeviceToplogyAdapter;
import com.ctc.itv.yueme.mvp.fragment.presenter.TopologyPresenter2;
import com.ctc.itv.yueme.mvp.fragment.view.TopologyView2;
import com.ctc.itv.yueme.mvp.model.EventMessage;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopologyActivity extends MVPActivity implements TopologyView2 {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_text)
    TextView mTitleName;
    @BindView(R.id.tv_online_count)
    TextView mTvOnlineDevCount;
    @BindView(R.id.rv_online_device)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;//无数据或者加载数据失败图层
    @BindView(R.id.rl_main_layout)
    RelativeLayout mRlMainLayout;//主图层（没加载到数据 隐藏）
    @BindView(R.id.tv_no_data_des)
    TextView tv_no_data;
    @BindView(R.id.tv_no_data_btn)
    TextView btn_no_data;
    /**
     * Backing list for the adapter and the count. It stays null until the intent extra or
     * clearDeviceList supplies one, and each later reload clears and refills this same instance.
     */
    private ArrayList<ClientItemDT> mDeviceList;
    private OnlineDeviceToplogyAdapter mAdapter;

    protected TopologyPresenter2 openInstallSettings() {
        return new TopologyPresenter2();
    }

    @Override
    protected BasePresenter createPresenter() {

        return openInstallSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topology_layout;
    }

    @Override
    protected void initView() {
        initToolbar();
        EventBus.getDefault().register(this);
        // If the extra is missing this is null, and initRecyclerView then builds no adapter until
        // clearDeviceList has created a list.
        mDeviceList = (ArrayList<ClientItemDT>) getIntent().getSerializableExtra("onlineDeviceArrayList");

    }

    @Override
    protected void initData() {
        initRecyclerView();
        ((TopologyPresenter2) presenter).requestClientItems();
    }

    //toolbar返回事件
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

    //lsit布局文件设置点击事件
    private void initRecyclerView() {
        // A new grid adapter is created on every call over the same mDeviceList, so calling this
        // after a reload replaces the old adapter instead of updating it.
        if (mDeviceList != null) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mAdapter = new OnlineDeviceToplogyAdapter(R.layout.item_topology_online_device, mDeviceList);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                // The clicked position indexes mDeviceList directly, so the device message page
                // receives the filtered entry shown in that cell.
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //打开“设备消息”页面
                    pushFragmentWithSerializable("tywg:fragment_online_device_msg", (Serializable) mDeviceList.get(position), null);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only refresh events whose data is a non-empty string trigger a reload; other event types
        // on the bus are ignored here.
        if ("refresh_client_item".equals(event.type) && !StringUtil.isEmpty((String) event.data)) {
            //刷新功能实现
            refreshDevices();
        }
    }

    public void refreshDevices() {
        // Empties the shared list first, so the grid shows nothing while the fresh request,
        // answered in onDataLoaded, is pending.
        clearDeviceList();
        if (mDeviceList != null && mDeviceList.size() > 0) {
            initRecyclerView();
            updateOnlineCount();
        } else {
            //刷新功能实现
            showLoading();
            ((TopologyPresenter2) presenter).requestClientItems();
        }
    }

    /**
     * Empties the list in place instead of replacing it, so the adapter bound to it stays valid
     * and is told to redraw; a new list is made only when none exists yet.
     */
    private void clearDeviceList() {
        if (mDeviceList != null) {
            mDeviceList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mDeviceList = new ArrayList<ClientItemDT>();
        }
    }

    //设置当前在线设备数量
    private void updateOnlineCount() {
        // The label shows the filtered count, for example "3" for three kept devices. An empty
        // list leaves the old text and only shows a toast.
        if (mDeviceList != null && mDeviceList.size() > 0) {
            mTvOnlineDevCount.setText(String.valueOf(mDeviceList.size()));
        } else {
            ToastUtil.show(this, "当前网关暂无在线设备");
        }
    }

    @Override
    protected void onErrorCode(int code) {
        // After the base handling, swaps the main layer for the no-data layer, hides its button
        // and shows the message mapped from the error code.
        super.onErrorCode(code);
        rl_no_data.setVisibility(View.VISIBLE);
        btn_no_data.setVisibility(View.GONE);
        mRlMainLayout.setVisibility(View.GONE);//隐藏主图层
        tv_no_data.setText(StringUtil.getErrorMessage(this, code));
    }

    @Override
    public void onDataLoaded(final boolean success, final ArrayList<ClientItemDT> list, String errorMsg) {
        // A successful load shows the main layer even when the list is empty, but an empty list
        // only toasts and leaves mDeviceList and the grid untouched. A failure and a null list
        // both go to showLoadError.
        hideLoading();
        if (success) {
            mRlMainLayout.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
            if (list != null) {
                if (list.size() > 0) {
                    // Other subscribers receive the unfiltered list, posted before addDevices
                    // filters the local copy.
                    EventBus.getDefault().post(new EventMessage("get_client_item_success", list));
                    //AppConfig.clientListMode小于2时显示所有设备
                    addDevices(AppConfig.gatewayVersion < 2, list);
                    // The count is set before the adapter is rebuilt, and both read the freshly
                    // filtered mDeviceList.
                    updateOnlineCount();
                    initRecyclerView();
                } else {
                    ToastUtil.show(this, "当前网关暂无在线设备");
                }
            } else {
                showLoadError(errorMsg);
            }
        } else {
            showLoadError(errorMsg);
        }
    }

    private void showLoadError(String errorMsg) {
        rl_no_data.setVisibility(View.VISIBLE);
        mRlMainLayout.setVisibility(View.GONE);//隐藏主图层
        String error_msg = String.format(getResources().getString(R.string.get_data_fail), "拓扑图");
        // Only the exact plugin-failure message gets its own text and a hidden button. Every other
        // error uses the formatted generic string and resets the count to "0".
        if (errorMsg != null && errorMsg.equals("网关插件获取失败")) {
            tv_no_data.setText("获取网关插件失败，如需帮助请关注“天翼网关”微信公众号咨询详情");
            btn_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setText(error_msg);
            mTvOnlineDevCount.setText("0");
        }
    }

    //添加设备数据
    public void addDevices(boolean showAll, ArrayList<ClientItemDT> list) {
        // Entries whose InternetAccess is "0" are dropped. The rest are all kept when showAll is
        // true, otherwise only those with Active 1. Example: A ("1", Active 0), B ("0", Active 1),
        // C (null, Active 1): showAll keeps A and C, otherwise only C is kept, because a null
        // InternetAccess does not equal "0".
        clearDeviceList();
        for (int i = 0; i < list.size(); i++) {
            ClientItemDT dt = list.get(i);
            if (!"0".equals(dt.InternetAccess)) {
                if (showAll) {
                    mDeviceList.add(dt);
                } else if (1 == dt.Active) {
                    mDeviceList.add(dt);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus keeps a reference to the
        // finished activity and keeps delivering refresh events to it.
        EventBus.getDefault().unregister(this);
    }
}
