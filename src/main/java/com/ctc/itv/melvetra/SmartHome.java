/*
 * Runs the smart-home device screen. It loads the device list from DeviceDao into a ListView
 * adapter, and on start-up it loads the vendor jars and starts camera and update-time checks on
 * background threads. Those threads post message 65539 to messageHandler, which closes the
 * progress dialog and reloads the list on the main thread. HomeReceiver sends broadcast replies
 * back into the public methods here. Commands go out as broadcasts with a "command" extra.
 * bindView must run initSmartModules, which opens DeviceDao and registers the receiver, before the
 * other steps can work.
 */
package com.ctc.itv.melvetra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.YingShiDriverSyn;
import com.hikvision.YingShiInit;
import com.hikvision.bean.YSCameraBean;
import com.meldelin.ipcplatform.facade.TWDeviceFacade;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceDetailResult;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.melvetra.adapter.SmartEquipmentListAdapter;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.melvetra.bean.EntityDevice;
import com.melvetra.content.Constant;
import com.melvetra.config.AppConfig;
import com.melvetra.db.DeviceDao;
import com.melvetra.dialog.DeviceAddListener;
import com.melvetra.root.BaseActivity;
import com.melvetra.service.SmartFloatWindowService;
import com.melvetra.service.SmartService;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProcessUtil;
import com.melvetra.utils.ScreenUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.SmartGetLastTime;
import com.melvetra.utils.SmartLanDingUtil;
import com.melvetra.utils.SmartLoadJar;
import com.melvetra.utils.SmartRequestLeChengPost;

import org.json.JSONArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the DeviceAddListener for the equipment adapter, so the adapter's study-dialog cancel
 * comes back to onStudyDialogCancel.
 */
