/*
 * Lists the devices of one group, passed in as a parcelable ClientItemDTWrapper, in a sectioned
 * RecyclerView, and handles the follow, open and delete actions on them. The group name picks the
 * path in onViewCreated. The online group is sorted on the computation scheduler and sorted again
 * once OnlineDevicePresenter returns band and connection data. The blocked group is shown
 * unsorted, and the offline group is sorted as offline. Every display goes through showSections,
 * which rebuilds the sections list and creates a new adapter. Presenter results come back through
 * onDevicesLoaded, onAttentionResult and onDeleteResult.
 */
package com.ctc.itv.yueme.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.AppInitializer;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.http.rx.AsyncExecutor;
import com.ctc.itv.yueme.http.timing.ResultCallback;
import com.ctc.itv.yueme.mvp.BasePresenter2;
import com.ctc.itv.yueme.mvp.adapter.MySection;
import com.ctc.itv.yueme.mvp.adapter.SectionAdapter;
import com.ctc.itv.yueme.mvp.dialog.GateDeviceDeleteDialog;
import com.ctc.itv.yueme.mvp.dialog.callback.DeleteCallback;
import com.ctc.itv.yueme.mvp.fragment.presenter.OnlineDevicePresenter;
import com.ctc.itv.yueme.mvp.fragment.view.OnlineDeviceView;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDT;
import com.ctc.itv.yueme.mvp.model.jsondata.ClientItemDTWrapper;
import com.ctc.itv.yueme.mvp.model.jsondata.DevInfoDT;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class OnlineDeviceListFragment extends SubPageFragment implements DeleteCallback, OnlineDeviceView {

    @BindView(R.id.rv_online_device_list)
    RecyclerView mRecyclerView;

    private ClientItemDTWrapper deviceGroup;
    private SectionAdapter sectionAdapter;

    /**
     * Backing list shared with sectionAdapter. The click listeners index into it by adapter
     * position, so it must hold exactly what the adapter shows.
     */
    private ArrayList<MySection> sections = new ArrayList<>();
    private ArrayList<ClientItemDT> devices = new ArrayList<>();

    /**
     * Set just before requestDeviceInfos so onDevicesLoaded can log the elapsed time in whole
     * seconds.
     */
    private long requestStartTime;

    /**
     * Device whose follow toggle is in flight. It is set only when setAttention accepts the
     * request, and it is read in onAttentionResult.
     */
    private ClientItemDT selectedDevice;
    /**
     * Last long-pressed device, used by onDelete when the dialog confirms.
     */
    private ClientItemDT pendingDeleteDevice;

    @Override
    protected BasePresenter2 createPresenter() {
        return createOnlinePresenter();
    }

    protected OnlineDevicePresenter createOnlinePresenter() {
        return new OnlineDevicePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onlinedevice_list_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceGroup = (ClientItemDTWrapper) getParcelableArgument();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset first so a recreated view does not append a second copy of the sections.
        clearLists();

        if (deviceGroup == null) {
            return;
        }

        // This is the wrapper's own list, so changes made to its items later, such as in
        // onDevicesLoaded, are seen through the wrapper too.
        devices = deviceGroup.clientItemDTS;

        // Any group name other than these three leaves the list empty. For online devices the list
        // is shown once straight away and shown again when the device infos arrive.
        if ("在线设备".equals(deviceGroup.name)) {
            loadSections(true, devices);
            requestStartTime = System.currentTimeMillis();
            ((OnlineDevicePresenter) presenter).requestDeviceInfos();
        } else if ("拉黑设备".equals(deviceGroup.name)) {
            showSections(devices);
        } else if ("离线设备".equals(deviceGroup.name)) {
            loadSections(false, devices);
        }
    }

    private void clearLists() {
        sections.clear();
        devices = new ArrayList<>();
    }

    @Override
    protected String getPageName() {
        return OnlineDeviceListFragment.class.getSimpleName();
    }

    @Override
    public void onDevicesLoaded(final boolean isSuc, final ArrayList<DevInfoDT> deviceInfos) {
        // Elapsed time is truncated to whole seconds; e.g. 2900 ms is logged as 2.
        long reqTime = (System.currentTimeMillis() - requestStartTime) / 1000;
        LogUtil.log("22222222222222耗时：" + reqTime);

        if (isSuc && deviceInfos != null) {
            ArrayList<ClientItemDT> clientItems = devices;
            for (ClientItemDT dt : clientItems) {
                for (DevInfoDT info : deviceInfos) {
                    // MACs are compared after normalizeMac on both sides so that format
                    // differences do not block a match. If several infos match, the last one wins.
                    // A band of 2.4G maps to RFBand 0, and any other band, including null, maps to
                    // 1.
                    if (StringUtil.normalizeMac(info.mac).equals(StringUtil.normalizeMac(dt.MAC))) {
                        dt.RFBand = "2.4G".equals(info.band) ? "0" : "1";
                        dt.ConnectType = info.connecttype;
                    }
                }
                // showCT is set for every device whether or not a match was found, and the failure
                // branch does the same, so the list changes its display in either case.
                dt.showCT = "1";
            }
            loadSections(true, clientItems);
        } else {
            for (ClientItemDT itemDT : devices) {
                itemDT.showCT = "1";
            }
            loadSections(true, devices);
        }
    }

    @Override
    public void onDeleteResult(boolean isSuc, String resultTxt) {
        if (isSuc) {
            refreshParentList();
        } else {
            LogUtil.log(getTag(), "删除设备失败：-----" + resultTxt);
            ToastUtil.show(getContext(), "操作失败，请稍后重试");
        }
    }

    /**
     * Rebuilds the whole list on each call: one header with the group name and the count of the
     * given devices, then one section per device in order. E.g. three devices give four sections.
     */
    private void showSections(ArrayList<ClientItemDT> devices) {
        if (sections != null && sections.size() > 0) {
            sections.clear();
        }

        sections.add(new MySection(true, "当前" + deviceGroup.name, "(" + devices.size() + ")"));

        for (int i = 0; i < devices.size(); i++) {
            sections.add(new MySection(devices.get(i)));
        }

        setupRecyclerView();
    }

    private void loadSections(final boolean isSortOnline, final ArrayList<ClientItemDT> devices) {
        // Sorting runs on the computation scheduler, and the sorted list reaches showSections
        // through the ResultCallback.
        AsyncExecutor.execute(Schedulers.computation(), new AsyncExecutor.ResultProducer() {
            @Override
            public Object produce() {
                return computeList();
            }

            public ArrayList<ClientItemDT> computeList() {
                return isSortOnline ? StringUtil.sortOnlineDevices(devices) : StringUtil.sortOfflineDevices(devices);
            }
        }, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onResult((ArrayList<ClientItemDT>) result);
            }

            public void onResult(ArrayList<ClientItemDT> devices1) {
                showSections(devices1);
            }
        });
    }

    private void setupRecyclerView() {
        final String localMAC = AppInitializer.getLocalMac();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        sectionAdapter = new SectionAdapter(R.layout.item_list_client_state, R.layout.item_list_client_head, sections, localMAC);

        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MySection section = sections.get(position);

                if (section.isHeader) {
                    int i = view.getId();
                    if (i == R.id.iv_refresh) {
                        refreshParentList();
                    }
                } else {
                    ClientItemDT device = section.t;

                    int i = view.getId();
                    if (i == R.id.iv_concern) {
                        // The request asks for the opposite of the current state: a value of 0
                        // asks to follow, and any other value asks to unfollow.
                        String attentionVal = "0".equals(device.DeviceOnlineNofication) ? "true" : "false";

                        boolean isAsync = ((OnlineDevicePresenter) presenter).setAttention(device, attentionVal);

                        // A false return means the presenter did not start the request, so
                        // selectedDevice is left unchanged and no result is expected.
                        if (!isAsync) {
                            ToastUtil.show(getActivity(), "正在操作中，请稍后再试");
                        } else {
                            selectedDevice = device;
                        }
                    }
                }
            }
        });

        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MySection section = sections.get(position);

                if (!section.isHeader) {
                    callback.openPage("tywg:fragment_online_device_msg", section.t, null);
                }

            }
        });

        sectionAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MySection section = sections.get(position);

                if (!section.isHeader) {
                    // The device is recorded for every group, but only the offline group opens the
                    // dialog, and confirming that dialog calls onDelete.
                    pendingDeleteDevice = section.t;

                    if ("离线设备".equals(deviceGroup.name)) {
                        GateDeviceDeleteDialog.newInstance(4018l, "拉黑", getChildFragmentManager());
                    }
                }

                // Returning true consumes the long press so it does not also fire the item click.
                return true;
            }
        });

        mRecyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Does nothing when the fragment has no parent. Otherwise the parent must be an
     * OnlineDeviceMainFragment, or the cast fails.
     */
    private void refreshParentList() {
        if (getParentFragment() != null) {
            ((OnlineDeviceMainFragment) getParentFragment()).refreshList(deviceGroup.name);
        }
    }

    @Override
    public void onAttentionResult(boolean isSuc, String mark) {
        if (isSuc) {
            //0：关，1：开
            selectedDevice.DeviceOnlineNofication = "true".equalsIgnoreCase(mark) ? "1" : "0";

            if ("1".equals(selectedDevice.DeviceOnlineNofication)) {
                Analytics.onEvent(getContext(), "LB_CDevices_PayAttention", "设备关注");
            }

            sectionAdapter.notifyDataSetChanged();
        } else {
            LogUtil.log("关注设备失败：" + mark);
        }
    }

    @Override
    public void onDelete() {
        // The analytics event is logged on every confirm, but the delete is sent only if a device
        // was long-pressed first. The outcome arrives in onDeleteResult.
        Analytics.onEvent(getContext(), "LB_CDevices_Delete_OffLine_Device", "删除离线设备");

        if (pendingDeleteDevice != null) {
            ((OnlineDevicePresenter) presenter).deleteDevice(pendingDeleteDevice);
        }
    }
}
