/*
 * Wraps the EZOpenSDK camera platform in a lazily created singleton that logs in, lists, binds,
 * unbinds, probes and Wi-Fi-configures cameras, and reports each outcome to a caller's Handler as
 * an empty message or as a message carrying device info. Login reuses the static session token
 * when one is cached; otherwise it exchanges the app's stored access_token through TransferAPI,
 * and can fall back to an SMS verification flow that ends in another login. The fetched device
 * list is reconciled with local records of device type 40: missing cameras are added through
 * AddDeviceUtil and stale records are removed through EquipDeleteTask, with results coming back to
 * this object's listener methods. Most network work runs on new plain threads, so Handler messages
 * are sent from background threads and the Handler's looper decides where they are handled.
 */
package com.melvetra.base.camera.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.smart.db.DbQuery;
import com.smart.interfaces.OnEquipAddListener;
import com.smart.interfaces.OnEquipDeleteListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ModelChange;
import com.smart.togic.EquipDeleteTask;
import com.videogo.constant.Config;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.melvetra.bean.EntityDevice;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.NetworkUtils;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 类描述：萤石平台相关操作类，单例
 * 目前需要操作的一般操作有：授权登录、获取设备列表\扫码绑定\设备状态获取
 */
public class YingShiUtil implements OnEquipAddListener, OnEquipDeleteListener, CameraInterface {
    private static final String TAG = "YINGSHI";

    private static final String WEB_URL = AppConfig.YS_WEB_URL;
    private static final String API_URL = AppConfig.YS_API_URL;
    /**
     * Assigned last in the constructor, after initLib, so every method works on an already
     * initialised SDK instance.
     */
    private EZOpenSDK ezOpenSDK;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile YingShiUtil instance = null;
    private Context mContext;
    /**
     * Shared by getCameraList and syncCameraList: syncCameraList clears it on exit, and
     * getCameraList sets it before sending UPDATELISTSUCCESS, returning early if it was already
     * set.
     */
    private boolean isSync = false;
    /**
     * Built in getCameraList with this object as delete listener; syncCameraList's delete pass
     * relies on getCameraList having created it.
     */
    private EquipDeleteTask delete;
    /**
     * Both flags make the Wi-Fi config callback handle the connected and platform-registered
     * states once each per startSetWifi run, which resets them.
     */
    private boolean isWifiConnected = false;
    private boolean isPlatConnected = false;
    /**
     * Static, so one token is shared across all callers; null means not logged in and forces a
     * token exchange.
     */
    public static String session;//萤石账号的access_token

