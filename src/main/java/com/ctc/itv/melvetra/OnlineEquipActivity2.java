/*
 * Shows the devices a gateway reports, grouped into online, blacklisted and offline sections, and
 * lets the user block, unblock, delete or open one. onCreate builds the views and sends a
 * GET_LANHOST_INFO request. Its callback clears the device lists, sorts each device by
 * InternetAccess and Active, and calls buildSections, which fills the shared sections list and
 * attaches a new adapter. A long press stores selectedDevice, selectedPosition and unblocking
 * before a dialog appears; the dialog callbacks call blockDevice or deleteDevice2, and on success
 * these post to handler, which reloads. A tap opens a detail screen with request code 101, and
 * onSubResult applies its result in place or reloads.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvetra.config.AppConfig;
import com.melvetra.config.SessionManager;
import com.melvetra.adapter.Section2Adapter;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.bean.router.ClientItemListDT;
import com.melvetra.bean.router.MySection;
import com.melvetra.dialog.GateDeviceDeleteDialog;
import com.melvetra.dialog.GateDeviceDialog;
import com.melvetra.dialog.callback.OnConfirmCancelListener;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.interfac.SetOnlineDevListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.BlankCheckUtils;
import com.melvetra.utils.DateUtils;
import com.melvetra.utils.GsonHolder;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineEquipActivity2 extends BaseActivity implements TabMenuActivity.ResultListener, OnConfirmCancelListener, GateDeviceDialog.DeviceActionCallback {
    private static final String TAG = OnlineEquipActivity2.class.getName();
    public Section2Adapter adapter;
    private RecyclerView recyclerView;
    /**
     * Flat list of header and device rows, shared with the adapter, so click positions from the
     * adapter index straight into it.
     */
    private ArrayList<MySection> sections = new ArrayList();
    private ArrayList<ClientItemDT> onlineDevices = new ArrayList();
    private ArrayList<ClientItemDT> offlineDevices = new ArrayList();
    private ArrayList<ClientItemDT> blacklistDevices = new ArrayList();
    private Toolbar toolbar;
    private LinearLayout noDeviceLayout;
    private ImageView netGuideView;
    private boolean requesting;
    /**
     * Set by a long press and read by blockDevice, updateDeviceAccess and deleteDevice2, so those
     * must only run after a long press.
     */
    private ClientItemDT selectedDevice;
    /**
     * Local MAC with colons stripped, read from preferences in initRecyclerView, passed to the
     * adapter and compared in blockDevice.
     */
    private String macAddress;
    private int selectedPosition;
    /**
     * True when the long-pressed device is blacklisted (InternetAccess "0"); blockDevice then
     * skips the own-device check.
     */
    private boolean unblocking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Passing true shows the progress dialog for the first load.
        reloadDevices(true);
    }

    private void initView() {
        Statistics.onEventWithLabel(this, "home_zxsb", "在线设备显示");
        initToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDeviceLayout = (LinearLayout) findViewById(R.id.no_device);
        netGuideView = (ImageView) findViewById(R.id.net_guide);
        netGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OnlineEquipActivity2.this, ClientGuideActivity.class);
                startActivity(intent);

            }
        });

    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        TextView toolbarText = (TextView) findViewById(R.id.toolbar_text);
        toolbarText.setText("在线设备");
        toolbar.inflateMenu(R.menu.onlindevice_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        reloadDevices(true);
                        break;
                }
                return true;
            }
        });

    }

    /**
     * refreshCache only decides whether loadDevices shows a progress dialog; a request is sent
     * either way.
     */
    private void reloadDevices(Boolean refreshCache) {
        loadDevices(refreshCache);
    }

    /**
     * Runs at the start of every response so that a reload does not duplicate rows; sections is
     * cleared too because buildSections only appends.
     */
    public void clearDeviceLists() {
        this.onlineDevices.clear();
        this.offlineDevices.clear();
        this.blacklistDevices.clear();
        this.sections.clear();
    }

    /**
     * Called by each buildSections, so every load creates a new adapter over the same sections
     * list and rereads the local MAC.
     */
    private void initRecyclerView() {
        macAddress = loadLocalMac();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Section2Adapter(R.layout.item_list_client_state, R.layout.offline_dev_bar, sections, macAddress);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was given this same list, so the position is a valid index into
                // sections.
                final MySection section = sections.get(position);
                if (!section.isHeader) {
                    selectedPosition = position;
                    Intent intent = new Intent();
                    intent.putExtra("DeviceName", section.t);
                    intent.putExtra("type", 2);
                    // Request code 101 is the one onSubResult checks when the detail screen
                    // returns.
                    tabSkip(intent, OnlineEquipMsgActivity.class, 101);
                }
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final MySection section = sections.get(position);
                if (!section.isHeader) {
                    selectedPosition = position;
                    selectedDevice = section.t;
                    // Devices with InternetAccess "0" are the ones loadDevices puts in the
                    // blacklist, so they are offered unblocking; others are offered blocking,
                    // through GateDeviceDialog when online and GateDeviceDeleteDialog when
                    // offline.
                    if (!selectedDevice.InternetAccess.equals("0")) {
                        unblocking = false;
                        if (selectedDevice.Active == 1)
                            GateDeviceDialog.show(OnlineEquipActivity2.this, OnlineEquipActivity2.this, "拉黑");
                        else
                            GateDeviceDeleteDialog.show(101, "拉黑", getSupportFragmentManager());
                    } else {
                        unblocking = true;
                        GateDeviceDialog.show(OnlineEquipActivity2.this, OnlineEquipActivity2.this, "撤销");
                    }


                }
                return true;
            }
        });
        recyclerView.setAdapter(adapter);

    }


    /**
     * Built while the activity is created, so messages run on that thread's looper; success and
     * error codes from the network callbacks are routed here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1234: access changed, 1235: device deleted
                case 1234:
                case 1235:
                    // Reloads without a new dialog; the dialog the operation showed stays up until
                    // the reload response dismisses it.
                    reloadDevices(false);
                    break;
                case -1000:
                    TokenError2();
                    break;
                case -2:
                    TokenError();
                    break;
                // Any other code dismisses the dialog and is passed to errorCode, unless the
                // activity is closing.
                default:
                    ProgressDialogUtils.dismiss();
                    if (!isFinishing()) {
                        errorCode(OnlineEquipActivity2.this, msg.what);
                    }
                    break;

            }
        }
    };

    /**
     * Result 1000 replaces the tapped row with the edited device and refreshes the adapter; 1001
     * reloads from the gateway; other codes are ignored.
     */
    @Override
    public void onSubResult(int requestCode, int resultCode, Intent data) {
        LogUtils.info("tags", "==========msmsm==" + resultCode);
        if (requestCode == 101) {
            if (resultCode == 1000) {
                try {
                    ClientItemDT device = (ClientItemDT) data.getSerializableExtra("EDIT_CLIENT_ITEM");
                    // Relies on selectedPosition still pointing at the same row, which holds only
                    // while the list has not been rebuilt since the tap.
                    this.sections.get(selectedPosition).t = device;
                    adapter.setNewData(sections);
                } catch (Exception e) {
                    // Covers a missing result Intent or extra, which would otherwise throw here.
                    e.printStackTrace();
                }
            } else if (resultCode == 1001) {
                reloadDevices(true);
            }
        }
    }

    @Override
    public void onToggle() {
        // GateDeviceDialog callback; blocking and unblocking both go through blockDevice.
        this.blockDevice();

    }

    @Override
    public void onConfirm() {
        this.blockDevice();

    }

    @Override
    public void onCancel() {
        // The cancel choice deletes the device instead of blocking it.
        this.deleteDevice2();

    }

    private void deleteDevice2() {
        Statistics.onEventWithLabel(this, "oLD_DeleteDevice_Click", "删除在线设备");
        ProgressDialogUtils.show(this, "", true);
        // Only the MAC is sent to identify the device to delete.
        ClientItemDT realClientItem = new ClientItemDT(selectedDevice.MAC);
        MyRequestUtil.getIntance().deleteDevice(this, GetGenelUrl(), realClientItem,
                new SetOnlineDevListener() {
                    @Override
                    public void backResult(int succ, ClientItemDT returnSubscribeDT) {
                        // Posts message 1235 after 100 ms so the list reloads through the handler.
                        handler.sendEmptyMessageDelayed(1235, 100);
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        ProgressDialogUtils.dismiss();
                        // -1 shows a generic toast; other codes go to the handler, where -1000 and
                        // -2 trigger token handling.
                        if (errorCode == -1) {
                            toast("操作失败，请稍后重试");
                        } else {
                            handler.sendEmptyMessage(errorCode);
                        }
                    }
                });

    }

    /**
     * Refuses to block the phone's own device but allows unblocking it; any exception, such as a
     * null MAC, is caught and printed.
     */
    private void blockDevice() {
        try {
            if (!this.unblocking && this.isSameMac(this.macAddress, selectedDevice.MAC)) {
                toast_long("本机设备不能拉黑！");
            } else {
                this.updateDeviceAccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares whole strings ignoring case: "AABB" matches "aabb" but not "aa:bb", which is why
     * loadLocalMac strips colons.
     */
    public boolean isSameMac(String MAC1, String MAC2) {
        return MAC1.equalsIgnoreCase(MAC2);
    }

    private String loadLocalMac() {
        // Falls back to an empty string when no MAC is stored.
        macAddress = SharePrefUtils.getString("MAC", "");
        /** 去除MAC中的":" **/
        macAddress = macAddress.replace(":", "").trim();
        LogUtils.info("tags", "===mac2===" + macAddress);
        return macAddress;
    }

    private void buildSections() {
        // The online header is added every time, even with "(0)"; blacklist and offline headers
        // appear only when their lists are non-empty.
        sections.add(new MySection(true, "在线设备", "(" + onlineDevices.size() + ")", false));
        if (onlineDevices.size() > 0) {
            addSectionItems(onlineDevices);
            LogUtils.error("00有在线设备");
        }

        if (blacklistDevices.size() > 0) {
            sections.add(new MySection(true, "拉黑设备", "(" + blacklistDevices.size() + ")", false));
            addSectionItems(blacklistDevices);
            LogUtils.error("777", "00有拉黑设备");
        }

        if (offlineDevices.size() > 0) {
            ArrayList<ClientItemDT> offline2Devices = new ArrayList<>();
            for (ClientItemDT dat : offlineDevices) {
                // Whole days offline come from integer division: 700000 s gives 8 days, so the
                // device is hidden if it also has an active time, while 690000 s gives 7 and the
                // device stays.
                Long seconds = DateUtils.getSecondsSince(dat.LatestInactiveTime);
                Long offLocalDay = seconds / (24 * 60 * 60);
                // hide devices that have been offline for more than 7 days
                if (offLocalDay > 7 && dat.LatestInactiveTime != null
                        && !BlankCheckUtils.isBlankOrNull(dat.LatestActiveTime)) {

                } else {
                    offline2Devices.add(dat);
                }
            }

            // This count covers only the devices kept, so it can show "(0)" when every offline
            // device was hidden.
            sections.add(new MySection(true, "离线设备", "(" + offline2Devices.size() + ")", false));
            addSectionItems(offline2Devices);
            LogUtils.error("00有离线设备");
        }

        // Rebuilds the adapter after every load, success or failure.
        this.initRecyclerView();
    }

    /**
     * A null list adds nothing; each device becomes a non-header row.
     */
    private void addSectionItems(ArrayList<ClientItemDT> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                sections.add(new MySection(list.get(i)));
            }
        }
    }

    public void loadDevices(boolean refreshCache) {


        if (refreshCache && !ProgressDialogUtils.isShowing()) {
            ProgressDialogUtils.show(this, "", false);
        }
        JSONObject jsonObject = HttpParams.getJSONObject(this);
        try {
            jsonObject.put("CmdType", "GET_LANHOST_INFO");
            // Each request gets a random SequenceId from StringUtils.randomNumber.
            jsonObject.put("SequenceId", StringUtils.randomNumber(AppConfig.sequenceId));
            jsonObject.put("OprType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        LogUtils.info("tags", "params == "
                + params);
        String url = GetGenelUrl();
        this.requesting = false;
        MyRequest.getIntance().jsonPost(this, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int errorCode, String result) {
                LogUtils.info("OnlineEquipActivity2:result ---" + result);
                ProgressDialogUtils.dismiss();
                // Clearing happens before the result is checked, so a failed load leaves only the
                // online header showing "(0)".
                clearDeviceLists();
                // 100 is the code this callback treats as a successful HTTP exchange.
                if (errorCode == 100) {
                    try {
                        JSONObject res = new JSONObject(result);
                        if (res.has("Result")) {
                            int Code = res.getInt("Result");
                            // When checkCode returns false, nothing is parsed and the lists stay
                            // empty.
                            boolean isNext = checkCode(Code, handler);
                            if (isNext) {
                                // The reply is decoded with Decode64 before being parsed into
                                // ClientItemListDT; a Status of "0" means the list is valid.
                                String params = Decode64(result);
                                LogUtils.info(TAG, "params---" + params);
                                ClientItemListDT dat = GsonHolder.getGson().fromJson(params, ClientItemListDT.class);
                                if (dat.Status != null && dat.Status.equals("0")) {
                                    ArrayList<ClientItemDT> deviceList = dat.DevList;
                                    if (deviceList != null && deviceList.size() > 0) {
                                        for (int i = 0; i < deviceList.size(); ++i) {
                                            final ClientItemDT device = deviceList.get(i);
                                            LogUtils.info(device.toString());
                                            if (TextUtils.isEmpty(device.DevName)) {
                                                device.DevName = "未知设备";
                                            }

                                            // InternetAccess "0" puts a device in the blacklist;
                                            // otherwise Active 1 means online, and any other value
                                            // means offline.
                                            if (!device.InternetAccess.equals("0")) {
                                                if (device.Active == 1) {
                                                    onlineDevices.add(device);
                                                } else {
                                                    offlineDevices.add(device);
                                                }
                                            } else {
                                                blacklistDevices.add(device);
                                            }
                                        }
                                    }
                                } else {
                                    // A bad status, a parse error or a non-100 code each end the
                                    // session through onLoadFailed.
                                    onLoadFailed();
                                }
                            }
                        }
                    } catch (Exception e) {
                        onLoadFailed();
                        e.printStackTrace();
                    }

                } else {
                    onLoadFailed();

                }
                // Runs after both success and failure, so the list is always redrawn.
                buildSections();
            }
        });

    }

    private void onLoadFailed() {
        // Skips the kick-out when the activity is already closing.
        if (!isFinishing()) {
            SessionManager.getInstance().kickOut(this);
        }
    }

    private void updateDeviceAccess() {
        ProgressDialogUtils.show(this, "", true);

        final ClientItemDT realClientItem;
        // Toggles access: "2" becomes "0", so an online device is blocked, and anything else
        // becomes "2", so a blacklisted "0" device is unblocked; other settings are copied
        // unchanged.
        realClientItem = new ClientItemDT(selectedDevice.MAC, selectedDevice.InternetAccess.equals("2") ? "0" : "2"
                , selectedDevice.StorageAccess, selectedDevice.MaxUSBandwidth, selectedDevice.MaxDSBandwidth, selectedDevice.DeviceOnlineNofication);

        MyRequestUtil.getIntance().setOnlineDevice(this, GetGenelUrl(), realClientItem, "1", new SetOnlineDevListener() {
            @Override
            public void backResult(int succ, ClientItemDT returnSubscribeDT) {
                // The returned access value decides the statistics label: "2" means the device was
                // unblocked.
                if (returnSubscribeDT.InternetAccess.equals("2")) {
                    Statistics.onEventWithLabel(OnlineEquipActivity2.this, "zxsb_cxlh", "在线设备撤销拉黑");

                } else {
                    Statistics.onEventWithLabel(OnlineEquipActivity2.this, "zxsb_lhsb", "在线设备拉黑设备");
                }
                // Message 1234 makes the handler reload without a new dialog.
                handler.sendEmptyMessageDelayed(1234, 100);
            }

            @Override
            public void error(int errorCode, String msg) {
                ProgressDialogUtils.dismiss();
                if (errorCode == -1) {
                    toast("操作失败，请稍后重试");
                } else {
                    handler.sendEmptyMessage(errorCode);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or any press more than 3000 ms after the last prompt, shows the
            // prompt and resets exitTime; a second press within 3 s closes every activity.
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                toast_long("再按一次返回键退出");
                exitTime = System.currentTimeMillis();
            } else if (event.getRepeatCount() == 0) {
                BaseApplication.getInstance().finishAllActivities();
            }
            return true;
        }
        // Other keys return false without being passed to the superclass.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_equip;
    }
}
