/*
 * Shows the user's smart devices, read from the local database, in a swipe list, and opens the
 * matching control screen when one is tapped. When the view is created, initData loads the
 * external SDK jars, prepares the YingShi camera SDK and starts a loader thread; then the adapter
 * is built and refreshDevices checks each device's online state. "bolian" devices are queried by
 * broadcast and answered through HomeReceiver, "lecheng" gateways are checked by reflection into
 * the LeCheng class loader, and "yingshi" cameras are handled by worker threads. Results go into
 * stateMap, keyed by MAC or camera serial, and EquipmentHandler repeats refreshDevices two seconds
 * later and refreshes the adapter when asked.
 */
package com.smart.router.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ctc.itv.melvetra.ControlDialogHelper;
import com.melvetra.dialog.DeviceAddListener;
import com.melvetra.dialog.ControlAddDialog;
import com.melvetra.utils.SmartRequestLeChengPost;
import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartBLAirconditionCloudActivity;
import com.ctc.itv.melvetra.SmartBLAirconditionCommonActivity;
import com.smart.ui.activity.BLInfraredBoxGaoqingActivity;
import com.ctc.itv.melvetra.SmartBLBoxHuaWeiActivity;
import com.ctc.itv.melvetra.SmartBLBoxOtherActivity;
import com.ctc.itv.melvetra.SmartBLBoxZhongXingActivity;
import com.ctc.itv.melvetra.SmartBLTVActivity;
import com.ctc.itv.melvetra.SmartControlTypePopupActivity;
import com.ctc.itv.melvetra.SmartEnvironmentMonitorActivity;
import com.ctc.itv.melvetra.SmartLCEquipmentListActivity;
import com.ctc.itv.melvetra.SmartSocketActivity;
import com.melvetra.content.Constant;
import com.norbenex.smart.entity.DeviceEntity;
import com.melvetra.bean.EntityDevice;
import com.melvetra.utils.SmartLoadJar;
import com.norbenex.smart.util.DeviceSetup;
import com.norbenex.smart.core.NorbeNexConfig;
import com.norbenex.smart.util.NorbeNexUtil;
import com.melvetra.utils.SmartGetLastTime;
import com.hikvision.YingShiInit;
import com.hikvision.YingShiDriverSyn;
import com.hikvision.activity.YSMainActivity;
import com.hikvision.bean.YSCameraBean;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.smart.router.token.AccessTokenFetcher;
import com.melvetra.db.DeviceDao;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;
import com.melvetra.service.SmartService;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.WifiHelper;
import com.smart.router.view.SwipeMenuListView;
import com.melvetra.adapter.SmartEquipmentListAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DeviceAddListener, so the ControlAddDialog built in initData can call back into
 * onStudyDialogCancel when infrared code learning is cancelled.
 */