    /**
     * The outer check skips locking once the instance exists; the inner check stops two racing
     * threads from both constructing it and running SDK initialisation twice.
     */
    public static YingShiUtil getInstance() {
        if (instance == null) {
            synchronized (YingShiUtil.class) {
                if (instance == null) {
                    instance = new YingShiUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Initialises in a fixed order: logging and P2P flags, initLib with the app key, server URLs,
     * the push service, and then caching the SDK instance.
     */
    private YingShiUtil() {
        mContext = BaseApplication.getContext();
        // 设置是否支持P2P取流(可选)
        Config.LOGGING = false;
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(true);
        // 初始化EZOpenSDK
        EZOpenSDK.initLib(BaseApplication.getInstance(), AppConfig.YS_APP_KEY, null);
        EzvizAPI.getInstance().setServerUrl(API_URL, WEB_URL);
        Log.e(TAG, "YingShiUtil initPushService");
        // The push listener only logs its result, so a failed push start does not affect
        // construction.
        EZOpenSDK.getInstance().initPushService(mContext, "YOUR_PUSH_SECRET", new EZOpenSDKListener.EZPushServerListener() {
            @Override
            public void onStartPushServerSuccess(boolean isSuccess, ErrorInfo result) {
                Log.e(TAG, "start push server " + isSuccess);
            }
        });
        ezOpenSDK = EZOpenSDK.getInstance();
    }

    /**
     * 登录萤石平台，已有token时直接使用，否则用yueme的access_token换取
     */
    @Override
    public void loginIn(boolean needRegister, final Handler handler) {
        // A cached token is reused without checking it. In this case LOGINSUCCESS is sent on the
        // caller's thread.
        if (session != null) {
            ezOpenSDK.setAccessToken(session);
            if (handler != null) {
                handler.sendEmptyMessage(LOGINSUCCESS);
            }
        } else {
            // The token exchange is a network call, so it runs on a worker thread and its messages
            // are sent from there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //先从sp中取到yueme的access_token
                    String accessToken = SharePrefUtils.getString("access_token", "");
                    try {
                        //开放平台登录换token
                        String json = TransferAPI.transfer(mContext, TransferAPI.getYSTokenJson(accessToken));
                        Log.e(TAG, "loginIn");
                        // Code 200 with non-null data caches the token in session and gives it to
                        // the SDK; 200 with null data, any code other than 10002, or a JSON error
                        // all give LOGINFAIL.
                        if (TransferAPI.paserCode(json) == 200) {
                            //转换成功
                            String ezToken = TransferAPI.paserData(json);
                            if (ezToken != null) {
                                session = ezToken;
                                Log.e(TAG, "ys login success");
                                ezOpenSDK.setAccessToken(ezToken);
                                if (handler != null) {
                                    handler.sendEmptyMessage(LOGINSUCCESS);
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(LOGINFAIL);
                                }
                            }
                        } else if (TransferAPI.paserCode(json) == 10002) {
                            //转换失败，发送短信开通业务
                            if (needRegister) {
                                // checkSms later calls loginIn with needRegister false, so a
                                // second 10002 ends in LOGINFAIL instead of restarting the SMS
                                // flow.
                                sendSms(handler);
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(LOGINFAIL);
                                }
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(LOGINFAIL);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(LOGINFAIL);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 登录获取列表的回调
     *
     * @param handler
     */
    @Override
    public void loginInWithList(final Handler handler) {
        // Unlike loginIn, the handler is used without null checks and getCameraList is chained
        // right after LOGINSUCCESS.
        if (session != null) {
            ezOpenSDK.setAccessToken(session);
            handler.sendEmptyMessage(LOGINSUCCESS);
            getCameraList(handler);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String accessToken = SharePrefUtils.getString("access_token", "");
                    // Uses the synchronous login on this worker thread, so it applies the same
                    // 200-and-non-null rule but never enters the SMS flow.
                    if (login(accessToken)) {
                        handler.sendEmptyMessage(LOGINSUCCESS);
                        getCameraList(handler);

                    } else {
                        handler.sendEmptyMessage(LOGINFAIL);
                    }
                }
            }).start();
        }
    }

    /**
     * 请求发送开通萤石服务的短信验证码
     *
     * @param handler
     */
    @Override
    public void sendSms(final Handler handler) {
        Log.e(TAG, "sendSms");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks the server to send the verification code; LOGINSMS tells the caller to
                    // collect it and pass it to checkSms.
                    String smsJson = TransferAPI.openYSServiceSmsCodeJson(SharePrefUtils.getString("access_token", ""));
                    String serviceJson = TransferAPI.transfer(mContext, smsJson);
                    if (TransferAPI.paserCode(serviceJson) == 200) {
                        handler.sendEmptyMessage(LOGINSMS);
                    } else {
                        handler.sendEmptyMessage(LOGINFAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(LOGINFAIL);
                }
            }
        }).start();
    }

    /**
     * 校验短信验证码并开通萤石服务，成功后重新登录
     *
     * @param sms
     * @param handler
     */
    @Override
    public void checkSms(final String sms, final Handler handler) {
        Log.e(TAG, "checkSms");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String openJson = TransferAPI.openYSServiceJson(SharePrefUtils.getString("access_token", ""), sms);
                    String serviceJson = TransferAPI.transfer(mContext, openJson);
                    if (TransferAPI.paserCode(serviceJson) == 200) {
                        // Success only opens the service; the follow-up loginIn obtains the token,
                        // so the caller receives LOGINSUCCESS or LOGINFAIL next.
                        loginIn(false, handler);
                    } else {
                        handler.sendEmptyMessage(CHECKSMSFAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(CHECKSMSFAIL);
                }
            }
        }).start();
    }

    /**
     * 在当前线程中同步转换token
     *
     */
    @Override
    public boolean login(String melvetraToken) {
        // Runs the exchange on the calling thread; true only when the code is 200 and the data is
        // non-null, in which case session and the SDK token are both updated.
        try {
            String json = TransferAPI.transfer(mContext, TransferAPI.getYSTokenJson(melvetraToken));
            if (TransferAPI.paserCode(json) == 200) {
                //转换成功
                String ezToken = TransferAPI.paserData(json);
                if (ezToken != null) {
                    session = ezToken;
                    ezOpenSDK.setAccessToken(session);
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void loginOut() {
        // session is cleared at once so later calls must exchange a token again, while the SDK
        // logout runs on its own thread.
        session = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ezOpenSDK.logout();
            }
        }).start();
    }

    /**
     * 获取萤石设备列表并与本地同步
     *
     * @param handler
     */
    @Override
    public void getCameraList(final Handler handler) {
        // Without a session the method returns without sending anything, so the handler receives
        // no message.
        if (session == null) {
            return;
        }
        Log.e(TAG, "ys getCameraList");
        // A fresh delete task for each listing, with this object as listener so equipDeleteSuccess
        // refreshes the home screen.
        delete = new EquipDeleteTask(mContext, null, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requests page 0 with up to 40 devices; only the devices returned here take
                    // part in the sync below.
                    List<EZDeviceInfo> deviceList = ezOpenSDK.getDeviceList(0, 40);
                    // GETLISTSUCCESS is sent before the sync, so local records may still be
                    // changing when the caller handles it.
                    handler.sendEmptyMessage(GETLISTSUCCESS);
                    syncCameraList(deviceList);
                    if (isSync) {
                        return;
                    } else {
                        isSync = true;
                    }
                    handler.sendEmptyMessage(UPDATELISTSUCCESS);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void syncCameraList(@NonNull final List<?> cameraList) {
        // The element type is checked on the first entry only; an empty list skips both passes and
        // leaves local records untouched.
        Log.i(TAG, "ys syncCameraList size:" + cameraList.size());
        if (!cameraList.isEmpty() && cameraList.get(0) instanceof EZDeviceInfo) {
            List<EZDeviceInfo> ezCameraList = (ArrayList<EZDeviceInfo>) cameraList;
            // Local cameras are the DBLocalEquipModel rows whose device_type_id is 40, the same
            // type that addCamera passes to AddDeviceUtil.
            List<DBLocalEquipModel> dbCameraList = DbQuery.query(DBLocalEquipModel.class, "device_type_id", "40");
            //添加本地不存在的萤石服务器上已存在的设备
            if (ezCameraList.size() > 0) {
                // Add pass: a platform device counts as missing when no local row's converted mac
                // equals its serial; for example, with local macs B and C, serial A is added and
                // serial B is not.
                for (int i = 0; i < ezCameraList.size(); i++) {
                    boolean needAdd = true;
                    if (dbCameraList != null) {
                        for (int n = 0; n < dbCameraList.size(); n++) {
                            DBLocalEquipModel d = dbCameraList.get(n);
                            EntityDevice equip = ModelChange.ModelToEntity(d);
                            if (equip != null && ezCameraList.get(i).getDeviceSerial().equals(equip.getMac())) {
                                needAdd = false;
                            }
                        }
                    }
                    Log.i(TAG, "ys getDeviceType：" + ezCameraList.get(i).getDeviceType());
                    Log.i(TAG, "ys getCategory：" + ezCameraList.get(i).getCategory());
                    // Only categories starting with C2 are added, and the results arrive through
                    // this object's OnEquipAddListener methods.
                    if (needAdd && (ezCameraList.get(i).getCategory().startsWith("C2") || ezCameraList.get(i).getCategory().startsWith("C2S"))) {
                        addCamera(ezCameraList.get(i).getDeviceSerial(), 0);
                    }
                }
            }
            //删除服务器上没有的本地设备
            if (dbCameraList != null && dbCameraList.size() > 0) {
                // Delete pass: a local row whose mac matches no platform serial is handed to the
                // delete task, and afterDeleteBrand is called directly with a success result for
                // that row.
                for (DBLocalEquipModel d : dbCameraList) {
                    boolean needDelete = true;
                    for (EZDeviceInfo camera : ezCameraList) {
                        EntityDevice equip = ModelChange.ModelToEntity(d);
                        if (equip != null && equip.getMac().equals(camera.getDeviceSerial())) {
                            needDelete = false;
                        }
                    }
                    if (needDelete) {
                        delete.setEquip(d);
                        delete.afterDeleteBrand("success", d);
                    }
                }
            }
        }
        // Reset on every exit, including input that is empty or of another element type.
        isSync = false;
    }

    /**
     * 检测设备网络连接状态
     *
     * @param handler
     */
    public void checkCameraState(final String deviceSerial, final Handler handler) {
        // A successful probe leaves code at 0 and sends SETSEVRVESSUCCESS; otherwise the
        // exception's error code picks the message, and any unlisted code falls back to
        // STARTSETWIFI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                try {
                    ezOpenSDK.probeDeviceInfo(deviceSerial);
                } catch (BaseException e) {
                    e.printStackTrace();
                    code = e.getErrorCode();
                }
                Log.e(TAG, "code:" + code);
                if (code == 0) {
                    handler.sendEmptyMessage(SETSEVRVESSUCCESS);
                } else if (code == 120002 || code == 2000) {
                    handler.sendEmptyMessage(STARTSETWIFI);
                } else if (code == 120020) {
                    handler.sendEmptyMessage(ADDFIRMSUCCESS);
                    // For this code the device is also added to the local server, so ADDSUCCESS or
                    // ADDPLATFORMFAIL follows ADDFIRMSUCCESS on the same handler.
                    addCamera(deviceSerial, 0, handler);
                } else if (code == 120022 || code == 120024) {
                    handler.sendEmptyMessage(ADDOTHER);
                } else if (code == 120029) {
                    handler.sendEmptyMessage(STARTSETWIFI);
                } else {
                    handler.sendEmptyMessage(STARTSETWIFI);
                }
            }
        }).start();
    }