public class SmartHome extends BaseActivity implements DeviceAddListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_home;
    }

    private final String tag = "SmartHome";

    /**
     * Created lazily in getCameraDetail, and only once Constant.LDSUCCESS is set; it stays null
     * until then.
     */
    TWDeviceFacade deviceFacade;
    /**
     * The list always shown by the adapter; loadDeviceList replaces it and refreshDeviceList hands
     * it to the adapter.
     */
    private List<EntityDevice> deviceList = new ArrayList<EntityDevice>();
    private List<YSCameraBean> cameraList;
    /**
     * Cleared at the start of each initYingShi run and filled from the synced camera list in
     * loadYingShiCameras.
     */
    private List<YSCameraBean> cameraListCache = new ArrayList<YSCameraBean>();
    /**
     * Filled by HomeReceiver's "LDCameraList" command just before initLanDing runs.
     */
    List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
    boolean active = true;
    private ListView listView;
    private ImageView emptyImage;
    private Button addButton;

    DeviceDao database;
    private HomeReceiver homeReceiver;
    private Intent floatWindowIntent;
    SmartEquipmentListAdapter equipmentAdapter;
    /*
     * 乐橙网关类及其实例（通过反射加载）
     */
    private Class<?> gatewayClass;
    /**
     * Remains null until initLeChengGateway succeeds; isGatewayOnline returns false while it is
     * null.
     */
    private Object gatewayObject;
    /**
     * Created on the thread that constructs the activity, so background threads use it to get list
     * reloads run on the UI thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This is the reply when a background load changed device data. It closes the
                // progress dialog and rebuilds the list from the database.
                case 65539:// 设备数据更新后刷新列表
                    ProcessUtil.dismissProgressdialog();
                    loadDeviceList();
                    refreshDeviceList();
                    break;
                // This is checkUpdateTime's reply when nothing needs reloading; it only closes the
                // progress dialog.
                case 65634:
                    ProcessUtil.dismissProgressdialog();
                    break;
                default:
                    break;
            }
        }
    };

    public static boolean isAvailable() {
        return true;
    }

    // 启动广联服务
    public static void startBroadLinkService(Context context) {
        // Started through an explicit action and the app's own package, so the service is resolved
        // inside this app.
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.BroadLinkService.BroadLinkReceiver");
        serviceIntent.setPackage(context.getPackageName());
        context.startService(serviceIntent);
    }

    private void initSmartModules() {
        // The dialog opened here is closed by message 65539 or 65634, both of which
        // checkUpdateTime sends.
        ProcessUtil.showProgressDialog(this, "", false);
        database = DeviceDao.getInstance(this);
        // The receiver is registered before the jars load and before the first broadcast is sent,
        // so replies to sdkVersion can be received.
        registerHomeReceiver();
        SmartLoadJar smartLoadJar = new SmartLoadJar(this);
        smartLoadJar.checkBLjar();
        smartLoadJar.checkLCjar();
        smartLoadJar.checkLCjar();
        smartLoadJar.checkYSjar();
        smartLoadJar.checkLDjar();
        smartLoadJar.checkDHjar();
        // The LeCheng debug and version steps below use Constant.LeCheng_dexClassLoader and do
        // nothing if it is still null after the jar checks.
        sendSdkVersionRequest();
        enableLeChengDebug();
        logLeChengVersion();
        // The update-time query and the camera login both block, so they run off the main thread,
        // one after the other.
        final Thread thread = new Thread() {
            public void run() {
                checkUpdateTime();
                initYingShi();
            }
        };
        thread.start();
    }

    void initLanDing() {
        SmartLanDingUtil.lanDingInitWithList(getApplicationContext());
    }

    void initYingShi() {
        // The cache is cleared before any reload, so cameras from an earlier run are dropped.
        cameraListCache.clear();
        // If any of the three loader or API references is missing, the jar is loaded again and
        // initialised once before the check below.
        if (Constant.YingShi_dexClassLoader == null || YingShiInit.mOblatixAPI == null || YingShiInit.YingShi_OblatixAPI == null) {
            SmartLoadJar smartLoadJar = new SmartLoadJar(SmartHome.this);
            smartLoadJar.checkYSjar();
            Log.e("SmartHome", "jar.checkYSjar 2");

            if (SmartHome.this != null) {
                YingShiInit.init(SmartHome.this);
            }
        }
        // This is checked a second time because the first init may fail. Both branches still start
        // loadYingShiCameras on a new thread, and only the init call is guarded here.
        if (Constant.YingShi_dexClassLoader == null || YingShiInit.mOblatixAPI == null || YingShiInit.YingShi_OblatixAPI == null) {
            if (SmartHome.this != null) {
                try {
                    YingShiInit.init(SmartHome.this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadYingShiCameras();
                        }
                    }).start();

                } catch (Exception e) {
                    Log.e(tag, "YingShi init failed", e);
                }
            }
        } else {
            Log.e("TAG", "Constant.YingShi_dexClassLoader have");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadYingShiCameras();
                }
            }).start();
        }
    }

    final void loadYingShiCameras() {
        try {
            // An empty result means no token; the activity then clears the SDK token and loads no
            // cameras.
            String bi = TransferAPI.getYSToken(GetToken());
            Log.e("TAG", "bi:" + bi);

            if (!bi.equals("")) {
                Constant.YingShiAccessToken = bi;
                YingShiInit.ysSetAccessToken(bi);
                // A null list leaves the screen unchanged, with no reload message.
                cameraList = YingShiInit.getCameraList();
                if (cameraList != null) {
                    Log.e("TAG", "getCameraList size:" + cameraList.size());
                    if (cameraList.size() > 0) {
                        // A non-empty list is synced with the database first, and only the synced
                        // result is cached and added to the adapter.
                        cameraList = YingShiDriverSyn.updateAllInfo(SmartHome.this, cameraList, database);
                        if (cameraList != null) {
                            cameraListCache.addAll(cameraList);
                            equipmentAdapter.addYsDate(cameraList);
                        }
                    } else {
                        // An empty account list removes the stored cameras of this kind from the
                        // database.
                        YingShiDriverSyn.delectAllYS(SmartHome.this, database);
                    }
                    // This is sent after both the sync and the delete, so the UI thread rebuilds
                    // the list from the changed database.
                    messageHandler.sendEmptyMessage(65539);
                }
            } else {
                YingShiInit.ysSetAccessToken(null);
            }
        } catch (Exception e) {
            // Any failure, including a null token result, is reported to SmartService's handler
            // and not shown here.
            SmartService.mHandler.sendEmptyMessage(69941);
        }
    }


    /**
     * LOG 乐橙SDK版本号
     */
    @SuppressLint("NewApi")
    private void logLeChengVersion() {
        if (Constant.LeCheng_dexClassLoader != null) {
            try {
                Class<?> myobject = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.utils.PublishHelper");
                // VERSION is read as a static field, so the object passed to getInt is ignored.
                int version = myobject.getField("VERSION").getInt(myobject);
                Log.i("dawn", "lecheng sdk version = " + version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启SDK日志
     */
    @SuppressLint("NewApi")
    private void enableLeChengDebug() {
        // Two separate try blocks are used so that a failure to turn on logging still lets the
        // network connector's debug mode be set.
        if (Constant.LeCheng_dexClassLoader != null) {
            try {
                Class<?> myobject = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.utils.GLog");
                Method method = myobject.getMethod("setDebug", boolean.class);
                // setDebug is static, so the receiver argument does not matter.
                method.invoke(myobject, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class<?> myobject1 = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.controlService.NetworkServiceConnector");
                Method method = myobject1.getMethod("getInstance", Context.class);
                // getInstance is static and is invoked with a null receiver; its result is the
                // target of setDebugModel.
                Object ncn = method.invoke(null, this);
                Method method1 = myobject1.getMethod("setDebugModel", boolean.class);
                method1.invoke(ncn, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void checkUpdateTime() {
        Log.i("dawn", "SmartHome" + "get update time from url");
        SmartGetLastTime getUpdateTime = new SmartGetLastTime(SmartHome.this);
        final int result = getUpdateTime.getUpdateTime();
        // Results 65554 and 65591 start a list reload (65539), and any other result only closes
        // the dialog (65634). Either way the start-up progress dialog is closed.
        if (65554 == result || 65591 == result) {
            messageHandler.sendEmptyMessage(65539);
        } else {
            messageHandler.sendEmptyMessage(65634);
        }
    }

    private void registerHomeReceiver() {
        homeReceiver = new HomeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // This is the action HomeReceiver listens on; senders must use it to reach onReceive.
        intentFilter.addAction("com.EquipmentListFragment.HomeReceiver");
        registerReceiver(homeReceiver, intentFilter);
    }

    /*
     * 通过反射创建乐橙网关对象
     */
    @SuppressLint("NewApi")
    private void initLeChengGateway() {
        try {
            // If the LeCheng loader is null, the NullPointerException is caught below and the
            // earlier gatewayClass and gatewayObject stay as they were.
            gatewayClass = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.device.Gateway");
            Constructor<?> gatewayConstructor = gatewayClass.getConstructor(Context.class);
            gatewayObject = gatewayConstructor.newInstance(SmartHome.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void sendAddDeviceToUrl() {
        Intent intent = new Intent();
        intent.setAction("com.BroadLinkService.BroadLinkReceiver");
        intent.putExtra("command", "addDeviceToUrl");
        sendBroadcast(intent);

    }


    private void sendSdkVersionRequest() {
        Intent intent = new Intent();
        intent.setAction("com.BroadLinkService.BroadLinkReceiver");
        intent.putExtra("command", "sdkVersion");
        sendBroadcast(intent);
    }

    final void loadDeviceList() {
        if (database != null) {
            // Rows whose device_url_id is 0 or -1 are left out. For example, rows with ids 0, -1
            // and 5 give a one-item list and the ListView is shown. If database is null, the
            // previous list is kept.
            deviceList = database.queryDevices("device_url_id != ? and device_url_id != ? ", new String[]{"0", "-1"});

        }
        // When the list is empty, the empty image and the add button replace the ListView.
        if (deviceList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        emptyImage = (ImageView) findViewById(R.id.iv_no_equipment);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doActivity(SmartFactoryEquipmentActivity.class);
            }
        });
    }


    private void sendGetCodePause() {
        Intent intent = new Intent();
        intent.setAction("com.BroadLinkService.BroadLinkReceiver");
        intent.putExtra("command", "getCodePause");
        sendBroadcast(intent);
    }

    final void refreshDeviceList() {

        Log.i("dawn", "SmartHome" + " refresh equipment list adapter mdata size " + deviceList.size());
        // The first call builds the adapter; later calls only swap in the current deviceList.
        if (equipmentAdapter != null) {
            equipmentAdapter.notifyAllData(deviceList);

        } else {
            equipmentAdapter = new SmartEquipmentListAdapter(this, deviceList, R.layout.item_smart_equipment_select, SmartHome.this);
            /**
             *     加载ListView底部布局
             */
            if (listView.getFooterViewsCount() < 1) {
                listView.addFooterView(createFooterView());
            }
            listView.setAdapter(equipmentAdapter);
        }
    }

    private View createFooterView() {
        View moreView = LayoutInflater.from(this).inflate(R.layout.view_smart_footer_add, null);
        ((TextView) moreView.findViewById(R.id.tv_add)).setText("添加");
        ImageView ivAdd = (ImageView) moreView.findViewById(R.id.iv_add);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivAdd.getLayoutParams();
        params.setMargins(ScreenUtils.dpToPx(this, 20.0F), 0, 0, 0);
        ivAdd.setLayoutParams(params);
        moreView.findViewById(R.id.line_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActivity(SmartFactoryEquipmentActivity.class);
            }
        });
        return moreView;
    }

    @Override
    public void onStudyDialogCancel() {
        Log.i("dawn", "SmartHome" + "study dialog cancel");
        equipmentAdapter.stopStudyDialog();
        // The dialog is closed locally and the broadcast service is told to stop learning.
        sendGetCodePause();
    }

    /**
     * 注册乐橙网关并检查其在线状态，在线时打开设备项
     *
     * @param device
     */
    void handleDeviceSelected(EntityDevice device) {
        // A null device comes from an empty "device" entry in the broadcast bundle and is only
        // logged.
        if (device == null) {
            Log.e("dawn", "SmartHome" + " entity device  == " + device);

        } else {
            SmartRequestLeChengPost.getInstance(SmartHome.this).addGateway(device);
            // A new gateway object is created on each selection, so the status check below queries
            // a gateway that addGateway has just registered.
            initLeChengGateway();
            boolean isOnline = isGatewayOnline(device.getMac());
            if (isOnline) {
                if (null != equipmentAdapter) {
                    equipmentAdapter.clickEquipmentItem();
                } else {
                    Log.e("dawn", "SmartHome" + "equipment list adapter == null");
                }
            } else {
                toast_short(getResources().getString(R.string.smart_toast_offline));
            }
        }
    }

    /**
     * 乐橙获取设备在线状态
     *
     * @param mac
     * @return 状态为1或2时返回true
     */
    @SuppressLint("NewApi")
    private boolean isGatewayOnline(String mac) {
        if (gatewayClass != null) {
            if (gatewayObject != null) {
                try {
                    Class<?> gatewayStatus = Constant.LeCheng_dexClassLoader.loadClass("com.guogu.ismartandroid2.aidl.GatewayStatus");
                    Method getGatewayByMac = gatewayClass.getMethod("getGatewayByMac", new Class[]{String.class});
                    Object gatewayStatusObject = getGatewayByMac.invoke(gatewayObject, new Object[]{mac});
                    Method getOnlineStatus = gatewayStatus.getMethod("getOnlineStatus");
                    int status = (Integer) getOnlineStatus.invoke(gatewayStatusObject);
                    Log.i("dawn", "SmartHome" + "lecheng device mac = " + mac + " is online status = " + status);
                    // Statuses 1 and 2 count as online, -1 and 0 as offline. Any other value, or a
                    // reflection failure, falls through to return false.
                    switch (status) {
                        case -1:
                        case 0:
                            return false;
                        case 1:
                        case 2:
                            return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    // 根据设备状态判断是否在线
    final boolean handleDeviceState(String mac, String state) {
        if (TextUtils.isEmpty(state) || TextUtils.isEmpty(mac)) {
            return false;
        }
        // Only LOCAL and REMOTE open the item; every other non-empty state shows the offline
        // toast.
        if ("LOCAL".equals(state) || "REMOTE".equals(state)) {
            if (null != equipmentAdapter) {
                equipmentAdapter.clickEquipmentItem();
            } else {
                Log.e("dawn", "SmartHome" + "equipment list adapter == null");
            }

        } else {
            toast_short(getResources().getString(R.string.smart_toast_offline));
        }
        return false;
    }

    // 初始化控件和智能家居模块
    @Override
    public void bindView() {
        setContentView(R.layout.activity_smart_home);
        super.bindView();
        // The float_show preference is set before the modules start.
        SharePrefUtils.putBoolean3("float_show", true);
        setTitle(R.drawable.ym_home_person_icon, "智能家居", R.drawable.ym_home_cloud_icon);
        ((TextView) findViewById(R.id.left_word)).setText("我的");
        ((TextView) findViewById(R.id.right_word)).setText("家庭云");

        // The broadcast service is started only when Constant.ServiceCheck is 0.
        if (Constant.ServiceCheck == 0) {
            startBroadLinkService(this);
        }
        // initSmartModules runs first, and its worker thread posts results that the handler runs
        // only after bindView returns, so initViews has set the views by then.
        initSmartModules();
        initViews();
    }

    @Override
    public void leftIconAction(View view) {
        doActivity(PersonActivity.class);
    }

    @Override
    public void rightIconAction(View view) {
        toast("本帐号暂未开通家庭云。");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if registerHomeReceiver ran.
        if (null != homeReceiver) {
            unregisterReceiver(homeReceiver);
        }
        // A pending reload is dropped so it does not touch the views after destruction.
        messageHandler.removeMessages(65539);
        ProcessUtil.dismissProgressdialog();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.error("----------------------------------");
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        messageHandler.removeMessages(65538);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from the database on every resume, and then the add-device command
        // is broadcast.
        loadDeviceList();
        refreshDeviceList();
        sendAddDeviceToUrl();
    }

    @Override
    protected void onStart() {
        Log.v("SmartHome", "onStart方法已经执行");
        SharePrefUtils.putInt3("viewTag", 1);
        // The intent is kept so that onStop can stop the same float window service that is started
        // here.
        floatWindowIntent = new Intent(this, SmartFloatWindowService.class);
        startService(floatWindowIntent);
        super.onStart();
    }

    @Override
    protected void onStop() {
        stopService(floatWindowIntent);
        super.onStop();
    }

    public void getCameraDetail(String deviceId, final String status) {
        // The facade is created only after Constant.LDSUCCESS is true. Until then, every call
        // takes the else branch and shows the offline toast.
        if (deviceFacade == null && Constant.LDSUCCESS) {
            deviceFacade = TWFacadeFactory.createDeviceFacade();
        }
        if (deviceFacade != null) {
            deviceFacade.getDeviceDetail(deviceId, new ICallbackListener<GetDeviceDetailResult>() {
                @Override
                public void onListenerResult(GetDeviceDetailResult detail) {
                    // The offline toast is shown when the detail is missing, not OK or offline; an
                    // online device shows nothing.
                    if (detail == null || !detail.isOK() || !detail.isOnline()) {
                        toast_short("摄像头现已离线，请检查设备连接状况");
                    }
                }
            });
        } else {
            toast_short("摄像头现已离线，请检查设备连接状况");
        }


    }

    protected void loginDaHua() {
        new Thread() {
            @Override
            public void run() {
                DaHuaUtil.getInstance().login(AppConfig.mobileName);
            }
        }.start();
    }

    protected void initDaHuaListener() {

    }

    public void getDaHuaCameraState(String deviceId, final String name) {
        List<String> macList = new ArrayList<String>();
        macList.add(deviceId);
        // A temporary device holding only mac and name is passed to DaHuaUtil, with messageHandler
        // as the reply target.
        EntityDevice camera = new EntityDevice();
        camera.setMac(deviceId);
        camera.setDevice_name(name);
        DaHuaUtil.getInstance().getCameraState(camera, messageHandler);

    }
}
