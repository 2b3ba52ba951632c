/*
 * Shows the devices attached to the router in a sectioned list and lets the user block or unblock
 * one by long-pressing it. Loading is a chain: loadDevices posts the LAN-info command and fills
 * onlineDevices, then fetchBlacklist issues one of two blacklist commands, moves listed MACs from
 * onlineDevices into blacklistDevices, and finally buildSections flattens the lists into sections
 * and installs a fresh adapter. The lists and sections are shared state that every load clears and
 * rebuilds. A block or unblock goes through forceOffline, whose success posts a delayed reload
 * through the handler. A tap opens a detail screen whose result either patches one row or triggers
 * a full reload.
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
import com.google.gson.Gson;
import com.melvetra.adapter.SectionAdapter;
import com.melvetra.bean.router.CMDGetMacsDT;
import com.melvetra.bean.router.CMDGetMacsDT2;
import com.melvetra.bean.router.CMDLanDT;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.bean.router.MySection;
import com.melvetra.config.AppConfig;
import com.melvetra.dialog.GateDeviceDialog;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.interfac.SetOnlineDevListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 在线设备
 *
 */
public class OnlineEquipActivity extends BaseActivity implements TabMenuActivity.ResultListener,
        GateDeviceDialog.DeviceActionCallback {
    private LinearLayout noDeviceLayout;
    private ImageView netGuideView;

    /**
     * Set when the router returns an empty device-info string for the current load; reset to false
     * at the start of every loadDevices call.
     */
    private boolean infoEmpty;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private String mac;
    public SectionAdapter adapter;
    /**
     * Index into sections of the row last tapped or long-pressed; onSubResult uses it to replace
     * that row after the detail screen returns.
     */
    private int clickedPosition;

    /**
     * Flat list of header rows and device rows handed to the adapter, in display order; cleared by
     * clearLists and refilled by buildSections.
     */
    private ArrayList<MySection> sections = new ArrayList<MySection>();

    private ArrayList<ClientItemDT> onlineDevices = new ArrayList<ClientItemDT>(); // 在线设备
    private ArrayList<ClientItemDT> offlineDevices = new ArrayList<ClientItemDT>(); // 离线设备
    private ArrayList<ClientItemDT> blacklistDevices = new ArrayList<ClientItemDT>(); // 拉黑设备
    /**
     * Device chosen by the last long-press, later read by onToggle.
     */
    private ClientItemDT selectedItem;
    /**
     * True when the long-pressed device already has InternetAccess "0", so the dialog offers to
     * revoke the block; this also lifts the own-device check in onToggle.
     */
    private boolean isUnblockAction = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -2:
                    TokenError();
                    break;
                case -1000:
                    TokenError2();
                    break;
                case -1002:
                    if (!isFinishing()) {
                        errorCode(OnlineEquipActivity.this, -1002);
                    }
                    break;
                case 1234:
                    // Reload without the progress dialog, so the list refreshes quietly after the
                    // action.
                    loadDevicesWithFlag(false);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_equip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The first load shows a progress dialog; the true flag only controls that dialog.
        loadDevicesWithFlag(true);
    }

    private void initViews() {
        Statistics.onEventWithLabel(this, "home_zxsb", "在线设备显示");
        initToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        noDeviceLayout = (LinearLayout) findViewById(R.id.no_device);
        netGuideView = (ImageView) findViewById(R.id.net_guide);
        // The guide image opens ClientGuideActivity.
        netGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineEquipActivity.this, ClientGuideActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_text);
        textView.setText("在线设备");
        toolbar.inflateMenu(R.menu.onlindevice_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        // The search action reloads the whole list with the progress dialog shown.
                        loadDevicesWithFlag(true);
                        break;
                }
                return true;
            }
        });

    }

    /**
     * The boxed Boolean is unboxed when passed on, so a null argument would throw.
     */
    private void loadDevicesWithFlag(Boolean isFail) {
        loadDevices(isFail);
    }

    // 清空之前数据防止重复加载
    public void clearLists() {
        onlineDevices.clear();
        offlineDevices.clear();
        blacklistDevices.clear();
        sections.clear();
    }

    /**
     * Rebuilt on every buildSections call: reloads the local MAC, then creates a new
     * SectionAdapter over the shared sections list, passing the MAC to it as well.
     */
    private void initAdapter() {
        mac = loadMac();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SectionAdapter(R.layout.item_list_client_state, R.layout.offline_dev_bar, sections, mac);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MySection model = sections.get(position);
                // Header rows are ignored; only device rows open the detail screen with request
                // code 101, which onSubResult handles.
                if (!model.isHeader) {
                    clickedPosition = position;
                    Intent intent = new Intent();
                    intent.putExtra("DeviceName", model.t);
                    intent.putExtra("type", 1);
                    tabSkip(intent, OnlineEquipMsgActivity.class, 101);
                }

            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MySection model = sections.get(position);
                // Uses the device's InternetAccess flag to choose the dialog: "0" offers to revoke
                // the block, any other value, null included, offers to block. Returns true so the
                // long-press is consumed.
                if (!model.isHeader) {
                    clickedPosition = position;
                    selectedItem = model.t;
                    if (!"0".equals(selectedItem.InternetAccess)) {
                        // 去拉黑弹窗
                        isUnblockAction = false;
                        GateDeviceDialog.show(OnlineEquipActivity.this, OnlineEquipActivity.this, "拉黑");
                    } else {
                        // 撤销拉黑弹窗
                        isUnblockAction = true;
                        GateDeviceDialog.show(OnlineEquipActivity.this, OnlineEquipActivity.this, "撤销");
                    }
                }
                return true;
            }
        });

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onToggle() {
        // Blocking the phone's own entry is refused by comparing the stored MAC with the device
        // MAC, ignoring case; unblocking skips this check. Block and unblock both go through
        // forceOffline. Any exception, for example when no device was selected, is printed and
        // dropped.
        try {
            if (!isUnblockAction && isSameMac(mac, selectedItem.MAC)) {
                toast_long("本机设备不能拉黑！");
                return;
            }
            forceOffline(selectedItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSameMac(String origin, String target) {
        // origin must be non-null; loadMac guarantees that by turning a missing value into an
        // empty string.
        return origin.equalsIgnoreCase(target);
    }

    // 读取本机MAC（去掉冒号）
    private String loadMac() {
        // Also writes the mac field. Example: a stored "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff";
        // a null becomes "".
        mac = SharePrefUtils.getString("MAC", "");
        if (mac == null) {
            mac = "";
        } else {
            mac = mac.replace(":", "").trim();
        }
        LogUtils.info("tags", "===mac2===" + mac);
        return mac;
    }

    // 渲染数据
    private void buildSections() {
        sections.add(new MySection(true, "在线设备", "(" + onlineDevices.size() + ")", false));
        if (onlineDevices.size() > 0) {
            addToSections(onlineDevices);
            LogUtils.error("00有在线设备");
        }
        if (blacklistDevices.size() > 0) {
            sections.add(new MySection(true, "拉黑设备", "(" + blacklistDevices.size() + ")", false));
            addToSections(blacklistDevices);
            LogUtils.error("777", "00有拉黑设备");
        }
        if (offlineDevices.size() > 0) {
            sections.add(new MySection(true, "离线设备", "(" + offlineDevices.size() + ")", false));
            addToSections(offlineDevices);
            LogUtils.error("00有离线设备");
        }
        initAdapter();
    }

    private void addToSections(ArrayList<ClientItemDT> lists) {
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                // Each device row wraps one ClientItemDT; the header constructor above is the
                // four-argument form.
                sections.add(new MySection(lists.get(i)));
            }
        }
    }

    /*
     * 获取下挂设备信息
     */
    public void loadDevices(final boolean isFail) {
        if (isFail)
            ProgressDialogUtils.show(OnlineEquipActivity.this, "", true);

        // 获取线形cmd参数字段
        String cmd = getType("GET_LAN_NET_INFO");
        // Platform versions above 1 use the general URL; older ones use the variant built with (1,
        // "1"), the same choice forceOffline makes.
        String url = AppConfig.platformVersion > 1 ? GetGenelUrl() : GetGenelUrl2(1, "1");
        infoEmpty = false;
        MyRequest.getIntance().jsonPost(this, url, cmd, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int requestCode, String result) {
                clearLists();
                LogUtils.info("result ---" + result);
                if (requestCode == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            int ret = jsonObject.getInt("Result");
                            // A rejected result code is handed to checkCode along with the
                            // handler; the list is rendered from the just-cleared lists and the
                            // blacklist request is skipped.
                            if (!checkCode(ret, handler)) {
                                ProgressDialogUtils.dismiss();
                                // 返回的数据有误
                                buildSections();
                                return;
                            }
                            // The payload is decoded from the whole response string and then
                            // mapped onto CMDLanDT; device data is used only when Status is "0".
                            String decode = Decode64(result);
                            CMDLanDT cmdlan = new Gson().fromJson(decode, CMDLanDT.class);
                            if (cmdlan.Status != null && cmdlan.Status.equals("0")) {
                                String infos = cmdlan.Info;
                                // Info holds slash-separated device records, each made of
                                // colon-separated fields.
                                if (!infos.equals("")) {
                                    try {
                                        String[] infoArray;
                                        // One known device name contains a slash itself, so it is
                                        // shortened first; otherwise the split would cut that
                                        // record in two.
                                        if (infos.indexOf("华为荣耀6/6Plus") != -1) {// 特殊处理
                                            LogUtils.error("zn", infos);
                                            String s = infos.replace("华为荣耀6/6Plus", "华为荣耀6");
                                            infoArray = s.trim().split("/");
                                        } else {
                                            infoArray = infos.trim().split("/");
                                        }
                                        for (int i = 0; i < infoArray.length; i++) {
                                            String[] dev_info = infoArray[i].trim().split(":");
                                            int dev_info_length = dev_info.length;
                                            // Records with fewer than five colon fields are
                                            // skipped without a message.
                                            if (dev_info_length >= 5) {
                                                LogUtils.error("tags", "----------" + infoArray[i]);
                                                ClientItemDT dev = null;
                                                try {
                                                    // In detailed mode the fields are read from the end,
                                                    // because the name at the front may itself contain
                                                    // colons.
                                                    if (AppConfig.detailedLanInfo) {

                                                        // 字段从末尾倒数取，名称中可能含冒号
                                                        if (dev_info_length < 9) {
                                                            continue;
                                                        }
                                                        String farect = "";
                                                        // Example: 11 fields means 11 - 8 = 3 leading
                                                        // pieces, so "A", "B", "C" are rejoined as the name
                                                        // "A:B:C" and the remaining eight fields follow.
                                                        // With exactly 9 fields the name is field 0.
                                                        if (dev_info_length > 9) {
                                                            StringBuffer name = new StringBuffer();
                                                            for (int j = 0; j < dev_info_length - 8; j++) {
                                                                name.append(dev_info[j]);
                                                                name.append(":");
                                                            }
                                                            name = name.deleteCharAt(name.length() - 1);
                                                            farect = name.toString();
                                                        } else {
                                                            farect = dev_info[dev_info_length - 9].equals("") ? "未知设备" : dev_info[dev_info_length - 9];
                                                        }

                                                        String type = dev_info[dev_info_length - 8].equals("") ? "未知" : dev_info[dev_info_length - 8];

                                                        // Field n-4 is parsed with toIntSafe; field n-5 maps
                                                        // "0" to 0 and anything else to 1; the last argument
                                                        // is always "2" for devices from this list.
                                                        int signal = StringUtils.toIntSafe(dev_info[dev_info_length - 4]);
                                                        LogUtils.info("tags", "============dev=name==" + farect);
                                                        dev = new ClientItemDT(farect, type, dev_info[dev_info_length - 7], dev_info[dev_info_length - 6], dev_info[dev_info_length - 5].equals("0") ? 0 : 1, signal, dev_info[dev_info_length - 3], dev_info[dev_info_length - 2], dev_info[dev_info_length - 1], "2");

                                                    } else {
                                                        String farect = dev_info[0].equals("") ? "未知设备" : dev_info[0];
                                                        String type = dev_info[1].equals("") ? "未知" : dev_info[1];
                                                        LogUtils.info("tags", "============dev=name==" + farect);
                                                        // The short layout uses fixed positions 0 to 4 and
                                                        // fills the remaining constructor arguments with 0
                                                        // and empty strings.
                                                        dev = new ClientItemDT(farect, type, dev_info[2], dev_info[3], dev_info[4].equals("0") ? 0 : 1, 0, "", "", "", "2");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                onlineDevices.add(dev);
                                                // A record whose construction failed or that lacks a
                                                // MAC shows an error toast, one per bad record.
                                                if (dev == null || TextUtils.isEmpty(dev.MAC)) {
                                                    toast("下挂设备信息错误");
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failure anywhere in the record loop stops parsing the
                                        // remaining records but still falls through to
                                        // fetchBlacklist.
                                        e.printStackTrace();
                                        ProgressDialogUtils.dismiss();
                                        toast("下挂设备信息错误");
                                    }
                                } else {
                                    infoEmpty = true;
                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after any parse outcome, including a thrown exception, so the blacklist
                    // merge and final render always happen once the transport succeeded.
                    fetchBlacklist();
                } else {
                    // Transport failure ends the chain here: no blacklist request is made and an
                    // empty list is rendered.
                    ProgressDialogUtils.dismiss();
                    showNetworkError();
                    LogUtils.info("wlan -failure----------" + result);
                    clearLists();
                    buildSections();
                }
            }

        });
    }

    public void fetchBlacklist() {
        // Detailed LAN info on platform versions below 2 uses the storage-access blacklist command
        // with the (1, "0") URL; every other combination uses the device-right command with the
        // general URL. Both handlers finish by dismissing the dialog and calling buildSections.
        if (AppConfig.detailedLanInfo && AppConfig.platformVersion < 2) {
            String cmd = getType("GET_ATTACH_DEVICE_STORAGE_ACCESS_BLACKLIST");
            String url = GetGenelUrl2(1, "0");
            requestMacBlacklist(url, cmd);
        } else {
            String cmd = getType("GET_ATTACH_DEVICE_RIGHT");
            String url = GetGenelUrl();
            requestBlacklistWithNames(url, cmd);
        }
    }

    /**
     * Second half of the load chain for the older platform: the decoded reply holds a
     * slash-separated MAC list and a parallel name list.
     */
    public void requestMacBlacklist(String url, String cmd) {
        MyRequest.getIntance().jsonPost(this, url, cmd, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String url, int requestCode, String result) {
                LogUtils.info("result ---" + result);

                if (requestCode == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            if (jsonObject.getInt("Result") == 0) {
                                String decode = Decode64(result);
                                CMDGetMacsDT cmdmacs = new Gson().fromJson(decode, CMDGetMacsDT.class);
                                if (cmdmacs.getStatus() != null && cmdmacs.getStatus().equals("0")) {
                                    String infos = cmdmacs.getMACList();
                                    String devname = cmdmacs.getNameList();
                                    String[] infoArray = null;
                                    String[] devnameArray = null;
                                    if (!StringUtils.isBlank(infos)) {
                                        // One leading slash is dropped from the MAC list so that
                                        // it yields no empty first MAC. The limit -1 keeps
                                        // trailing empty entries, so the positions of both lists
                                        // stay aligned.
                                        if (infos.startsWith("/")) {
                                            infos = infos.substring(1);
                                            LogUtils.error("tags", "----infos1------" + infos);
                                        }
                                        infoArray = infos.trim().split("/", -1);
                                        if (!StringUtils.isBlank(devname)) {
                                            devnameArray = devname.trim().split("/", -1);
                                        }
                                        for (int i = 0; i < infoArray.length; i++) {
                                            LogUtils.error("tags", "----拉黑的------" + infoArray[i]);
                                            String internetname = "未知设备";
                                            if (devname != null) {
                                                try {
                                                    // The name for the i-th MAC is read from position i
                                                    // + 1 of the name list, which is not stripped of its
                                                    // leading slash. An index out of range, or a name
                                                    // list that was blank and so never split, throws
                                                    // here; the exception is caught and the default
                                                    // "unknown device" name is kept.
                                                    if (!StringUtils.isBlank(devnameArray[i + 1])) {
                                                        internetname = devnameArray[i + 1];
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            ClientItemDT dev = new ClientItemDT(internetname, "未知", infoArray[i], "", 0, 0, "未知", "未知", "", "0");
                                            // Moving a MAC into the blacklist drops the matching
                                            // entry from the online list, so the device is not
                                            // shown twice.
                                            removeDeviceByMac(dev.MAC, onlineDevices);
                                            blacklistDevices.add(dev);
                                        }
                                    }

                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (infoEmpty && blacklistDevices.size() == 0) {

                    }
                } else {
                    // Transport failure clears all lists, including the online devices found in
                    // the first step, so the rendered list shows only an empty online header.
                    showNetworkError();
                    clearLists();
                }

                ProgressDialogUtils.dismiss();
                // Runs on every path, success or failure, so the progress dialog is always
                // dismissed and the list is always redrawn.
                buildSections();

            }
        });
    }


    /**
     * Same merge as requestMacBlacklist, for the device-right reply. Here the MAC list is not
     * stripped of a leading slash, and names are matched at the same index i.
     */
    public void requestBlacklistWithNames(String url, String cmd) {
        MyRequest.getIntance().jsonPost(this, url, cmd, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String url, int requestCode, String result) {
                LogUtils.info("result ---" + result);

                if (requestCode == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Result")) {
                            if (jsonObject.getInt("Result") == 0) {
                                String decode = Decode64(result);
                                CMDGetMacsDT2 cmdmacs = new Gson().fromJson(decode, CMDGetMacsDT2.class);
                                if (cmdmacs.Status != null && cmdmacs.Status.equals("0")) {
                                    String infos = cmdmacs.MACList;
                                    String devname = cmdmacs.DevNameList;
                                    String[] infoArray = null;
                                    String[] devnameArray = null;
                                    if (!StringUtils.isBlank(infos)) {
                                        infoArray = infos.trim().split("/", -1);
                                        if (!StringUtils.isBlank(devname)) {
                                            devnameArray = devname.trim().split("/", -1);
                                        }
                                        for (int i = 0; i < infoArray.length; i++) {
                                            LogUtils.error("tags", "----拉黑的------" + infoArray[i]);
                                            String internetname = "未知设备";
                                            if (devname != null) {
                                                try {
                                                    // A missing or blank name, or an index beyond the
                                                    // name list, keeps "unknown device"; the thrown
                                                    // exception is caught.
                                                    if (!StringUtils.isBlank(devnameArray[i])) {
                                                        internetname = devnameArray[i];
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            ClientItemDT dev = new ClientItemDT(internetname, "未知", infoArray[i], "", 0, 0, "未知", "未知", "", "0");
                                            // A MAC with no online match is still added to the
                                            // blacklist rows.
                                            removeDeviceByMac(dev.MAC, onlineDevices);
                                            blacklistDevices.add(dev);
                                        }
                                    }

                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (infoEmpty && blacklistDevices.size() == 0) {
                    }
                } else {
                    showNetworkError();
                    clearLists();
                }

                ProgressDialogUtils.dismiss();
                buildSections();
            }
        });

    }


    private void showNetworkError() {
        // Skips the toast while the activity is finishing.
        if (!isFinishing()) {
            toast("获取失败");
        }
    }

    /**
     * 除去拉黑设备
     *
     * @param mac       设备MAC
     * @param dev_infos 设备列表
     */
    public void removeDeviceByMac(String mac, ArrayList<ClientItemDT> dev_infos) {
        // Compares MACs ignoring case and removes only the first match, then returns. The mac
        // argument must be non-null.
        if (dev_infos != null) {
            for (int i = 0; i < dev_infos.size(); i++) {
                LogUtils.info("tags", "======mac=" + mac + "===list.get(i).getMAC()=" + dev_infos.get(i).MAC);
                if (mac.equalsIgnoreCase(dev_infos.get(i).MAC)) {
                    dev_infos.remove(i);
                    return;
                }
            }
        }
    }

    // /////////拉黑和撤销方法////////////

    /*
     * 强制下线
     */
    private void forceOffline(final ClientItemDT dev) {
        // Uses the same platform-dependent URL choice as loadDevices. The request itself is built
        // by MyRequestUtil from the device object, for block and unblock alike.
        ProgressDialogUtils.show(this, "", true);
        String url = "";
        if (AppConfig.platformVersion > 1) {
            url = GetGenelUrl();
        } else {
            url = GetGenelUrl2(1, "1");
        }
        MyRequestUtil.getIntance().forceOfflines(this, url, dev, new SetOnlineDevListener() {

            @Override
            public void error(int code, String msg) {
                ProgressDialogUtils.dismiss();
                // Code -1 gets a generic retry toast; any other error code is passed to the
                // handler, which reacts only to -2, -1000 and -1002.
                if (code == -1) {
                    toast("操作失败，请稍后重试");
                } else {
                    handler.sendEmptyMessage(code);
                }

            }

            @Override
            public void backResult(int code, ClientItemDT dev) {
                // Reloads after a 100 ms delay through the handler, without the progress dialog.
                handler.sendEmptyMessageDelayed(1234, 100L);
            }
        });

    }

    @Override
    public void onSubResult(int requestCode, int resultCode, Intent data) {
        LogUtils.info("tags", "==========msmsm==" + resultCode);
        // Request 101 comes from the item tap. Result 1000 carries an edited item that replaces
        // the clicked row in place; result 1001 reloads the whole list with the dialog.
        if (requestCode == 101) {
            if (resultCode == 1000) {
                try {
                    ClientItemDT item = (ClientItemDT) data.getSerializableExtra("EDIT_CLIENT_ITEM");
                    // Depends on clickedPosition still indexing the same row; any failure, such as
                    // a missing extra or a stale index, is printed and ignored.
                    sections.get(clickedPosition).t = item;
                    adapter.setNewData(sections);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 1001) {
                loadDevicesWithFlag(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 监控/拦截/屏蔽返回键
            // Back is consumed every time. The first press, or one more than 3000 ms after the
            // last recorded press, only shows a toast and stores the time in exitTime. A second
            // press within that window closes every activity, and key repeats are ignored.
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                toast_long("再按一次返回键退出");
                exitTime = System.currentTimeMillis();
            } else if (event.getRepeatCount() == 0) {
                BaseApplication.getInstance().finishAllActivities();
            }
            return true;
        }
        // Keys other than Back are reported as not handled and are not passed to the superclass.
        return false;
    }

}
