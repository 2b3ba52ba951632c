/*
 * Drives the gateway home screen. After a token login it loads a banner, checks for app updates
 * and fetches the bound gateways, then asks the server to connect the selected gateway and fits
 * the feature list to that gateway's platform. Most state lives in AppConfig statics and
 * SharePrefUtils keys: the asynchronous callbacks write it, and the handler and click routing read
 * it later. Callbacks act in place or post message codes to the one handler, which also serves
 * list clicks, menu results and update results. Child screens opened through tabSkip with request
 * code 100 report back through onSubResult.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvetra.config.ApiConfig;
import com.melvetra.config.AppConfig;
import com.melvetra.adapter.ApplistAdapter;
import com.melvetra.bean.AppItem;
import com.melvetra.bean.router.BannerDT;
import com.melvetra.bean.router.BaseDT;
import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.bean.router.GateWayDeviceDT.GateWayList;
import com.melvetra.bean.router.LoginBT;
import com.melvetra.bean.router.MenuDT;
import com.melvetra.bean.router.UpdateResDT;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.dialog.DialogUpgradeVersion;
import com.melvetra.dialog.TokenErrorDialog;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.UpdateUtil;
import com.melvetra.http.request.AESCoder;
import com.melvetra.interfac.GetVersionListener;
import com.melvetra.receiver.MyBroadcastReceiver;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.smart.router.service.DownloadService;
import com.melvetra.utils.ApkDownloader;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.KeepPrefUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.NetworkUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.ScreenUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.StringUtils;
import com.melvetra.view.bannerview.ConvenientBanner;
import com.melvetra.view.bannerview.ImageHolderView;
import com.melvetra.view.bannerview.holder.HolderCreator;
import com.melvetra.view.pop.AbstractSpinerAdapter;
import com.melvetra.view.pop.SpinerPopWindow;
import com.smart.db.DbQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TabMenuActivity.ResultListener so that results from screens launched with
 * tabSkip(..., 100) arrive in onSubResult rather than onActivityResult.
 */
public class ContentActivity extends BaseActivity implements View.OnClickListener, TabMenuActivity.ResultListener {

    private ListView appListView;
    private TextView titleText;
    private TextView noNetText;
    private ApplistAdapter appAdapter;
    /**
     * Rows shown in appListView. loadAppItems replaces this list from the database, and
     * refreshAppList then trims it for non-own platforms, so the two must be called in that order.
     */
    private List<AppItem> appItems;
    private RelativeLayout reverseLayout;

    private ConvenientBanner banner;
    private String mobileName;
    /**
     * Gateways from the last successful gateway-list response. It is indexed by
     * currentGatewayIndex, and gatewayNames mirrors it.
     */
    private ArrayList<GateWayList> gateWayList = new ArrayList<GateWayList>();
    /**
     * Names of gatewayList in the same order, plus one extra trailing entry that opens the bind
     * screen. Its size is therefore gateway count + 1.
     */
    private List<String> gatewayNames;
    public SpinerPopWindow spinnerPopup; // 网关列表下拉框
    private MyBroadcastReceiver receiver;
    /**
     * Source of banner click URLs. Its bannerUrlList must be index-aligned with the pages passed
     * to showBanner, because onPageClick looks up the URL by page position.
     */
    private BannerDT bannerData;