public class EquipmentListFragment<ChildAppAdapter> extends BaseFragment
        implements DeviceAddListener{
    /**
     * reloadDeviceStates replaces this whole list, so the adapter only sees the new list after
     * refreshAdapter or setupAdapter passes it on through notifyAllData.
     */
    List<EntityDevice> deviceList = new ArrayList<EntityDevice>();
    ControlAddDialog controller;
    private SmartEquipmentListAdapter adapter;
    private ControlDialogHelper controlHelper;
    private SwipeMenuListView listView;
    private ImageView addButton;

    private HomeReceiver homeReceiver;
    /**
     * Set in initData before the dialog controller is built, because the controller takes it as an
     * argument; reloadDeviceStates does nothing with the database while this is null.
     */
    DeviceDao database;

    /*萤石处理*/
    private List<YSCameraBean> cameraList;
    /*保存手机 所有摄像头数据*/
    private List<YSCameraBean> ysCameras = new ArrayList<YSCameraBean>();
    /**
     * Stored in onAttach and used as the Context for every intent, broadcast and receiver
     * registration, so it must be set before onCreateView runs.
     */
    Activity activity;
    /*乐橙网关*/
    private Class<?> gatewayClass;
    /**
     * createLechengGateway sets this and gatewayClass by reflection; isLechengOnline answers false
     * while either one is still null.
     */
    private Object gatewayInstance;
    boolean wifiMatched = false;
    int cameraIndex = 0;
    /**
     * Values are "1" for online and "2" for offline for database devices, while cameras store
     * getStatus() as a string under their serial; reloadDeviceStates clears the whole map.
     */
    Map<String, String> stateMap = new HashMap<String, String>();

    /**
     * Each start*Control helper opens one remote-control screen with the URL ids as extras, and
     * onClick chooses among them by device type and brand.
     */
    private void startAirconditionCloudControl(int controlUrlId) {
        Intent intent = new Intent(activity, SmartBLAirconditionCloudActivity.class);
        intent.putExtra("control_url_id", controlUrlId);
        startActivity(intent);
    }

    /**
     * The common air-conditioner screen receives both the device and control URL ids, while the
     * cloud variant above receives only the control id.
     */
    private void startAirconditionCommonControl(int deviceUrlId, int controlUrlId) {
        Intent intent = new Intent(activity, SmartBLAirconditionCommonActivity.class);
        intent.putExtra("device_url_id", deviceUrlId);
        intent.putExtra("control_url_id", controlUrlId);
        startActivity(intent);
    }

    private void startTvControl(int deviceUrlId, int controlUrlId) {
        Intent intent = new Intent(activity, SmartBLTVActivity.class);
        intent.putExtra("device_url_id", deviceUrlId);
        intent.putExtra("control_url_id", controlUrlId);
        startActivity(intent);
    }

    private void startBoxOtherControl(int deviceUrlId, int controlUrlId) {
        Intent intent = new Intent(activity, SmartBLBoxOtherActivity.class);
        intent.putExtra("control_url_id", controlUrlId);
        startActivity(intent);
    }

    private void startBoxHuaweiControl(int controlUrlId) {
        Intent intent = new Intent(activity, SmartBLBoxHuaWeiActivity.class);
        intent.putExtra("control_url_id", controlUrlId);
        startActivity(intent);
    }

    private void startBoxZhongXingControl(int controlUrlId) {
        Intent intent = new Intent(activity, SmartBLBoxZhongXingActivity.class);
        intent.putExtra("control_url_id", controlUrlId);
        startActivity(intent);
    }

    private void startBoxGaoqingControl(int controlUrlId) {
        Intent intent = new Intent(activity, BLInfraredBoxGaoqingActivity.class);
        intent.putExtra("control_url_id", controlUrlId);
        startActivity(intent);
    }

    private void bindViews(View view) {
        addButton = (ImageView) view.findViewById(R.id.EquipmentAdd);
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
    }

    /**
     * Only guide id "RM2" shows the arrow, pointing down while isGuide is true and right
     * otherwise; any other id, including null, hides the view because "RM2".equals(null) is false.
     */
    private void updateArrow(ImageView image, String guideId, boolean isGuide) {
        if ("RM2".equals(guideId)) {
            image.setVisibility(View.VISIBLE);
            if (isGuide) {
                image.setImageResource(R.drawable.smart_arrow_down);
            } else {
                image.setImageResource(R.drawable.smart_arrow_right);
            }
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the gateway's URL id and MAC so the list screen opened here can identify which
     * gateway was tapped.
     */
    private void openLechengGateway(EntityDevice device) {
        Log.i("dawn", " click le cheng gateway");
        Intent intent = new Intent(activity, SmartLCEquipmentListActivity.class);
        intent.putExtra("device_url_id", device.getDevice_url_id());
        intent.putExtra("device_mac", device.getMac());
        startActivity(intent);
    }
    /**
     *打开环境检测
     */
    private void openEnvironmentMonitor(EntityDevice gatewayEntity) {
        Intent intent = new Intent();
        intent.setClass(activity, SmartEnvironmentMonitorActivity.class);
        intent.putExtra("device_url_id", gatewayEntity.getDevice_url_id());
        startActivity(intent);
    }
    /**
     * 打开插座
     */
    private void openSocket(EntityDevice bolianGateway) {
        Intent intent = new Intent();
        intent.setClass(activity, SmartSocketActivity.class);
        intent.putExtra("device_url_id", bolianGateway.getDevice_url_id());
        startActivity(intent);
    }

    /**
     * Builds a new ControlDialogHelper on each call and passes the EntityDevice as the first
     * argument; onLongClick uses the second argument for a DeviceEntity instead.
     */
    private void showDeviceControl(EntityDevice device, int op2) {
        controlHelper = new ControlDialogHelper(activity, database);
        controlHelper.showDialog(device, null);
    }

    /**
     * Picks a screen by deviceType, then by brand: 1 is a TV, 2 is an air conditioner (brand 1
     * common, 2 cloud), and 3 is a set-top box (brands 1 to 4). For example, type 3 with brand 2
     * opens the Huawei box screen with only controlUrlId. Any other type or brand, or a null
     * entity, does nothing.
     */
    private void onClick(DeviceEntity entity) {
        Log.i("dawn", "control click");
        if (entity != null) {
            int deviceType = entity.getDeviceType();
            int deviceUrlId = entity.getDeviceUrlId();
            int controlUrlId = entity.getControlUrlId();
            if (1 == deviceType) {
                startTvControl(deviceUrlId, controlUrlId);
            } else if (2 == deviceType) {
                int controlBrand = entity.getAirconditionBrand();
                if (1 == controlBrand) {
                    startAirconditionCommonControl(deviceUrlId, controlUrlId);
                } else if (2 == controlBrand) {
                    startAirconditionCloudControl(controlUrlId);
                }
            } else if (3 == deviceType) {
                int brand = entity.getBoxBrand();
                if (1 == brand) {
                    startBoxOtherControl(deviceUrlId, controlUrlId);
                } else if (2 == brand) {
                    startBoxHuaweiControl(controlUrlId);
                } else if (3 == brand) {
                    startBoxZhongXingControl(controlUrlId);
                } else if (4 == brand) {
                    startBoxGaoqingControl(controlUrlId);
                }
            }
        }
    }

    private void onLongClick(DeviceEntity entity) {
        Log.i("dawn", "control long click");
        if (entity != null) {
            controlHelper = new ControlDialogHelper(activity, database);
            controlHelper.showDialog(null, entity);
        }
    }

    /**
     * Ends the dialog's learning state first, then broadcasts getCodePause on the same action used
     * by the other BroadLink commands.
     */
    @Override
    public void onStudyDialogCancel() {
        controller.stopStudy();
        sendCodePauseBroadcast();
    }

    /**
     * Request code 65536 is the one onActivityResult checks; a result of 65537 brings back the
     * mac, deviceUrlId and controlType extras.
     */
    private void openControlTypePopup(String mac, int urlId) {
        Intent intent = new Intent(activity, SmartControlTypePopupActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("deviceUrlId", urlId);
        startActivityForResult(intent, 65536);
    }

    /**
     * Returns false and shows a toast when the configured SSID is empty, no SSID is connected, or
     * the two differ. onCreateView calls this only for the toast, so loading goes on either way.
     */
    private boolean checkSsid() {
        WifiHelper admin = new WifiHelper(activity);
        String name = admin.getConnectedSsid();
        Log.i("dawn", "new path = " + name + " routerappdate ssid = " + AppConfig.wifiSsid);
        if (TextUtils.isEmpty(AppConfig.wifiSsid) || TextUtils.isEmpty(name) || !name.equals(AppConfig.wifiSsid)) {
            Toast.makeText(activity, getResources().getString(R.string.ssid_diffent), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Built when the fragment is constructed, so it is bound to the Looper of the constructing
     * thread; all refresh messages below pass through it.
     */
    Handler handler = new EquipmentHandler(this);

    /**
     * Keeps only a weak reference, so a delayed message still in the queue does not hold a
     * destroyed fragment in memory; once the fragment has been collected, messages are dropped.
     */
    private static class EquipmentHandler extends Handler {
        private WeakReference<EquipmentListFragment> baseFragment;

        public EquipmentHandler(EquipmentListFragment baseFragment2) {
            this.baseFragment = new WeakReference<EquipmentListFragment>(baseFragment2);
        }

        @Override
        public void handleMessage(Message msg) {
            if (baseFragment != null && baseFragment.get() != null) {
                EquipmentListFragment baseFragment = this.baseFragment.get();
                int what = msg.what;
                // 65538 is posted with a 2000 ms delay by onCreateView and removed in onPause and
                // onDestroy; 65540 is posted by refreshUpdateTime.
                if (what == 65538) {
                    baseFragment.refreshDevices();
                } else if (what == 65540) {
                    baseFragment.refreshAdapter();
                }
            }
        }
    }

    /**
     * Returns true only when the stored value changes, so HomeReceiver redraws only on real
     * transitions. Example: after reloadDeviceStates has stored "2" for MAC A, a "LOCAL" reply
     * stores "1" and returns true, and a second "REMOTE" reply finds "1" and returns false. Any
     * other non-empty state maps to "2". An empty mac or state leaves the map unchanged and
     * returns false.
     */
    private boolean updateDeviceState(String mac, String state) {
        if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(mac)) {
            if ("LOCAL".equals(state) || "REMOTE".equals(state)) {
                String beforeState = stateMap.put(mac, "1");
                if (!"1".equals(beforeState)) {
                    Log.i("dawn", "local state " + beforeState);
                    return true;
                }
            } else {
                String beforeState = stateMap.put(mac, "2");
                if (!"2".equals(beforeState)) {
                    Log.i("dawn", "offonline state " + beforeState);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The order matters: the database must exist before ControlAddDialog is built, and the jar
     * checks run before the reflection helpers that read the LeCheng class loader. The YingShi
     * block loads and initialises the SDK when the class loader or either API static is missing,
     * then checks again. If the SDK is ready, a YingshiLoadThread is started; if not, it retries
     * loading once inside a try block and starts the thread whenever the fragment is still
     * attached.
     */
    private void initData() {
        ProcessUtil.showProgressDialog(activity, "", false);
        // commit() writes the "intel" flag synchronously before the rest of setup continues.
        BaseApplication.getShares().edit().putBoolean("intel", true).commit();
        database = DeviceDao.getInstance(activity);
        controller = new ControlAddDialog(activity, database, this);
        registerHomeReceiver();
        SmartLoadJar human_data = new SmartLoadJar(activity);
        human_data.checkBLjar();
        human_data.checkYSjar();
        human_data.checkLCjar();
        disableLechengDebug();
        sendSdkVersionBroadcast();
        logLechengSdkVersion();
        // Load the YingShi SDK first if it is not ready yet
        if (Constant.YingShi_dexClassLoader == null || YingShiInit.mOblatixAPI == null || YingShiInit.YingShi_OblatixAPI == null) {
            NorbeNexUtil.loadDex(getActivity());
            human_data.checkLCjar();
            if (getActivity() != null) {
                YingShiInit.init(this.getActivity());
            }
        }
        // Checks again after the load attempt above, since that attempt may have filled in the
        // class loader and both API statics.
        if (Constant.YingShi_dexClassLoader != null && YingShiInit.mOblatixAPI != null && YingShiInit.YingShi_OblatixAPI != null) {
            Log.e("TAG", "Constant.YingShi_dexClassLoader have");
            YingshiLoadThread yingshiLoadThread = new YingshiLoadThread(this);
            yingshiLoadThread.start();
        } else {
            // Second attempt at loading; any exception it throws is printed and never reaches
            // onCreateView.
            try {
                if (getActivity() != null) {
                    NorbeNexUtil.loadDex(getActivity());
                    YingShiInit.init(getActivity());

                    YingshiLoadThread ToRefreshAccessThread = new YingshiLoadThread(this);
                    ToRefreshAccessThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开萤石摄像头
     */
    private void openYingshiCamera(String deviceWhere) {
        // Compares the argument with each cached camera's device id and serial. Only the first
        // match opens YSMainActivity with that camera bean, and the flag b blocks later matches.
        // If nothing matches, b stays true and the offline toast is shown; an empty ysCameras,
        // before any load has finished, always ends in the toast.
        Log.v("dawn", " click yingshi gateway " + ysCameras.size());
        Boolean b = true;
        for (int i = 0; i < ysCameras.size(); i++) {
            if (deviceWhere.equals(ysCameras.get(i).getDeviceId()) || deviceWhere.equals(ysCameras.get(i).getDeviceSerial())) {
                if (b == true) {
                    b = false;

                    Intent intent = new Intent(activity, YSMainActivity.class);
                    intent.putExtra("CameraInfo", ysCameras.get(i));
                    startActivity(intent);
                }
            }
            Log.v("dawn", " deviceId " + deviceWhere + " getDeviceId:" + ysCameras.get(i).getDeviceId() + " getDeviceSerial:" + ysCameras.get(i).getDeviceSerial());
        }
        if (b) {
            showToast("摄像头现已离线，请刷新页面或者检查设备连接状况");
        }
    }

    /**
     * px 与 dp 转换
     */
    final int dipToPx(int dip) {
        // Converts by the screen density and truncates toward zero: 10 dip at density 2.0 gives
        // 20, and 1 dip at density 1.5 gives 1.5, truncated to 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * Reads the static VERSION field through the LeCheng class loader only to log it. The object
     * passed to getInt is ignored for a static field, and any reflection failure is printed rather
     * than thrown.
     */
    private void logLechengSdkVersion() {
        if (Constant.LeCheng_dexClassLoader != null) {
            try {
                Class<?> clazz = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.utils.PublishHelper");
                Field verionField = clazz.getField("VERSION");
                int version = verionField.getInt(clazz);
                Log.i("dawn", "lecheng sdk version = " + version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the static setDebug(false) by reflection; invoke ignores its first argument for a
     * static method. Skipped when the LeCheng loader is absent, and failures are only printed.
     */
    private void disableLechengDebug() {
        if (Constant.LeCheng_dexClassLoader != null) {
            try {
                Class<?> clazz = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.utils.GLog");
                Method method = clazz.getMethod("setDebug", boolean.class);
                method.invoke(clazz, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * HomeReceiver handles getDeviceStateSuccess broadcasts that carry a mac and a state, and then
     * applies them through updateDeviceState.
     */
    private void sendDeviceStateQuery(String mac) {
        Intent intent = new Intent();
        intent.setAction("com.BroadLinkService.BroadLinkReceiver");
        intent.putExtra("command", "getDeviceState");
        intent.putExtra("mac", mac);
        activity.sendBroadcast(intent);
    }

    /**
     * Fetches the last update time, then posts 65540 so that refreshAdapter runs on the handler's
     * thread.
     */
    final void refreshUpdateTime() {
        Log.i("dawn", " equipment list get update time");
        new SmartGetLastTime(activity).getUpdateTime();
        handler.sendEmptyMessage(65540);
    }

    /**
     * From Android 13 (API 33) on, a receiver registered at runtime must declare whether it is
     * exported; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. onDestroy unregisters
     * it.
     */
    private void registerHomeReceiver() {
        homeReceiver = new HomeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.EquipmentListFragment.HomeReceiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(homeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(homeReceiver, intentFilter);
        }
    }

    /**
     * Holds a strong reference to the fragment and reads controller directly, so it relies on
     * initData having built the controller before registration. For "refresh", the order reload,
     * query, redraw matters because refreshAdapter reads the deviceList that reloadDeviceStates
     * has just replaced.
     */
    public static class HomeReceiver extends BroadcastReceiver {
        private final EquipmentListFragment fragment;
        public HomeReceiver(EquipmentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("command");
            if ("getCodeSuccess".equals(command)) {
                Log.i("dawn", "get code success");
                String infraredCode = intent.getStringExtra("infraredCode");
                String mac = intent.getStringExtra("mac");
                // -1 is the default when the broadcast carries no deviceUrlId; the same default is
                // used in onActivityResult.
                int deviceUrlId = intent.getIntExtra("deviceUrlId", -1);
                fragment.controller.stopStudy();
                fragment.controller.addControl(infraredCode, mac, deviceUrlId);
            } else if ("getCodeFailure".equals(command)) {
                Log.i("dawn", "get code failure");
                fragment.controller.stopStudy();
            } else if ("refresh".equals(command)) {
                fragment.reloadDeviceStates();
                fragment.refreshDevices();
                fragment.refreshAdapter();
            } else if ("getDeviceStateSuccess".equals(command)) {
                String mac = intent.getStringExtra("mac");
                String state = intent.getStringExtra("state");
                Log.i("dawn", "get device state mac=" + mac + " state=" + state);
                if (fragment.updateDeviceState(mac, state)) {
                    fragment.refreshAdapter();
                }
            }
        }
    }

    /**
     * Fetches an access token and passes it through TransferAPI.getYSToken. If the result is
     * non-empty, it is stored in Constant and in the SDK, and the camera list is fetched. A
     * non-empty list is synced with the database, handed to the adapter, copied into ysCameras and
     * written into stateMap by serial. An empty list deletes all YingShi records, an empty token
     * clears the SDK token, and any exception sends 69941 to SmartService's handler.
     */
    final void loadYingshiCameras() {
        try {
            AccessTokenFetcher accessTokenFetcher = new AccessTokenFetcher(BaseApplication.getAppContext());
            String yingshiDevicesJson = accessTokenFetcher.fetch().getAccess_token();
            String bi = TransferAPI.getYSToken(yingshiDevicesJson);
            Log.e("TAG", "bi:" + bi);
            if (!bi.equals("")) {
                Constant.YingShiAccessToken = bi;
                YingShiInit.ysSetAccessToken(Constant.YingShiAccessToken);
                cameraList = YingShiInit.getCameraList();
                if (null != cameraList) {
                    Log.e("TAG", "getCameraList size:" + cameraList.size());
                    if (cameraList.size() > 0) {
                        cameraList = YingShiDriverSyn.updateAllInfo(activity, cameraList, database);
                        if (cameraList != null) {
                            if (adapter != null) {
                                adapter.addYsDate(cameraList);
                            }
                            ysCameras.clear();
                            ysCameras.addAll(cameraList);
                            for (int i = 0; i < cameraList.size(); i++) {
                                stateMap.put(cameraList.get(i).getDeviceSerial(), cameraList.get(i).getStatus() + "");
                            }
                        }
                    } else {
                        YingShiDriverSyn.delectAllYS(activity, database);
                    }
                }
            } else {
                YingShiInit.ysSetAccessToken(null);
            }
        } catch (Exception e) {
            SmartService.mHandler.sendEmptyMessage(69941);
        }
    }

    /**
     * Needs bindViews first, because it uses addButton and listView. The first call creates the
     * adapter around deviceList, and later calls only push the current list into the existing
     * adapter.
     */
    final void setupAdapter() {
        addButton.setOnClickListener(new RefreshClickListener(this));
        if (adapter == null) {
            adapter = new SmartEquipmentListAdapter(activity, deviceList, R.layout.item_smart_equipment_select, this);
            listView.setAdapter(adapter);
            Log.e("dawn", "adapter 加载");
        } else {
            adapter.notifyAllData(deviceList);
        }
        DeviceStateThread deviceStateThread = new DeviceStateThread(this);
    }

    /**
     * Also creates the adapter if none exists yet, so a refresh broadcast that arrives before
     * setupAdapter still ends with a bound list.
     */
    final void refreshAdapter(){
        if (adapter != null) {
            adapter.notifyAllData(deviceList);
        } else {
            adapter = new SmartEquipmentListAdapter(activity, deviceList, R.layout.item_smart_equipment_select, this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Maps the gateway's online status as follows: 1 and 2 are online, while -1, 0 and any other
     * value are offline. For example, status 2 returns true, and refreshDevices then stores "1". A
     * missing gateway or any reflection failure also returns false.
     */
    private boolean isLechengOnline(String mac) {
        if (gatewayClass != null && gatewayInstance != null) {
            try {
                Class<?> gatewayStatusClass = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.aidl.GatewayStatus");
                Method getGatewayByMac = gatewayClass.getMethod("getGatewayByMac", String.class);
                Object gatewayStatus = getGatewayByMac.invoke(gatewayInstance, mac);
                Method getOnlineStatus = gatewayStatusClass.getMethod("getOnlineStatus");
                int onlineStatus = (Integer) getOnlineStatus.invoke(gatewayStatus);
                Log.i("dawn", "lecheng device mac = " + mac + " is online status = " + onlineStatus);
                switch (onlineStatus) {
                case -1:
                    return false;
                case 0:
                    return false;
                case 1:
                    return true;
                case 2:
                    return true;
                default:
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Loads the Gateway class and constructs it with the Activity as its Context, replacing any
     * previous instance on each call. If the loader is null or loading the class fails, the
     * exception is caught and both fields keep their earlier values.
     */
    private void createLechengGateway() {
        try {
            gatewayClass = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.device.Gateway");
            Constructor<?> constructor = gatewayClass.getConstructor(Context.class);
            gatewayInstance = constructor.newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works by each device's device_where. A "bolian" device gets a broadcast query whose reply
     * arrives later through HomeReceiver. A "lecheng" device is registered with
     * SmartRequestLeChengPost, and its state is stored at once. A "yingshi" device starts a camera
     * thread, after first loading the SDK if it is missing. Other kinds are skipped. This runs
     * once in onCreateView and again 2 s later through message 65538.
     */
    final void refreshDevices() {
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                EntityDevice entityDevice = deviceList.get(i);
                String deviceWhere = entityDevice.getDevice_where();
                String mac = entityDevice.getMac();
                if ("bolian".equals(deviceWhere)) {
                    sendDeviceStateQuery(mac);
                } else if ("lecheng".equals(deviceWhere)) {
                    SmartRequestLeChengPost.getInstance(activity).addGateway(entityDevice);
                    createLechengGateway();
                    if (isLechengOnline(mac)) {
                        stateMap.put(mac, "1");
                    } else {
                        stateMap.put(mac, "2");
                    }
                } else if ("yingshi".equals(deviceWhere)) {
                    // Loading errors in this branch are swallowed, so a device whose SDK cannot be
                    // loaded simply gets no thread on this pass.
                    if (Constant.YingShi_dexClassLoader == null || YingShiInit.mOblatixAPI == null || YingShiInit.YingShi_OblatixAPI == null) {//load yingshi sdk
                        try {
                            if (getActivity() != null) {
                                NorbeNexUtil.loadDex(getActivity());
                                YingShiInit.init(this.getActivity());

                                YingshiCameraThread yingshiReloadThread = new YingshiCameraThread(this);
                                yingshiReloadThread.start();
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        YingshiCameraThread yingshiCameraThread = new YingshiCameraThread(this);
                        yingshiCameraThread.start();
                    }
                }
            }
        }
    }

    /**
     * Sends the addDeviceToUrl command on the action shared by all BroadLink commands in this
     * class.
     */
    final void sendAddDeviceBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.BroadLinkService.BroadLinkReceiver");
        intent.putExtra("command", "addDeviceToUrl");
        activity.sendBroadcast(intent);
    }

    private void sendSdkVersionBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.BroadLinkService.BroadLinkReceiver");
        intent.putExtra("command", "sdkVersion");
        activity.sendBroadcast(intent);
    }

    private void sendCodePauseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.BroadLinkService.BroadLinkReceiver");
        intent.putExtra("command", "getCodePause");
        activity.sendBroadcast(intent);
    }

    /**
     * 从本地数据库获取设备数据
     */
    final void reloadDeviceStates() {
        // Loads only devices whose device_url_id is neither "0" nor "-1". Each one is marked
        // offline ("2") until a state reply or lecheng check updates it. Camera statuses from the
        // last cameraList are then written back, so cameras keep their last known state. The
        // adapter is not touched here, so callers must follow with refreshAdapter.
        if (database != null) {
            deviceList = database.queryDevices("device_url_id != ? and device_url_id != ? ", new String[]{"0" , "-1"});
            stateMap.clear();
            for(int i = 0; i < deviceList.size(); ++i){
                EntityDevice entityDevice = deviceList.get(i);
                stateMap.put(entityDevice.getMac(), "2");
                Log.e("TAG", "device:" + entityDevice.toString());
            }
        }
        if(cameraList != null){
            for(int j = 0; j < cameraList.size(); ++j){
                stateMap.put(cameraList.get(j).getDeviceSerial(),cameraList.get(j).getStatus()+"");
            }
        }
    }

    /**
     * Uses the Activity overload of onAttach and keeps the Activity, which onCreateView and
     * everything after it depend on.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }



    /**
     * Handles only request 65536 with result 65537. The "tv", "aircodition" and "box" types all
     * open the same learning dialog for the returned mac and deviceUrlId, and these strings must
     * match exactly, so an unknown type is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 65536) {
            switch (resultCode) {
            case 65537:
                String mac = data.getStringExtra("mac");
                int deviceUrlId = data.getIntExtra("deviceUrlId", -1);
                String controlType = data.getStringExtra("controlType");
                if ("tv".equals(controlType)) {
                    controller.show(mac, deviceUrlId);
                } else if ("aircodition".equals(controlType)) {
                    controller.show(mac, deviceUrlId);
                } else if ("box".equals(controlType)) {
                    controller.show(mac, deviceUrlId);
                }
                break;
            }
        }
    }

    /**
     * Runs device setup while NorbeNexConfig.setupFlag is 0. The steps run in order: data and
     * SDKs, then views, then the SSID warning, then the adapter (which needs the views), then a
     * first state pass. A second pass is scheduled 2000 ms later through message 65538. The layout
     * is inflated with a null parent, so its root layout parameters are not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (NorbeNexConfig.setupFlag == 0) {
            DeviceSetup.setup(activity);
        }
        View view = inflater.inflate(R.layout.layout_equipmentlist, null);
        initData();
        bindViews(view);
        checkSsid();
        setupAdapter();
        refreshDevices();
        handler.sendEmptyMessageDelayed(65538, 2000L);
        return view;
    }

    /**
     * Unregisters the receiver registered in initData, drops a pending delayed refresh, and closes
     * the progress dialog that initData opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeReceiver != null) {
            activity.unregisterReceiver(homeReceiver);
        }
        handler.removeMessages(65538);
        ProcessUtil.dismissProgressdialog();
    }

    /**
     * Removes the delayed refreshDevices message so it does not fire while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(65538);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