    /**
     * 从萤石服务器获取设备状态
     *
     * @param device  含有deviceSerial和deviceName
     * @param handler
     */
    @Override
    public void getCameraState(final EntityDevice device, final Handler handler) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Without a session a synchronous login is tried first; if it fails the thread
                // returns and the handler gets no message.
                if (session == null) {
                    //检测token是否生效
                    if (!login(SharePrefUtils.getString("access_token", ""))) {
                        return;
                    }
                }
                EZDeviceInfo camera = null;
                try {
                    camera = ezOpenSDK.getDeviceInfo(device.getMac());
                } catch (BaseException e) {
                    e.printStackTrace();
                }

                // Only status 1 counts as online; a null result after an exception, or any other
                // status, sends CAREMAOFFLINE. The online message carries the SDK object renamed
                // to the locally stored device name.
                if (camera != null && camera.getStatus() == 1) {
                    camera.setDeviceName(device.getDevice_name());
                    Message message = new Message();
                    message.what = CAREMAONLINE;
                    message.obj = camera;
                    handler.sendMessage(message);
                    return;
                }
                handler.sendEmptyMessage(CAREMAOFFLINE);
            }
        }).start();
    }

    /**
     * Builds a minimal EntityDevice, since the other overload reads only its mac and device name.
     */
    public void getCameraState(String mac, String deviceName, Handler handler) {
        EntityDevice device = new EntityDevice();
        device.setMac(mac);
        device.setDevice_name(deviceName);
        getCameraState(device, handler);
    }


    /**
     * 设置设备连接wifi（配网）
     *
     * @param mac
     * @param handler
     */
    public void startSetWifi(final String mac, final Handler handler) {
        // Both guards are reset so the new run can report Wi-Fi connection and platform
        // registration once each.
        isWifiConnected = false;
        isPlatConnected = false;
        // The timeout is queued before config starts, so SETWIFIOUTTIME arrives after 60 s unless
        // platform registration or stopBindCamera removes it.
        startTimer(handler);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any earlier config run is stopped before a new one begins.
                ezOpenSDK.stopConfigWiFi();
                Log.e(TAG, "yingshi startConfigWifi");
                // The SSID and password come from the phone's current Wi-Fi through NetworkUtils.
                ezOpenSDK.startConfigWifi(mContext, mac, NetworkUtils.getWifiSsid(), NetworkUtils.getWifiPassword(), new EZOpenSDKListener.EZStartConfigWifiCallback() {
                    @Override
                    public void onStartConfigWifiCallback(EZConstants.EZWifiConfigStatus status) {
                        if (status.getStatus() == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING.getStatus()) {
                            // 连接中，不做处理
                        } else if (status.getStatus() == EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED.getStatus()) {
                            if (isWifiConnected) {
                                return;
                            } else {
                                isWifiConnected = true;
                            }
                            Log.e(TAG, "接收到设备连接上wifi信息");
                            // Wi-Fi connection stops the SDK config but leaves the timeout queued;
                            // only platform registration or stopBindCamera clears it.
                            stopSetWifi();
                            handler.sendEmptyMessage(SETWIFISUCCESS);
                        } else if (status.getStatus() == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED.getStatus()) {
                            if (isPlatConnected) {
                                return;
                            } else {
                                isPlatConnected = true;
                            }
                            Log.e(TAG, "接收到设备连接上PLAT信息");
                            // Platform registration clears the timeout before success is reported,
                            // so a late SETWIFIOUTTIME cannot follow it.
                            stopTimer(handler);
                            handler.sendEmptyMessage(SETSEVRVESSUCCESS);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Only the thread start is synchronized; the SDK stop itself runs on a new thread.
     */
    public synchronized void stopSetWifi() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ezOpenSDK.stopConfigWiFi();
            }
        }).start();
    }

    // 配网超时计时
    private void startTimer(Handler handler) {
        // 60000 ms is one minute.
        handler.sendEmptyMessageDelayed(SETWIFIOUTTIME, 60000);
    }

    private void stopTimer(Handler handler) {
        // Removes every pending SETWIFIOUTTIME message on this handler.
        handler.removeMessages(SETWIFIOUTTIME);
    }

    /**
     * 绑定萤石设备
     *
     * @param deviceSerial
     * @param verifyCode
     * @param handler
     */
    @Override
    public void bindCamera(final String deviceSerial, final String verifyCode, int type, final Handler handler) {
        // type is not used; the bind runs on a worker thread, and a JSONException becomes ADDFAIL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bindCameraInThread(deviceSerial, verifyCode, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ADDFAIL);
                }
            }
        }).start();
    }

    private void bindCameraInThread(String deviceSerial, String verifyCode, Handler handler) throws
            JSONException {
        try {
            // The platform bind must succeed before the local server add, whose outcome then
            // arrives as ADDSUCCESS or ADDPLATFORMFAIL.
            if (ezOpenSDK.addDevice(deviceSerial, verifyCode)) {
                addCamera(deviceSerial, 0, handler);
            } else {
                handler.sendEmptyMessage(ADDFAIL);
            }
        } catch (BaseException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(ADDFAIL);
        }
    }

    /**
     * 解绑萤石设备
     *
     * @param deviceSerial
     * @param handler
     */
    @Override
    public void unbindCamera(final String deviceSerial, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the boolean overload on a worker thread and maps its result to DELSUCCESS
                // or DELFAIL.
                if (unbindCamera(deviceSerial)) {
                    handler.sendEmptyMessage(DELSUCCESS);
                } else {
                    handler.sendEmptyMessage(DELFAIL);
                }
            }
        }).start();
    }

    @Override
    public boolean unbindCamera(String deviceSerial) {
        try {
            return ezOpenSDK.deleteDevice(deviceSerial);
        } catch (BaseException e) {
            e.printStackTrace();
            // Error code 120018 is treated as a successful unbind; any other SDK error returns
            // false.
            return e.getErrorCode() == 120018;
        }
    }

    /**
     * 本地服务器添加萤石设备
     *
     * @param deviceSerial
     * @param type
     */
    @Override
    public boolean addCamera(String deviceSerial, int type) {
        // The outcome goes to this object's listener methods, so true only means the request was
        // started; type is not used.
        AddDeviceUtil.addCamera(mContext, 40, deviceSerial, this);
        return true;
    }

    public void addCamera(String deviceSerial, int type, final Handler handler) {
        // tokenError and equipAddFailure both map to ADDPLATFORMFAIL, so the caller cannot tell
        // them apart.
        AddDeviceUtil.addCamera(mContext, 40, deviceSerial, new OnEquipAddListener() {
            @Override
            public void tokenError() {
                handler.sendEmptyMessage(ADDPLATFORMFAIL);
            }

            @Override
            public void equipAddSuccess() {
                handler.sendEmptyMessage(ADDSUCCESS);
            }

            @Override
            public void equipAddFailure() {
                handler.sendEmptyMessage(ADDPLATFORMFAIL);
            }
        });
    }

    @Override
    public void stopBindCamera(Handler handler) {
        // Cancels the pending timeout on the given handler and stops SDK Wi-Fi config; a timeout
        // queued on a different handler stays pending.
        stopTimer(handler);
        stopSetWifi();
    }

    @Override
    public void startPushService() {
        Log.e(TAG, "startPushService");
        ezOpenSDK.startPushService();
    }

    @Override
    public void stopPushService() {
        Log.e(TAG, "stopPushService");
        ezOpenSDK.stopPushService();
    }

    /**
     * Returns the capture URL from the SDK, or null when the SDK throws.
     */
    public String getCoverUrl(String deviceSerial, int channel) {
        try {
            return ezOpenSDK.captureCamera(deviceSerial, channel);
        } catch (BaseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exposes the shared SDK instance, so other code uses the same initialised object and access
     * token.
     */
    public EZOpenSDK getEZOpenSdk() {
        return ezOpenSDK;
    }


    /**
     * Add results from addCamera's two-argument form land here: token errors and failures are
     * ignored, while success refreshes the home screen.
     */
    @Override
    public void tokenError() {

    }

    @Override
    public void equipAddSuccess() {
        ActivityNavUtils.refreshHome(mContext);
    }

    @Override
    public void equipAddFailure() {

    }

    /**
     * Delete results come from the EquipDeleteTask built in getCameraList; success refreshes the
     * home screen and failure is ignored.
     */
    @Override
    public void equipDeleteSuccess() {
        ActivityNavUtils.refreshHome(mContext);
    }

    @Override
    public void equipDeleteFailure() {

    }
}