    /**
     * Message code for list item clicks. It must equal the handler case that routes clicks
     * (65553).
     */
    private final int appClickWhat = 65553;
    /**
     * Set to true once the gateway list returns at least one gateway. While it is false, most list
     * clicks show the unbind prompt instead of opening a feature.
     */
    private boolean isBound = false;
    /**
     * Static, so it is shared across instances. It is set when the gateway-list request fails and
     * cleared when it succeeds. While it is true, item clicks are ignored and tapping the error
     * layout retries the gateway list instead of the connect call.
     */
    public static boolean requestFailed = false;
    /**
     * Counts failed gateway-list requests. The first three failures show the timeout dialog; later
     * ones show the inline network error.
     */
    private int timeoutCount = 0;
    /**
     * Counts login failures so that the first failure and every later one open different
     * TokenErrorDialog variants.
     */
    private int tokenErrorCount = 0;
    /**
     * Selected position in gateWayList and gatewayNames. The spinner changes it, and it is reset
     * to 0 when it falls outside a shorter new list.
     */
    private int currentGatewayIndex = 0;
    /**
     * Latest update check result, delivered through handler case 33. Result codes 77 and 76 read
     * its download URL.
     */
    private UpdateResDT updateResult = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // -2 and -1000 are error codes that queryGateway, connectDevice and
                // querySystemInfo forward as messages. They go to inherited TokenError handlers.
                case -2:
                    TokenError();
                    break;
                case -1000:
                    TokenError2();
                    break;
                // Posted by connectDevice once the server connection succeeds. On CTWRT gateways
                // (platformVersion 2) it resolves the API version and the dual-WiFi flag, each
                // cached per gateway MAC. Other gateways only refresh the list.
                case 10002:
                    if (AppConfig.platformVersion > 1) {
                        // A cached positive APIVer lets the list refresh at once while the version
                        // request runs in the background. Without a cache, requestVersion(true)
                        // leaves the progress dialog up until its callback refreshes the list.
                        int apiVer = KeepPrefUtils.getInt("APIVer"
                                + AppConfig.currentGateway.getMac(), -1);
                        LogUtils.info("--APIversion--key-=  APIVer"
                                + AppConfig.currentGateway.getMac());
                        LogUtils.info("--SharesKeep.APIversion--=  " + apiVer);
                        if (apiVer > 0) {
                            AppConfig.platformVersion = apiVer;
                            refreshVersionState();
                            ProgressDialogUtils.dismiss();
                            requestVersion(false);
                        } else {
                            requestVersion(true);
                        }

                        // When DoubleWiFi is not cached, doubleWifi is set to -1 and system info
                        // is fetched silently. Clicks that arrive before the flag is known query
                        // it again with a dialog (cases 2 and 9 below).
                        int isDoubleWifi = KeepPrefUtils.getInt("DoubleWiFi"
                                + AppConfig.currentGateway.getMac(), -1);
                        LogUtils.error("--SharesKeep.isDoubleWifi--=  " + isDoubleWifi);
                        if (isDoubleWifi > 0) {
                            AppConfig.doubleWifi = isDoubleWifi;
                        } else {
                            AppConfig.doubleWifi = -1;
                            querySystemInfo(false, -1);
                        }
                    } else {
                        ProgressDialogUtils.dismiss();
                        refreshVersionState();
                    }
                    break;
                // Raw JSON from requestClientId. The menu titles decide which optional features
                // exist, and the results are stored as SharePrefUtils flags.
                case 65555:
                    // 菜单接口的返回结果
                    String result = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The key here is lowercase "result", unlike the "Result" key in the other
                        // responses. If the key is missing, nothing changes and the list is not
                        // reloaded.
                        if (obj.has("result")) {
                            int ret = obj.getInt("result");
                            if (ret == 0) {
                                MenuDT menuDT = new Gson().fromJson(result, MenuDT.class);
                                LogUtils.error("menuDT.menus.size() = " + (menuDT.menus == null ? 0 : menuDT.menus.size()));
                                boolean hasWiFi = false;
                                boolean hasZuWang = false;
                                boolean hasCeSu = false;
                                boolean isNewSmart = false;
                                if (menuDT.menus != null && menuDT.menus.size() > 0) {
                                    for (int i = 0; i < menuDT.menus.size(); i++) {
                                        if ("公共WiFi".equals(menuDT.menus.get(i).menuTitle)) {
                                            hasWiFi = true;
                                        }
                                        if ("智能组网".equals(menuDT.menus.get(i).menuTitle)) {
                                            hasZuWang = true;
                                        }
                                        // The speed test counts as available only when its menu
                                        // entry exists and the current gateway has a non-blank
                                        // download URL.
                                        if ("一键测速".equals(menuDT.menus.get(i).menuTitle)
                                                && !AppConfig.downloadUrlBlank) {
                                            hasCeSu = true;
                                        }
                                        // A menu rightCode of "1124" sets the hufu_wulian_show
                                        // flag, independent of the title checks.
                                        if ("1124".equals(menuDT.menus.get(i).rightCode)) {
                                            isNewSmart = true;
                                        }
                                    }
                                }
                                SharePrefUtils.putBoolean3("hasWiFi", hasWiFi);
                                SharePrefUtils.putBoolean3("hasZuWang", hasZuWang);
                                SharePrefUtils.putBoolean3("hasCeSu", hasCeSu);
                                SharePrefUtils.putBoolean3("hufu_wulian_show", isNewSmart);

                                // Only the first database row matching each name is synced. Its
                                // isshow is written back only when it differs from the menu
                                // result, which avoids needless updates.
                                List<AppItem> list = DbQuery.query(AppItem.class, "name",
                                        "公共WiFi");
                                List<AppItem> list2 = DbQuery.query(AppItem.class, "name",
                                        "一键测速");
                                if (list.size() > 0) {
                                    AppItem item = list.get(0);
                                    LogUtils.info("list.size()  =  " + list.size());
                                    if (hasWiFi) {
                                        if (item.isshow != 1) {
                                            item.isshow = 1;
                                            DbQuery.update(item);
                                        }
                                    } else {
                                        if (item.isshow != 0) {
                                            item.isshow = 0;
                                            DbQuery.update(item);
                                        }
                                    }

                                }
                                if (list2.size() > 0) {
                                    AppItem item = list2.get(0);
                                    LogUtils.info("list2.size()  =  " + list2.size());
                                    if (hasCeSu) {
                                        if (item.isshow != 1) {
                                            item.isshow = 1;
                                            DbQuery.update(item);
                                        }

                                    } else {
                                        if (item.isshow != 0) {
                                            item.isshow = 0;
                                            DbQuery.update(item);
                                        }
                                    }
                                }
                            }
                            // Runs for any response that has a "result" key, including nonzero
                            // ones, so the list is rebuilt from whatever isshow values the
                            // database now holds.
                            loadAppItems();
                            refreshAppList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Carries an UpdateResDT, which is stored here and in AppConfig for the later
                // download result codes. Method 0 opens the upgrade dialog as "update_version" and
                // method 1 as "force_update". Other methods open nothing.
                case 33:
                    try {
                        updateResult = (UpdateResDT) msg.obj;
                        AppConfig.updateResult = updateResult;
                        if (updateResult != null
                                && updateResult.getResult() == 0) {
                            // Splits the statement at the first full-width full stop into a title
                            // and body. For example, "X。Y。Z" gives title "X" and text "Y。Z",
                            // because "X。" is stripped from the full statement.
                            String[] ss = updateResult.getStatement().split("。");
                            String s = updateResult.getStatement()
                                    .replace(ss[0] + "。", "");
                            LogUtils.error("tags", "a=" + ss[0] + "ss=" + s);
                            Intent it = new Intent();
                            if (updateResult.getMethod() == 0) {
                                it.putExtra("type", "update_version");
                                it.putExtra("title", ss[0].toString());
                                it.putExtra("text", s);
                                tabSkip(it, DialogUpgradeVersion.class, 100);
                            } else if (updateResult.getMethod() == 1) {
                                it.putExtra("type", "force_update");
                                it.putExtra("title", ss[0].toString());
                                it.putExtra("text", s);
                                tabSkip(it, DialogUpgradeVersion.class, 100);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 34:
                    break;
                // Item click routing. The order of checks matters: id 5 opens even when no gateway
                // is bound, every other id then requires a bound gateway, id 12 then requires
                // nothing more, and the rest also require a non-empty server URL from
                // connectDevice.
                case 65553:
                    LogUtils.info("tag", "kkk" + "---kkk " + msg.what + "--" + msg.arg1);
                    AppItem click = (AppItem) msg.obj;
                    LogUtils.info("2222222222", click + "");
                    // Clicks are dropped while the last gateway-list request has failed; the error
                    // layout is the retry path.
                    if (ContentActivity.requestFailed) {
                        return;
                    }
                    if (click.id == 5) {
                        Intent inte = new Intent();
                        tabSkip(inte, PublicWifiActivity.class);
                    } else if (!ContentActivity.this.isBound) {
                        ContentActivity.this.showUnbindDialog();
                    } else if (click.id == 12) {
                        Intent inte = new Intent();
                        tabSkip(inte, GatewayUnbindActivity.class, 100);
                    } else if (TextUtils.isEmpty(AppConfig.serverUrl)) {
                        Intent inte = new Intent();
                        inte.setClass(ContentActivity.this, MelveTraDialog.class);
                        inte.putExtra("type", "ReverseError");
                        tabSkip(inte, MelveTraDialog.class, 100);
                    } else {
                        Intent inte = new Intent();
                        switch (click.id) {
                            case 2:
                                Statistics.onEvent(ContentActivity.this, "home_my_wifi");
                                // Platform version 1 uses the original setup screens. Newer
                                // platforms need the dual-WiFi flag first, and a -1 value makes
                                // querySystemInfo open the screen from its callback (whichClick 1
                                // here, 2 for case 9).
                                if (AppConfig.platformVersion == 1) {
                                    tabSkip(inte, WifiInfoSetup.class);
                                } else {
                                    if (AppConfig.doubleWifi == -1) {
                                        querySystemInfo(true, 1);
                                    } else {
                                        tabSkip(inte, WifiInfoSetup2.class);
                                    }
                                }
                                break;
                            case 4:
                                Statistics.onEvent(ContentActivity.this, "home_yjcs");
                                tabSkip(inte, TestVActivity.class);
                                break;
                            case 16:
                                tabSkip(inte, TimeRebootActivity.class);
                                break;
                            case 14:
                                // Cases 14 and 7 also need phone connectivity and show a toast
                                // when hasNetWork() reports none.
                                if (hasNetWork()) {
                                    Statistics.onEvent(ContentActivity.this, "home_yyzx");
                                    tabSkip(inte, ApplicationActivity.class);
                                } else {
                                    toast("请检查网络连接");
                                }
                                break;
                            case 9:
                                if (AppConfig.platformVersion == 1) {
                                    tabSkip(inte, GreenPowerActivity.class);
                                } else {
                                    if (AppConfig.doubleWifi == -1) {
                                        querySystemInfo(true, 2);
                                    } else {
                                        tabSkip(inte, GreenPowerActivity2.class);
                                    }
                                }
                                break;
                            case 6:
                                tabSkip(inte, GatewayRebootActivity.class);
                                break;
                            case 7:
                                if (hasNetWork()) {
                                    tabSkip(inte, ReOpenDeviceActivity.class);
                                } else {
                                    toast("请检查网络连接");
                                }
                                break;

                            case 8:
                                tabSkip(inte, GatewayNameEditActivity.class);
                                break;
                            case 13:
                                tabSkip(inte, GatewayInfoActivity.class);
                                break;
                            case 20:
                                Statistics.onEvent(ContentActivity.this, "home_lbgl");
                                tabSkip(inte, AppCustom.class, 100);
                                break;

                            case 11:
                                tabSkip(inte, GatewaySleepActivity.class);
                                break;

                            case 3:
                                tabSkip(inte, GatewayPilotActivity.class);
                                break;
                            case 15:
                                tabSkip(inte, NewGuestWiFiActivity.class);
                                break;
                        }
                    }
                    break;
                default:
                    // Any other code only closes the progress dialog. Case 34 is listed separately
                    // and does nothing.
                    ProgressDialogUtils.dismiss();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.content_layout;
    }

    /**
     * Runs before initData. It builds the spinner, looks up views, sizes the banner, registers the
     * broadcast receiver, sets the title, makes sure a MAC is stored, and installs the adapter
     * with the banner header.
     */
    @Override
    public void bindView() {

        spinnerPopup = new SpinerPopWindow(this);
        spinnerPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        appListView = (ListView) findViewById(R.id.gateway_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        reverseLayout = (RelativeLayout) findViewById(R.id.rl_reverse);

        noNetText = (TextView) findViewById(R.id.no_net);

        banner = new ConvenientBanner<>(this);
        // Gives the banner a 140 dp floor so the header row keeps its height before images load.
        banner.setMinimumHeight(ScreenUtils.dpToPx(this, 140));
        mobileName = SharePrefUtils.getString("mobile_name", "");

        Statistics.onEventWithLabel(this, "home_success", "网关主页面");

        registerXunleiReceiver();
        setTitle(R.drawable.ym_home_person_icon, "天翼网关", 0);
        ensureMacAddress();
        setupAdapter();
    }

    /**
     * Starts the whole data flow: login, then loadHomeData, then the gateway list, the connect
     * call and the per-gateway queries. It uses the token stored under esurfing_token; an empty
     * default still reaches the server and goes down the token error path.
     */
    @Override
    public void initData() {
        loginWithToken(SharePrefUtils.getString("esurfing_token", ""));
    }

    /**
     * Called after a successful login. It fires the banner request, the update check (which gets
     * this handler) and the gateway-list request; the three run independently.
     */
    private void loadHomeData(boolean isShow) {
        loadBanner();
        UpdateUtil.checkUpdate(this, handler);
        queryGateway(isShow);
    }

    /**
     * 初始化适配器
     */
    public void setupAdapter() {
        loadAppItems();
        appAdapter = new ApplistAdapter(LayoutInflater.from(this), appItems);
        // 顶部banner作为listview的第一个view
        appListView.addHeaderView(banner);
        appListView.setAdapter(appAdapter);
    }

    /**
     * 刷新列表
     */
    private void refreshAppList() {
        // On gateways whose platform is "OTHER", the last row of the loaded list is dropped before
        // display. This assumes appItems was just reloaded; calling this twice without a reload
        // removes two rows.
        if (!AppConfig.notOtherPlatform) {
            appItems.remove(appItems.size() - 1);
        }
        appAdapter.setList(appItems);
        appAdapter.notifyDataSetChanged();
    }

    /**
     * 加载列表数据
     */
    private void loadAppItems() {
        try {
            // Own platforms show all AppItem rows. Others show only rows whose plugin_name is
            // "-1", "-2" or "-13". If the query throws, appItems keeps its previous contents.
            if (AppConfig.notOtherPlatform) {
                appItems = DbQuery.query(AppItem.class, true);
            } else {
                appItems = DbQuery.query(AppItem.class,
                        "plugin_name=? or plugin_name=? or plugin_name=?", new String[]{
                                "-1",
                                "-2",
                                "-13"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.error("con---appList.size = " + appItems.size());

    }

    /**
     * 确保当前手机已经获取到了mac地址
     */
    private void ensureMacAddress() {
        // Runs only while no MAC is stored. It tries wlan0 first and falls back to eth0. The
        // result is stored even when blank, and a blank value is checked again on the next start.
        if (StringUtils.isBlank(SharePrefUtils.getString("MAC", ""))) {
            String mac = NetworkUtils.getMacAddress("wlan0");
            if (StringUtils.isBlank(mac)) {
                mac = NetworkUtils.getMacAddress("eth0");
            }
            SharePrefUtils.putString3("MAC", mac);
            LogUtils.info("tags", "===MAC=====" + mac);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.error("444", "---content" + "---onResume");
        // 开始自动翻页
        banner.startTurning(4000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止翻页
        banner.stopTurning();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.error("tags", "~~~~content" + "~~~onNewIntent~~");
        String target = intent.getStringExtra("TV");
        LogUtils.error("tags", "~~~~~~~target" + "~~" + target);
        // A new intent carrying TV=bind, for example after binding elsewhere, reloads the gateway
        // list with the progress dialog.
        if (target != null && target.equals("bind")) {
            queryGateway(true);
        }
        super.onNewIntent(intent);
    }

    /**
     * 请求网关接口
     *
     * @param isShow 加载等待对话框
     */
    private void queryGateway(final boolean isShow) {
        if (isShow) {
            ProgressDialogUtils.show(this, "", true);
        }
        HashMap<String, String> params = HttpParams.getMap(this, true);
        params.put("deviceType", "0");
        params.put("NEWID", DeviceUtils.getTimestampedId(this));
        MyRequest.getIntance().get(this, ApiConfig.gatewayListUrl, params, true, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String tag, int errcode, String jsonResult) {
                LogUtils.info("jsonResult --" + jsonResult);
                // errcode 100 is this client's success code. Any other value counts as a failed
                // request.
                if (errcode == 100) {
                    try {
                        ContentActivity.requestFailed = false;
                        ContentActivity.this.reverseLayout.setVisibility(View.GONE);
                        GateWayDeviceDT gateway = new Gson().fromJson(jsonResult, GateWayDeviceDT.class);
                        LogUtils.error("------Result code---------" + (gateway == null ? null : gateway.Result));
                        // The empty-body check comes first: Gson yields null for empty input, so
                        // gateway.Result is never read on a null object. "-2" is forwarded as a
                        // token error.
                        if (TextUtils.isEmpty(jsonResult) || "-2".equals(gateway.Result)) {
                            handler.sendEmptyMessage(-2);
                        } else {
                            ContentActivity.this.gateWayList = gateway.List;
                            if (ContentActivity.this.gateWayList.size() != 0) {
                                ContentActivity.this.gatewayNames = new ArrayList<>();
                                for (GateWayList gl : ContentActivity.this.gateWayList) {
                                    ContentActivity.this.gatewayNames.add(gl.getName());
                                    LogUtils.error("ss ======" + gl.getName());
                                }
                                Statistics.onEventWithLabel(ContentActivity.this, "binded", "已绑网关");

                                // The trailing "add bind" entry gives the spinner its last row.
                                // onItemSelected treats index size-1 as that row. For example,
                                // with 2 gateways the names list has 3 entries and index 2 opens
                                // binding.
                                ContentActivity.this.gatewayNames.add(getResources().getString(
                                        R.string.new_add_bind)); // add bind device option
                                // The list may shrink between calls. For example, with an index of
                                // 2 and a new list of 2 gateways, the index falls back to 0
                                // instead of going out of range.
                                if (currentGatewayIndex >= ContentActivity.this.gateWayList.size()) {
                                    currentGatewayIndex = 0;
                                }
                                ContentActivity.this.spinnerPopup.setData(ContentActivity.this.gatewayNames, currentGatewayIndex);

                                AppConfig.currentGateway = ContentActivity.this.gateWayList.get(currentGatewayIndex);
                                AppConfig.gatewayId = AppConfig.currentGateway.getMac();
                                ContentActivity.this.titleText.setText(AppConfig.currentGateway.getName());

                                AppConfig.loid = AppConfig.currentGateway.getLOID();
                                SharePrefUtils.putString3("loid", AppConfig.loid);

                                BaseApplication.getHelper().saveGateway(AppConfig.currentGateway);
                                // notOtherPlatform is decided before loadAppItems below, which
                                // reads it to choose the row filter. The same value also switches
                                // password display and platform validity.
                                AppConfig.notOtherPlatform = !AppConfig.currentGateway.getPlatformID().equals("OTHER");
                                AppConfig.showPassword = AppConfig.wifiPasswordEnabled = AppConfig.platformIdValid = AppConfig.notOtherPlatform;
                                AppConfig.gatewayOnline = AppConfig.currentGateway.getOnline() == 1;
                                AppConfig.downloadUrlBlank = StringUtils.isBlank(AppConfig.currentGateway.getDownloadURL());
                                // platformVersion is set from the new gateway before
                                // connectDevice, so the 10002 handling that follows a successful
                                // connect branches on this gateway's platform.
                                setVersionByPlatform();
                                connectDevice(false);
                                SharePrefUtils.putBoolean3("isBind", true);
                                isBound = true;
                                loadAppItems();
                                refreshAppList();
                                // The menu request comes last so that its handler case reloads the
                                // list with the new gateway's platform filter already in place.
                                requestClientId();

                            } else {
                                ProgressDialogUtils.dismiss();
                                /*--- clear last gateway info ---*/
                                BaseApplication.getHelper().deleteGateway();
                                AppConfig.currentGateway = null;
                                ContentActivity.this.titleText.setText("天翼网关");
                                SharePrefUtils.putBoolean3("isBind", false);
                                isBound = false;
                                showUnbindDialog();
                                Statistics.onEventWithLabel(ContentActivity.this, "bind_No", "未绑网关");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ProgressDialogUtils.dismiss();
                    }
                } else {
                    // Failure path. The static flag blocks item clicks and redirects the error
                    // layout tap to retry this request. The timeout dialog shows up to three
                    // times; after that the inline network error appears.
                    ContentActivity.requestFailed = true;
                    ProgressDialogUtils.dismiss();
                    intent = getIntentIntance();
                    if (timeoutCount < 3) {
                        intent.putExtra("type", "TIMEOUT");
                        tabSkip(intent, MelveTraDialog.class, 100);
                        timeoutCount++;
                    } else {
                        showNetError(1);
                    }
                }
            }
        });
    }

    /**
     * Maps the gateway's platform ID, compared in upper case, to platformVersion: "CTWRT" gives 2
     * and anything else gives 1. Handler case 10002 and the click routing read the result.
     */
    private void setVersionByPlatform() {
        String platformID = AppConfig.currentGateway.getPlatformID().toUpperCase();
        LogUtils.info("PlatformID = " + platformID);
        if ("CTWRT".equals(platformID)) {
            AppConfig.platformVersion = 2;
        } else {
            AppConfig.platformVersion = 1;
        }
        LogUtils.error("version = " + AppConfig.platformVersion);
    }

    /**
     * Sets isshow on the first database rows named "访客WiFi" and "定时重启" to the given value (1
     * shows, 0 hides), writing only when the value changes. The list reflects this only after
     * loadAppItems and refreshAppList.
     */
    private void setAppVisibility(int isShow) {
        List<AppItem> list = DbQuery.query(AppItem.class, "name", "访客WiFi");
        List<AppItem> list2 = DbQuery.query(AppItem.class, "name", "定时重启");
        if (list.size() > 0) {
            AppItem item = list.get(0);
            LogUtils.info("list.size()  =  " + list.size());
            if (item.isshow != isShow) {
                item.isshow = isShow;
                DbQuery.update(item);
            }
        }
        if (list2.size() > 0) {
            AppItem item = list2.get(0);
            LogUtils.info("list2.size()  =  " + list2.size());
            if (item.isshow != isShow) {
                item.isshow = isShow;
                DbQuery.update(item);
            }
        }
    }


    /**
     * @param type 1网络异常；其他值获取网关信息失败
     */
    private void showNetError(int type) {
        if (type == 1) {
            reverseLayout.setVisibility(View.VISIBLE);
            noNetText.setText("网络异常，请稍后重试");
        } else {
            reverseLayout.setVisibility(View.VISIBLE);
            noNetText.setText("获取网关信息失败，请刷新");
        }
    }

    /**
     * 通知服务器连接网关
     */
    public void connectDevice(final Boolean isPro) {
        if (AppConfig.currentGateway == null)
            return;
        if (isPro) {
            ProgressDialogUtils.show(this, "", false);
        }
        HashMap<String, String> params = HttpParams.getMap(this, true);
        params.put("MAC", AppConfig.currentGateway.getMac());
        params.put("NEWID", DeviceUtils.getTimestampedId(this));
        String reUrl = "https://" + AppConfig.currentGateway.getServerURL()
                + "/device/connect";
        MyRequest.getIntance().get(this, reUrl, params, true,
                new OnJsonResponse() {
                    @Override
                    public void onJsonReceived(String url, int errcode, String jsonResult) {
                        LogUtils.info("jsonResult --" + jsonResult);
                        if (errcode == 100) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                if (jsonObject.has("Result")) {
                                    int ret = jsonObject.getInt("Result");
                                    LogUtils.info("tags", "ret===" + ret);
                                    // On Result 0 the returned ServerURL is stored in both the
                                    // preference and AppConfig, then 10002 continues the setup.
                                    // The early return skips the final dismiss, leaving the dialog
                                    // to the 10002 path.
                                    if (ret == 0) {
                                        AppConfig.gatewayOnline = true;
                                        SharePrefUtils.putString3("SERVERURL1", (jsonObject
                                                .getString("ServerURL")));
                                        AppConfig.serverUrl = jsonObject.getString("ServerURL");
                                        handler.sendEmptyMessage(10002);
                                        reverseLayout.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        // Every failure clears the server URL, so click routing
                                        // sends gateway features to the ReverseError dialog. -2
                                        // and -1000 go to the handler, -4 also marks the gateway
                                        // offline, and the other listed codes only toast.
                                        SharePrefUtils.putString3("SERVERURL1", "");
                                        AppConfig.serverUrl = "";
                                        showNetError(2);
                                        if (ret == -2) {
                                            handler.sendEmptyMessage(-2);
                                        } else if (ret == -3) {
                                            toast("设备不存在");
                                        } else if (ret == -4) {
                                            AppConfig.gatewayOnline = false;
                                            toast("网关不在线");
                                        } else if (ret == -17) {
                                            toast("操作失败，请重启网关后重试。");
                                        } else if (ret == -1000) {
                                            handler.sendEmptyMessage(-1000);
                                        }
                                    }
                                } else {
                                    SharePrefUtils.putString3("SERVERURL1", "");
                                    AppConfig.serverUrl = "";
                                    showNetError(2);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            SharePrefUtils.putString3("SERVERURL1", "");
                            AppConfig.serverUrl = "";
                            showNetError(2);
                        }
                        ProgressDialogUtils.dismiss();
                    }
                });
    }

    /**
     * 请求菜单配置，结果交给handler处理
     */
    private void requestClientId() {
        HashMap<String, String> params = HttpParams.getMap(this, true);
        params.put("clientId", "YOUR_CLIENT_ID");
        LogUtils.info("params = " + params.toString());
        String reUrl = getNewIDUrl(ApiConfig.newIdUrl);
        MyRequest.getIntance().httpFormPost(this, reUrl, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int errcode, String jsonResult) {
                LogUtils.info("result ---" + jsonResult);
                if (errcode == 100) {
                    Message msg = handler.obtainMessage();
                    msg.what = 65555;
                    msg.obj = jsonResult;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void loadBanner() {
        HashMap<String, String> params = HttpParams.getMap(this, true);
        params.put("clientId", "YOUR_CLIENT_ID");
        params.put("NEWID", DeviceUtils.getTimestampedId(this));
        MyRequest.getIntance().get(this, ApiConfig.bannerUrl, params, true,
                new OnJsonResponse() {
                    @Override
                    public void onJsonReceived(String url, int errcode, String jsonResult) {
                        LogUtils.error("banner ------" + jsonResult);
                        if (errcode == 100) {
                            try {
                                JSONObject json = new JSONObject(jsonResult);
                                // On Result 0, the banner links whose parameter type is 2 are
                                // rewritten, and the remote image URLs become the pages. Any other
                                // result, a parse error or a request failure falls back to the
                                // local default banner.
                                if (json.has("Result") && json.getInt("Result") == 0) {
                                    Gson gson = new Gson();
                                    bannerData = gson.fromJson(jsonResult, BannerDT.class);
                                    // The device parameter is the AES-encrypted mobile name set at
                                    // login, computed once and reused for every matching link.
                                    String ss = AESCoder.nodeEncrypt(AppConfig.mobileName, "YOUR_AES_KEY");// 加密后
                                    LogUtils.error("ss ======" + ss);

                                    for (int i = 0; i < bannerData.BannerData.bannerUrlParamTypeList
                                            .size(); i++) {
                                        if (bannerData.BannerData.bannerUrlParamTypeList.get(i) == 2) {
                                            bannerData.BannerData.bannerUrlList.set(
                                                    i,
                                                    bannerData.BannerData.bannerUrlList.get(i)
                                                            + "?deviceno=" + ss
                                                            + "&from=SJY");
                                        }
                                    }
                                    showBanner(bannerData.BannerData.bannerImgUrlList);
                                } else {
                                    LogUtils.info("Result ==" + "失败");
                                    showDefaultBanner();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showDefaultBanner();
                            }
                        } else {
                            showDefaultBanner();
                        }
                    }
                });
    }

    /**
     * 请求网关版本信息
     *
     * @param isShow 是否显示加载等待对话框
     */
    private void requestVersion(final boolean isShow) {
        String requestParams = getType("GET_VERSION");
        Statistics.onEventWithLabel(this, "getVersion_Request_Begin",
                "获取云客户端版本信息");
        MyRequestUtil.getIntance().getVersion(this, GetGenelUrl(),
                requestParams, new GetVersionListener() {
                    @Override
                    public void backResult(int result, BaseDT obj) {
                        if (isShow) {
                            ProgressDialogUtils.dismiss();
                            refreshVersionState();
                        }
                    }
                });
    }

    /**
     * A platform version above 2 shows the guest WiFi and timed reboot rows and anything lower
     * hides them. The list is then reloaded, because setAppVisibility changes only the database.
     */
    private void refreshVersionState() {
        if (AppConfig.platformVersion > 2) {
            setAppVisibility(1);
        } else {
            setAppVisibility(0);
        }
        loadAppItems();
        refreshAppList();
    }

    /**
     * Sends QUERY_SYSTEM_INFO. With isShow true the call comes from a click, so after a non-error
     * result it opens the screen chosen by whichClick; with isShow false it only refreshes data in
     * the background. Token errors are forwarded to the handler in both modes.
     */
    private void querySystemInfo(Boolean isShow, final int whichClick) {
        if (isShow) {
            ProgressDialogUtils.show(this, "", true);
        }
        String requestParams = getType("QUERY_SYSTEM_INFO");
        MyRequestUtil.getIntance().get_SYSTEM_INFO(this, GetGenelUrl(),
                requestParams, new GetVersionListener() {
                    @Override
                    public void backResult(int result, BaseDT obj) {
                        if (isShow) {
                            ProgressDialogUtils.dismiss();
                        }
                        if (result == -2) {
                            handler.sendEmptyMessage(-2);
                        } else if (result == -1000) {
                            handler.sendEmptyMessage(-1000);
                        } else if (isShow) {
                            openNextPage(whichClick);
                        }
                    }
                });
    }

    private void openNextPage(int whichClick) {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        // If the flag is still unknown after the query, the target screen is told it has no data
        // through the noData extra.
        if (AppConfig.doubleWifi == -1) {
            intent.putExtra("noData", true);
        }
        // whichClick 1 opens the WiFi setup screen and any other value opens the green power
        // screen, matching click cases 2 and 9.
        if (whichClick == 1) {
            intent.setClass(this, WifiInfoSetup2.class);
        } else {
            intent.setClass(this, GreenPowerActivity2.class);
        }
        startActivity(intent);
    }

    /**
     * 显示banner图片
     *
     * @param networks 图片url链接或本地图片资源
     */
    private void showBanner(ArrayList<?> networks) {
        banner.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return createImageHolder();
            }

            public ImageHolderView createImageHolder() {
                return new ImageHolderView<>();
            }
        }, networks)
                // 设置小圆点
                .setPageIndicator(
                        new int[]{R.drawable.pot_unselect_grey,
                                R.drawable.intro_select_img})
                                // 设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        banner.setOnItemClickListener(new com.melvetra.view.bannerview.listener.PageClickListener() {

            @Override
            public void onPageClick(int position) {
                // Clicks before any banner data exists are ignored.
                if (bannerData == null)
                    return;
                String url;
                try {
                    url = bannerData.BannerData.bannerUrlList.get(position);
                    LogUtils.info("你点击了--" + url);
                    Statistics.onEvent(ContentActivity.this, "banner_click");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    toast("手机未安装浏览器");
                }
            }
        });
    }

    /**
     * Shows two bundled images and fills bannerData with two link entries, so each of the two page
     * positions has a URL for onPageClick.
     */
    private void showDefaultBanner() {
        // 用于显示网络端异常时加载本地banner图片
        LogUtils.error("default" + "-----" + "banner" + "-----");
        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.banner_default3);
        images.add(R.drawable.banner_default4);
        bannerData = new BannerDT();
        bannerData.BannerData.bannerUrlList = new ArrayList<>();
        bannerData.BannerData.bannerUrlList
                .add("http://promo.example/?intaid=default-banner ");
        bannerData.BannerData.bannerUrlList
                .add("http://promo.example/?intaid=default-banner ");
        showBanner(images);
    }

    /**
     * Registered in bindView and unregistered in onDestroy, so the receiver lives as long as this
     * activity.
     */
    private void registerXunleiReceiver() {
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ctc.itv.melvetra.xunleiService");
        registerReceiver(receiver, filter);
    }

    @Override
    public void leftIconAction(View v) {
        Statistics.onEvent(this, "home_grzx");
        doActivity(PersonActivity.class);
    }

    @Override
    public void rightIconAction(View v) {
    }

    @Override
    public void titleTextAction(View v) {
        // Tapping the title opens the gateway spinner under it; its rows come from gatewayNames
        // set in queryGateway.
        spinnerPopup.showAsDropDown(v);
    }

    @Override
    public void setListener() {

        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Drops clicks that come within 1000 ms of the last accepted one. For example,
                // with clicks at 5000, 5600 and 6100 ms, 5600 is ignored and 6100 is accepted
                // because 6100 - 5000 = 1100.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    LogUtils.info("tags", "poi-->" + position);
                    Message msg = handler.obtainMessage();
                    // The item comes from parent's adapter rather than appItems. With a header
                    // present, ListView wraps the adapter, so getItem takes the header offset into
                    // account.
                    msg.obj = parent.getAdapter().getItem(position);
                    msg.what = appClickWhat;
                    handler.sendMessage(msg);
                }
            }
        });
        spinnerPopup.setItemListener(new AbstractSpinerAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int id) {
                // The last row is the "add bind" entry. Any other row selects that gateway and
                // reloads the list, which makes it current.
                if (id == ContentActivity.this.gatewayNames.size() - 1) { //这里实现跳转绑定界面
                    doActivity(BindActivity2.class, 100);
                } else {
                    LogUtils.info("tags", "==========FFFFFFFFF====");
                    currentGatewayIndex = id;
                    queryGateway(true);
                }
                ContentActivity.this.spinnerPopup.dismiss();
            }

        });
        reverseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries whichever step last failed: the gateway list if it failed, otherwise the
                // connect call with its dialog.
                if (requestFailed) {
                    queryGateway(true);
                } else {
                    connectDevice(true);
                }
            }
        });
    }

    /**
     * Time of the last accepted list click, used by the 1000 ms debounce in setListener.
     */
    private long lastClickTime = 0;

    /**
     * 使用天翼token登录
     *
     * @param token 天翼token
     */
    private void loginWithToken(String token) {
        ProgressDialogUtils.show(this, "", true);
        JSONObject json = HttpParams.getJSONObject(this);
        try {
            json.put("response_type", "thirdparty");
            json.put("platform", "TIANYI");
            json.put("token", token);
            json.put("scope", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = json.toString();
        String url = AppConfig.loginUrl + "&NEWID=" + DeviceUtils.getTimestampedId(this);
        MyRequest.getIntance().headPost(this, url, params, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int errcode, String jsonResult) {
                if (errcode == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        if (jsonObject.has("error")) {
                            showTokenError();
                        } else if (jsonObject.has("access_token")) {
                            LoginBT loginDT = new Gson().fromJson(jsonResult, LoginBT.class);
                            SharePrefUtils.putString3("access_token", loginDT.access_token);
                            SharePrefUtils.putString3("display_flag", loginDT.display_flag);
                            SharePrefUtils.putString3("expire_in", loginDT.expire_in);
                            SharePrefUtils.putString3("flag", loginDT.flag);
                            SharePrefUtils.putString3("mobile_name", loginDT.mobile_name);
                            SharePrefUtils.putString3("userId", loginDT.userId);
                            SharePrefUtils.putString3("scope", loginDT.scope);
                            SharePrefUtils.putString3("user_acct", loginDT.user_acct);
                            AppConfig.mobileName = loginDT.mobile_name;
                            AppConfig.userAccount = loginDT.user_acct;
                            // A blank user account falls back to the mobile name, so
                            // AppConfig.userAccount is set whenever login succeeds.
                            if (StringUtils.isBlank(loginDT.user_acct)) {
                                AppConfig.userAccount = loginDT.mobile_name;
                            }
                            ContentActivity.this.loadHomeData(false);
                        } else {
                            showTokenError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTokenError();
                    }
                } else {
                    showTokenError();
                }
            }
        });
    }

    /**
     * The first failure opens "TokenError" and every later one "TokenError2", because the counter
     * is not reset here. A dialog result of 83 retries loginWithToken.
     */
    private void showTokenError() {
        ProgressDialogUtils.dismiss();
        tokenErrorCount++;
        Intent intent = new Intent();
        if (tokenErrorCount < 2) {
            intent.putExtra("type", "TokenError");
        } else {
            intent.putExtra("type", "TokenError2");
        }
        tabSkip(intent, TokenErrorDialog.class, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first back press shows a toast and records the time. A second press within 3000
            // ms, and not a key repeat, finishes every activity through the application. Back is
            // consumed either way; other keys return false without calling super.
            if (System.currentTimeMillis() - exitTime > 3000) {
                toast_long("再按一次返回键退出");
                exitTime = System.currentTimeMillis();
            } else if (event.getRepeatCount() == 0) {
                BaseApplication.getInstance().finishAllActivities();
            }

            return true;
        }
        return false;
    }

    /**
     * resetAfterUnbind(解绑)
     */
    public void resetAfterUnbind() {
        isBound = SharePrefUtils.getBoolean("isBind", false);
        LogUtils.error("------------" + isBound);
        BaseApplication.getHelper().deleteGateway();
        AppConfig.currentGateway = null;
        gatewayNames.remove(currentGatewayIndex);
        currentGatewayIndex = 0;
        spinnerPopup.setData(gatewayNames, 0);
        titleText.setText("天翼网关");
        loadAppItems();
        refreshAppList();
        showUnbindDialog();
    }

    /**
     * 重新加载列表
     */
    public void reloadAppList() {
        appItems = DbQuery.query(AppItem.class, true);
        LogUtils.info("tags", "=============appListsize()==" + appItems.size());
        refreshAppList();
    }

    /**
     * 提示未绑定网关
     */
    public void showUnbindDialog() {
        Intent intent = new Intent();
        intent.putExtra("type", "unbind");
        tabSkip(intent, DialogTwo.class, 100);
    }

    /**
     * @param name 新的网关名称
     */
    public void updateGatewayName(String name) {// 修改网关名称
        gatewayNames.set(currentGatewayIndex, name);
        this.spinnerPopup.setData(gatewayNames, currentGatewayIndex);
        titleText.setText(name);
    }

    /**
     * 启动下载服务进行升级
     *
     * @param versionDescript 升级内容
     * @param url             下载路径
     */
    public void startUpdateDownload(String versionDescript, String url) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("updateUrl", url);
        startService(intent);
        SharePrefUtils.putBoolean3("isDownload", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.error("444", "---------content" + "-------onDestroy");
        // The null check covers teardown before bindView registered the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onSubResult(int requestCode, int resultCode, Intent data) {

        LogUtils.error("requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only request code 100 is handled, which every tabSkip launch in this class uses. The
        // result codes map to follow-up actions: 77 and 76 need updateResult from handler case 33,
        // 1008 needs the updategatename extra, and 79 re-queries only while the isBind preference
        // is true.
        if (requestCode == 100) {
            switch (resultCode) {
                case 1004:
                    resetAfterUnbind();
                    break;
                case 1005:
                    reloadAppList();
                    break;
                case 1006:
                    ContentActivity.this.finish();
                    break;
                case 1008:
                    updateGatewayName(data.getStringExtra("updategatename"));
                    break;
                case 79:
                    if (SharePrefUtils.getBoolean("isBind", false)) {
                        queryGateway(true);
                    }
                    break;
                case 78:
                    tabSkip(new Intent(), BindActivity.class, 100);
                    break;
                case 77:
                    startUpdateDownload("升级", updateResult.getDownload_url());
                    break;
                case 76:
                    new ApkDownloader(this, updateResult.getDownload_url(), this).startDownload();
                    break;
                case 80:
                    connectDevice(true);
                    break;
                case 81:
                    startActivity(new Intent(this, ApplicationActivity.class));
                    break;
                case 82:
                    tabSkip(new Intent(), GatewayUnbindActivity.class, 100);
                    break;
                case 34:
                    queryGateway(true);
                    break;
                case 83:
                    loginWithToken(SharePrefUtils.getString("esurfing_token", ""));
                    break;
                case 2005:
                    reLogin();
                    break;
                default:
                    break;
            }
        }
    }
}
