/*
 * Connects the app's camera screens to a remote camera cloud through LCOpenSDK_Api. It obtains a
 * user token, then lists, binds, unbinds and checks cameras, reads alarm messages and local
 * recordings, and switches alarm plans. Nearly every public method starts a worker thread, sends
 * its call through the private request helper, and reports back by posting Handler message codes
 * or calling a listener, so callers always get results asynchronously. Every request built here
 * carries the static session token, so a login must succeed before the other calls return data.
 * Cloud camera lists are mirrored into the local equipment database, and a Wi-Fi pairing flow
 * polls the cloud until the camera comes online.
 */
package com.melvetra.base.camera.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
import com.melvetra.config.AppConfig;
import com.melvetra.base.camera.dahua.bean.BindDeviceInfoChannelsElement;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.dahua.bean.DeviceListDevicesElement;
import com.melvetra.base.camera.dahua.bean.DhMessageInfo;
import com.melvetra.base.camera.dahua.bean.GetAlarmMessageAlarmsElement;
import com.melvetra.base.camera.dahua.bean.ResultBean;
import com.melvetra.base.camera.dahua.dex.BaseRequest;
import com.melvetra.base.camera.dahua.dex.BaseResponse;
import com.melvetra.base.camera.dahua.dex.BindDevice;
import com.melvetra.base.camera.dahua.dex.BindDeviceInfo;
import com.melvetra.base.camera.dahua.dex.BindDeviceInfoResponse;
import com.melvetra.base.camera.dahua.dex.CheckDeviceBindOrNot;
import com.melvetra.base.camera.dahua.dex.CheckDeviceBindOrNotResponse;
import com.melvetra.base.camera.dahua.dex.DeviceList;
import com.melvetra.base.camera.dahua.dex.DeviceListResponse;
import com.melvetra.base.camera.dahua.dex.DeviceOnline;
import com.melvetra.base.camera.dahua.dex.DeviceOnlineResponse;
import com.melvetra.base.camera.dahua.dex.GetAlarmMessage;
import com.melvetra.base.camera.dahua.dex.GetAlarmMessageResponse;
import com.melvetra.base.camera.dahua.dex.LCOpenSDK_Api;
import com.melvetra.base.camera.dahua.dex.LCOpenSDK_ConfigWifi;
import com.melvetra.base.camera.dahua.dex.ModifyDeviceAlarmPlan;
import com.melvetra.base.camera.dahua.dex.ModifyDeviceAlarmStatus;
import com.melvetra.base.camera.dahua.dex.QueryLocalRecords;
import com.melvetra.base.camera.dahua.dex.QueryLocalRecordsResponse;
import com.melvetra.base.camera.dahua.dex.RulesElement;
import com.melvetra.base.camera.dahua.dex.SetStorageStrategy;
import com.melvetra.base.camera.dahua.dex.UnBindDevice;
import com.melvetra.base.camera.dahua.util.OpenApiHelper;
import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.interfaces.CheckLocalRecordListener;
import com.melvetra.base.camera.interfaces.MessageListener;
import com.melvetra.base.camera.interfaces.SetAlarmPlanListener;
import com.melvetra.bean.EntityDevice;
import com.melvetra.interfac.CheckAlamePlanListener;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.NetworkUtils;
import com.melvetra.utils.ActivityNavUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lazily created singleton that also acts as its own add and delete listener, so platform add and
 * delete results for its own calls come back to equipAddSuccess and equipDeleteSuccess.
 */
public class DaHuaUtil implements OnEquipAddListener, OnEquipDeleteListener, CameraInterface {
    private final static String mAppId = "YOUR_APP_ID";
    private final static String mAppSecret = "YOUR_APP_SECRET";
    /**
     * Read once when the class loads and handed to the SDK in the constructor, so a later change
     * to AppConfig.lechangeHost has no effect.
     */
    private final static String mHost = AppConfig.lechangeHost;
    private final static String TAG = "DAHUA";
    /**
     * The volatile field lets the double-checked locking in getInstance work: no thread can see a
     * reference to a half-built instance.
     */
    private static volatile DaHuaUtil instance = null;
    private static final int CHECK_ONLINE = 0;
    /**
     * Shared by all threads. Null means not logged in, and loginOut only clears it. Each request
     * copies the value when the request is built, so a request started before login carries
     * whatever value the field held at that moment.
     */
    public static String session;
    Context mContext;
    Handler mHandler;
    /**
     * Set while getCameraList is writing the cloud list into the database, so two overlapping list
     * fetches never run the add and delete passes together. It is only read or written under the
     * instance lock.
     */
    boolean isSync = false;
    /**
     * startSetWifi resets it to 12, and each checkOnline call lowers it by one, stopping at zero.
     */
    int retryCount = 12;
    /**
     * The pairing poll goes on only while this is true. startSetWifi sets it and stopBindCamera
     * clears it.
     */
    boolean onSetWifi = false;
    /**
     * SimpleDateFormat is not thread-safe, so checkLocalRecords formats with it only inside
     * synchronized(sdf).
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Runs exactly once. It sets up the SDK with the application context, so the singleton never
     * holds on to an Activity.
     */
    private DaHuaUtil() {
        mContext = BaseApplication.getContext();
        LCOpenSDK_Api.initOpenApi(mContext);
        LCOpenSDK_Api.setHost(mHost);
    }

    public static DaHuaUtil getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DaHuaUtil.class) {
                if (instance == null) {
                    instance = new DaHuaUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void loginIn(final boolean registerAccount, final Handler handler) {
        Log.e(TAG, "loginIn ");
        // A cached token skips the network entirely, and LOGINSUCCESS is posted straight from the
        // calling thread.
        if (session != null) {
            handler.obtainMessage(LOGINSUCCESS).sendToTarget();
            return;
        }
        Log.e(TAG, "loginIn ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultBean bean = OpenApiHelper.getUserToken(mHost, AppConfig.userAccount, mAppId, mAppSecret);
                Log.e(TAG, "loginIn code:" + bean.getCode());
                switch (bean.getCode()) {
                    case 1://账号未注册
                        // An unregistered account with registerAccount true starts SMS binding.
                        // sendSms posts LOGINSMS, the caller gathers the code and calls checkSms,
                        // and a successful bind re-enters loginIn with false, so a second miss
                        // ends in LOGINFAIL and does not loop.
                        if (registerAccount) {
                            sendSms(handler);
                        } else {
                            handler.sendEmptyMessage(LOGINFAIL);
                        }
                        break;
                    case 0:
                        session = bean.getResult();
                        handler.sendEmptyMessage(LOGINSUCCESS);
                        break;
                    case -1:
                    default:
                        handler.sendEmptyMessage(LOGINFAIL);
                        break;
                }

            }
        }).start();
    }

    @Override
    public void loginInWithList(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the cached token or logs in synchronously on this worker thread. When login
                // fails nothing is posted, so the handler hears neither success nor failure.
                // getCameraList then starts yet another thread.
                if (session != null || login(AppConfig.userAccount)) {
                    handler.obtainMessage(LOGINSUCCESS).sendToTarget();
                    getCameraList(handler);
                }
            }
        }).start();
    }

    @Override
    public boolean login(String userName) {
        Log.e(TAG, "login");
        // Blocks on the network, so it must run off the main thread. The token is requested for
        // AppConfig.userAccount. session is replaced only on code 0; on failure any earlier token
        // is left in place.
        ResultBean bean = OpenApiHelper.getUserToken(mHost, AppConfig.userAccount, mAppId, mAppSecret);
        Log.e(TAG, "login:" + bean.getCode());
        if (bean.getCode() != 0) {
            return false;
        }
        session = bean.getResult();
        return true;
    }

    @Override
    public void sendSms(final Handler handler) {
        Log.e(TAG, "sendSms");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultBean bean = OpenApiHelper.userBindSms(mHost, AppConfig.userAccount, mAppId, mAppSecret);
                Log.e(TAG, "sendSms code:" + bean.getCode());
                if (bean.getCode() != 0) {
                    handler.sendEmptyMessage(LOGINFAIL);
                } else {
                    handler.sendEmptyMessage(LOGINSMS);
                }
            }
        }).start();

    }

    @Override
    public void checkSms(final String code, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Binds the account with the user's SMS code. On success it calls loginIn(false,
                // handler), which posts LOGINSUCCESS or LOGINFAIL to the same handler.
                ResultBean bean = OpenApiHelper.userBind(mHost, AppConfig.userAccount, mAppId, mAppSecret, code);
                if (bean.getCode() != 0) {
                    handler.sendEmptyMessage(CHECKSMSFAIL);
                } else {
                    loginIn(false, handler);
                }
            }
        }).start();
    }

    @Override
    public void loginOut() {
        // Drops only the local token; nothing is sent to the cloud.
        session = null;
    }

    @Override
    public void getCameraList(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceList req = new DeviceList();
                req.setData("token", session);
                // The range string "1-20" is sent as given. The database sync below works only
                // with the devices returned for that range.
                req.setData("queryRange", "1-20");
                RetObject ret = request(req);
                Log.e(TAG, "getCameraList + mErrorCode:" + ret.mErrorCode);
                DeviceListResponse resp = new DeviceListResponse(ret.resp);
                Object o = resp.getData("devices");
                Log.e(TAG, "getCameraList devices" + o);
                // When the request fails, or devices is missing or not a List, the thread ends
                // without posting any message.
                if (o != null && o instanceof List) {
                    Log.e(TAG, "getCameraList success");
                    List<DeviceBean> list = new DeviceListDevicesElement().changeList((List) o);
                    // GETLISTSUCCESS goes out before the database sync, so it is sent even when
                    // the sync is skipped. UPDATELISTSUCCESS follows only when this thread
                    // actually ran the sync.
                    handler.sendEmptyMessage(GETLISTSUCCESS);
                    synchronized (DaHuaUtil.this) {
                        // If another thread is already syncing, this one returns after
                        // GETLISTSUCCESS and neither syncs nor posts UPDATELISTSUCCESS.
                        if (isSync) return;
                        isSync = true;
                    }
                    // Runs outside the lock, so the slow database and add work never holds the
                    // instance monitor. Other threads only check the flag.
                    syncCameraList(list);
                    synchronized (DaHuaUtil.this) {
                        isSync = false;
                    }
                    handler.sendEmptyMessage(UPDATELISTSUCCESS);
                }

            }
        }).start();
    }

    @Override
    public void syncCameraList(@NonNull List<?> deviceLists) {

        // An empty list, or one whose first element is not a DeviceBean, does nothing. So an empty
        // cloud list never deletes local cameras.
        if (!deviceLists.isEmpty() && deviceLists.get(0) instanceof DeviceBean) {
            // The cast checks for ArrayList at run time, so any other List implementation throws
            // ClassCastException here.
            List<DeviceBean> lists = (ArrayList<DeviceBean>) deviceLists;
            EquipDeleteTask task = new EquipDeleteTask(mContext, null, this);
            // Loads the local rows whose device_type_id is "44", the same type number that
            // addCamera passes when it adds a camera. Rows are matched to cloud devices by MAC,
            // which holds the cloud deviceId.
            List<DBLocalEquipModel> dbEquips = DbQuery.query(DBLocalEquipModel.class, "device_type_id", "44");
            if (lists.size() > 0) {
                // Add pass. Example: cloud [A, B] and local [B, C]. A has no local MAC match and
                // is added, B is kept, and C is left for the delete pass below.
                for (int j = 0; j < lists.size(); j++) {
                    boolean needAdd = true;
                    if (dbEquips != null) {
                        for (int i = 0; i < dbEquips.size(); i++) {
                            EntityDevice equip = ModelChange.ModelToEntity(dbEquips.get(i));
                            // A row that fails to convert is skipped here, so it never blocks
                            // adding a cloud device.
                            if (equip == null) continue;
                            if (lists.get(j).getDeviceId().equals(equip.getMac())) {
                                needAdd = false;
                            }
                        }
                    }
                    if (needAdd) {
                        // addCamera uses this object as the listener, so each successful add
                        // refreshes the home screen through equipAddSuccess.
                        addCamera(lists.get(j).getDeviceId(), 0);
                    }
                }
            }


            // Delete pass. A local row with no matching cloud deviceId is removed, so C in the
            // example above goes here.
            if (dbEquips != null && dbEquips.size() > 0) {
                for (DBLocalEquipModel dbEquip : dbEquips) {
                    boolean doDelete = true;
                    for (DeviceBean device : lists) {
                        EntityDevice equip = ModelChange.ModelToEntity(dbEquip);
                        // A row that fails to convert skips every comparison, so doDelete stays
                        // true and that row is always deleted.
                        if (equip == null) continue;
                        if (equip.getMac().equals(device.getDeviceId())) {
                            doDelete = false;
                        }

                    }
                    if (doDelete) {
                        task.setEquip(dbEquip);
                        // Calls afterDeleteBrand directly with "success" on a task built with this
                        // object as its delete listener. No cloud unbind request is sent.
                        task.afterDeleteBrand("success", dbEquip);
                    }
                }
            }
        }
    }

    @Override
    public void getCameraState(final EntityDevice device, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BindDeviceInfo req = new BindDeviceInfo();
                req.setData("token", session);
                // The local device's MAC field carries the cloud deviceId.
                req.setData("deviceId", device.getMac());
                RetObject ret = request(req);
                BindDeviceInfoResponse resp = new BindDeviceInfoResponse(ret.resp);

                Log.e(TAG, "getCaremaState :" + device.getMac());
                // Any request failure is reported as CAREMAOFFLINE, exactly like a camera that
                // really is offline.
                if (ret.mErrorCode != 0) {
                    handler.sendEmptyMessage(CAREMAOFFLINE);
                    Log.e(TAG, "getCaremaState mErrorCode:" + ret.mErrorCode);
                } else {
                    Object status = resp.getData("status");
                    Object deviceId = resp.getData("deviceId");
                    // The camera counts as online only when status is the Integer 1 and deviceId
                    // is a String. The message carries a DeviceBean with the cloud id and the
                    // local device name.
                    if (status != null && status instanceof Integer && ((int) status) == 1 && deviceId != null && deviceId instanceof String) {
                        Message msg = new Message();
                        DeviceBean deviceBean = new DeviceBean();
                        deviceBean.setDeviceId((String) deviceId);
                        deviceBean.setName(device.getDevice_name());
                        msg.what = CAREMAONLINE;
                        msg.obj = deviceBean;
                        handler.sendMessage(msg);
                        Log.e(TAG, "getCaremaState CAREMAONLINE");
                    } else {
                        handler.sendEmptyMessage(CAREMAOFFLINE);
                        Log.e(TAG, "getCaremaState status:" + status);
                    }
                }
            }
        }).start();
    }


    /**
     * Decides the next pairing step from two cloud calls. Unbound and online gives
     * SETSEVRVESSUCCESS. Unbound and offline, or bound to this account and offline, gives
     * STARTSETWIFI. Bound to this account and online gives ADDFIRMSUCCESS and then a platform add.
     * Bound to another account gives ADDOTHER. Any failed or malformed reply gives ADDFAIL.
     */
    public void checkCaremaState(final String devcieID, final Handler handler) {
        Log.e(TAG, "checkCaremaState");
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceOnline req = new DeviceOnline();
                req.setData("token", session);
                req.setData("deviceId", devcieID);
                RetObject ret = request(req);
                DeviceOnlineResponse resp = new DeviceOnlineResponse(ret.resp);
                Object onlineRet = resp.getData("onLine");
                boolean isOnline = false;
                if (ret.mErrorCode == 0 && onlineRet != null && onlineRet instanceof String) {
                    // onLine comes back as a String, and only "1" means online.
                    isOnline = ((String) onlineRet).equals("1");
                    CheckDeviceBindOrNot req1 = new CheckDeviceBindOrNot();
                    req1.setData("token", session);
                    req1.setData("deviceId", devcieID);
                    RetObject ret1 = request(req1);
                    CheckDeviceBindOrNotResponse resp1 = new CheckDeviceBindOrNotResponse(ret1.resp);
                    Object isBind = resp1.getData("isBind");
                    Object isMine = resp1.getData("isMine");
                    // Both flags must be Booleans in a successful reply; anything else ends in
                    // ADDFAIL.
                    if (ret1.mErrorCode == 0 && isBind != null && isBind instanceof Boolean && isMine != null && isMine instanceof Boolean) {
                        boolean bind = ((boolean) isBind);
                        boolean mine = ((boolean) isMine);
                        Log.e(TAG, "checkCaremaState isBind:" + bind + " isMine:" + mine);
                        if (!bind) {
                            if (isOnline) {
                                handler.sendEmptyMessage(SETSEVRVESSUCCESS);
                            } else {
                                handler.sendEmptyMessage(STARTSETWIFI);
                            }
                        } else {
                            if (mine) {
                                if (isOnline) {
                                    handler.sendEmptyMessage(ADDFIRMSUCCESS);
                                    addCarema(devcieID, 0, handler);
                                } else {
                                    handler.sendEmptyMessage(STARTSETWIFI);
                                }
                            } else {
                                handler.sendEmptyMessage(ADDOTHER);
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(ADDFAIL);
                    }

                } else {
                    handler.sendEmptyMessage(ADDFAIL);
                }
            }
        }).start();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread with
     * a prepared Looper, such as the main thread. Each call replaces the mHandler field and resets
     * the retry counter.
     */
    public void startSetWifi(final String devcieID, final Handler handler) {
        Log.e(TAG, "startSetWifi");
        retryCount = 12;
        onSetWifi = true;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e(TAG, "startSetWifi msg.what" + msg.what);
                switch (msg.what) {
                    // When the config SDK posts message 1000, the handler stops the broadcast,
                    // tells the caller SETWIFISUCCESS, and posts CHECK_ONLINE to itself at once to
                    // start polling.
                    case 1000:

                        Log.d(TAG, "无线配对...");
                        stopSetWifi(handler);
                        handler.sendEmptyMessage(SETWIFISUCCESS);
                        this.sendEmptyMessage(CHECK_ONLINE);
                        break;
                    case CHECK_ONLINE:
                        //定时向服务器确认是否配网成功
                        if (onSetWifi) {
                            checkOnline(devcieID, handler, this);
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
        };

        Log.e(TAG, "startSetWifi configWifiStart");
        // The capabilities string can be null when the phone is not connected to that SSID or the
        // SSID is not in the scan results.
        LCOpenSDK_ConfigWifi.configWifiStart(devcieID, NetworkUtils.getWifiSsid(), NetworkUtils.getWifiPassword(),
                getWifiCapabilities(NetworkUtils.getWifiSsid()), mHandler);
    }

    /**
     * The parameter mHandler is the caller's handler and hides the field of the same name;
     * mhandler is the polling handler from startSetWifi. An online reply posts SETSEVRVESSUCCESS
     * and stops the loop by not rescheduling. Every other result, including a failed request,
     * posts CHECK_ONLINE again 5000 ms later.
     */
    protected void checkOnline(final String devcieID, final Handler mHandler, final Handler mhandler) {
        if (retryCount > 0) {
            retryCount--;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceOnline req = new DeviceOnline();
                req.setData("token", session);
                req.setData("deviceId", devcieID);
                RetObject ret = request(req);
                DeviceOnlineResponse resp = new DeviceOnlineResponse(ret.resp);
                Object onlineRet = resp.getData("onLine");
                boolean isOnline = false;
                if (ret.mErrorCode == 0 && onlineRet != null && onlineRet instanceof String) {
                    isOnline = ((String) onlineRet).equals("1");
                    if (isOnline) {
                        Log.e(TAG, "checkOnline online");
                        mHandler.sendEmptyMessage(SETSEVRVESSUCCESS);
                    } else {
                        Log.e(TAG, "checkOnline offline");
                        mhandler.sendEmptyMessageDelayed(CHECK_ONLINE, 5 * 1000);
                    }
                } else {
                    Log.e(TAG, "checkOnline offline");
                    mhandler.sendEmptyMessageDelayed(CHECK_ONLINE, 5 * 1000);
                }
            }
        }).start();
    }


    public void stopSetWifi(Handler handler) {
        // Only halts the SDK broadcast and leaves onSetWifi alone. That is why the 1000 branch can
        // stop the broadcast and still keep polling.
        LCOpenSDK_ConfigWifi.configWifiStop();
    }

    @Override
    public boolean addCamera(String mac, int equip_id) {
        // Always returns true. The real result arrives later through this object's equipAddSuccess
        // or equipAddFailure.
        AddDeviceUtil.addCamera(mContext, 44, mac, this);
        return true;
    }


    @Override
    public void bindCamera(final String id, String mac, int equip_id, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BindDevice req = new BindDevice();
                req.setData("token", session);
                req.setData("deviceId", id);
                // Binding sends an empty code. On success the camera is also added to the
                // platform, which posts ADDSUCCESS or ADDPLATFORMFAIL.
                req.setData("code", "");
                RetObject ret = request(req, 5000);
                if (ret.mErrorCode != 0) {
                    handler.sendEmptyMessage(ADDFAIL);
                } else {
                    handler.sendEmptyMessage(ADDFIRMSUCCESS);
                    addCarema(id, 0, handler);
                }
            }
        }).start();
    }

    @Override
    public void stopBindCamera(Handler Handler) {
        onSetWifi = false;
        stopSetWifi(Handler);
    }

    @Override
    public void unbindCamera(final String deviceId, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Calls the blocking overload below on this worker thread.
                if (unbindCamera(deviceId)) {
                    handler.sendEmptyMessage(DELSUCCESS);
                } else {
                    handler.sendEmptyMessage(DELFAIL);
                }
            }
        }).start();

    }


    @Override
    public boolean unbindCamera(String deviceId) {
        UnBindDevice req = new UnBindDevice();
        req.setData("token", session);
        req.setData("deviceId", deviceId);
        RetObject ret = request(req, 5000);
        return ret.mErrorCode == 0;
    }


    public void getMessageList(final String deviceId, final MessageListener linsener) {
        // A new formatter is made for each call, so it is never shared between threads.
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        new Thread(new Runnable() {
            @Override
            public void run() {

                GetAlarmMessage req = new GetAlarmMessage();
                req.setData("token", session);
                // The window is the current local calendar day, from 00:00:00 to 23:59:59, for
                // channel 0, asking for up to 20 alarms.
                req.setData("beginTime", df.format(new Date()) + " 00:00:00");
                req.setData("endTime", df.format(new Date()) + " 23:59:59");
                req.setData("channelId", String.valueOf(0));
                req.setData("count", "20");
                req.setData("deviceId", deviceId);
                RetObject ret = request(req);
                GetAlarmMessageResponse resp = new GetAlarmMessageResponse(ret.resp);
                // The listener is checked only after the request, so a null listener still sends
                // the call and simply gets no result.
                if (linsener == null) return;
                if (ret.mErrorCode != 0) {
                    linsener.onFail();
                } else {

                    Object o = resp.getData("alarms");
                    // Only a null alarms value returns here. A value that is not a List goes past
                    // this check and reaches noDate in the else branch below.
                    if (o == null && !(o instanceof List)) {
                        linsener.noDate();
                        return;
                    }

                    Object o1 = resp.getData("alarms");
                    GetAlarmMessageAlarmsElement element = new GetAlarmMessageAlarmsElement();
                    if (o1 instanceof List) {
                        List<DhMessageInfo> infos = element.changeList((List) o1);
                        if (infos.size() > 0) {
                            linsener.onSuccess(infos);
                        } else linsener.noDate();
                    } else {
                        linsener.noDate();
                    }

                }
            }
        }).start();
    }


    /**
     * time is in epoch milliseconds, and the window is ±5 s around it. For example, T becomes
     * beginTime T-5000 and endTime T+5000, a 10 s span. Only the first returned record is passed
     * to onSuccess.
     */
    public void checkLocalRecords(final long time, final String deviceId, final CheckLocalRecordListener checkLocalRecordListener) {
        if (checkLocalRecordListener == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                QueryLocalRecords req3 = new QueryLocalRecords();
                req3.setData("token", session);
                req3.setData("queryRange", "1-2");
                req3.setData("deviceId", deviceId);
                req3.setData("channelId", "0");
                synchronized (sdf) {
                    req3.setData("beginTime", sdf.format(time - 5 * 1000));
                    req3.setData("endTime", sdf.format(time + 5 * 1000));
                }
                RetObject ret = request(req3);
                QueryLocalRecordsResponse resp = new QueryLocalRecordsResponse(ret.resp);
                Object setPlanStatus = resp.getData("records");
                // A failed call, a missing or non-List records value, or an empty list all end in
                // onFail.
                if (ret.mErrorCode != 0 || setPlanStatus == null || !(setPlanStatus instanceof List) || ((List<?>) setPlanStatus).size() <= 0) {
                    checkLocalRecordListener.onFail();
                } else {
                    List<?> list = (List<?>) setPlanStatus;
                    checkLocalRecordListener.onSuccess(list.get(0));
                }

            }
        }).start();
    }


    /**
     * setAlarmPlanListener must not be null; it is called without a check on the worker thread.
     * onSuccess receives the requested state: true after opening, false after closing.
     */
    public void setAlarmPlan(final String deviceId, final boolean openAlarm, final SetAlarmPlanListener setAlarmPlanListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (openAlarm) {
                    // Opening first sends SetStorageStrategy with status "off" for channel 0, and
                    // the alarm plan is changed only if that call succeeds.
                    SetStorageStrategy req = new SetStorageStrategy();
                    req.setData("token", session);
                    req.setData("status", "off");
                    req.setData("channelId", "0");
                    req.setData("deviceId", deviceId);
                    RetObject ret1 = request(req);
                    if (ret1.mErrorCode != 0) {
                        setAlarmPlanListener.onFail("开启失败");

                    } else {
                        boolean setStatus = setAlarmPlan(deviceId, openAlarm);
                        if (setStatus) {
                            setAlarmPlanListener.onSuccess(true);
                        } else {
                            setAlarmPlanListener.onFail("开启失败");
                        }
                    }

                } else {
                    boolean setStatus = setAlarmPlan(deviceId, openAlarm);
                    if (setStatus) {
                        setAlarmPlanListener.onSuccess(false);
                    } else {
                        setAlarmPlanListener.onFail("关闭失败");
                    }
                }
            }
        }).start();

    }

    /**
     * Push handling does nothing here; stopPushService and tokenError below are also empty.
     */
    @Override
    public void startPushService() {

    }

    @Override
    public void stopPushService() {

    }

    @Override
    public void tokenError() {

    }

    /**
     * Blocking. When enabling, it first sends an all-day "everyday" rule from 00:00:00 to
     * 23:59:59, then sets the alarm status. The return value reflects only the status request.
     */
    protected boolean setAlarmPlan(final String deviceId, boolean enable) {
        if (enable) {
            ModifyDeviceAlarmPlan req2 = new ModifyDeviceAlarmPlan();
            req2.setData("token", session);
            req2.setData("deviceId", deviceId);
            req2.setData("channelId", "0");
            RulesElement rules = new RulesElement();
            rules.setData("beginTime", "00:00:00");
            rules.setData("endTime", "23:59:59");
            rules.setData("period", "everyday");
            // Appends the rule to the rules list already held by the new request. If that value is
            // not a List, it returns false and sends no status request.
            Object rulesObj = req2.getData("rules");
            if (rulesObj != null && rulesObj instanceof List) {
                ((List) rulesObj).add(rules);
                req2.setData("rules", rulesObj);
                request(req2);
            } else {
                return false;
            }
        }
        ModifyDeviceAlarmStatus req = new ModifyDeviceAlarmStatus();
        req.setData("token", session);
        req.setData("channelId", "0");
        req.setData("deviceId", deviceId);
        req.setData("enable", enable);
        RetObject ret = request(req);
        return ret.mErrorCode == 0;
    }

    /**
     * Platform add whose results go to the handler: tokenError and equipAddFailure post
     * ADDPLATFORMFAIL, and equipAddSuccess posts ADDSUCCESS. Unlike addCamera, it does not refresh
     * the home screen.
     */
    public void addCarema(String mac, final int equipId, final Handler handler) {
        AddDeviceUtil.addCamera(mContext, 44, mac, new OnEquipAddListener() {
            @Override
            public void tokenError() {
                handler.sendEmptyMessage(ADDPLATFORMFAIL);
            }

            @Override
            public void equipAddFailure() {
                handler.sendEmptyMessage(ADDPLATFORMFAIL);
            }

            @Override
            public void equipAddSuccess() {
                handler.sendEmptyMessage(ADDSUCCESS);
            }
        });
    }

    @Override
    public void equipAddFailure() {
    }

    @Override
    public void equipAddSuccess() {
        // Reached through addCamera, for example from the sync's add pass, because that path
        // passes this object as the listener.
        ActivityNavUtils.refreshHome(mContext);
    }

    @Override
    public void equipDeleteFailure() {

    }

    @Override
    public void equipDeleteSuccess() {
        // Reached when EquipDeleteTask reports a delete for a task built with this object as its
        // listener.
        ActivityNavUtils.refreshHome(mContext);
    }

    /**
     * Uses the same 5000 timeout that bindCamera and unbindCamera pass explicitly.
     */
    private RetObject request(BaseRequest req) {
        return request(req, 5000);
    }

    /**
     * mErrorCode values: 0 means success, 1 means the HTTP status was not 200, 2 means HTTP 200
     * but an API return code other than "0", and -1000 means an exception was thrown. mMsg
     * explains the code in each case.
     */
    private RetObject request(BaseRequest req, int timeout) {
        RetObject ret = new RetObject();
        BaseResponse resp = null;
        try {
            resp = new BaseResponse(LCOpenSDK_Api.request(req, timeout));
            if (resp.getCode() != HttpCode.SC_OK) {
                ret.mErrorCode = 1;
                ret.mMsg = "HTTP错误码 : " + resp.getCode() + ", 错误消息 ：" + resp.getDesc();
            } else {
                if (!resp.getApiRetCode().equals("0")) {
                    ret.mErrorCode = 2;
                }
                ret.mMsg = "业务错误码 : " + resp.getApiRetCode() + ", 错误消息 ：" + resp.getApiRetMsg();

            }
            // Logged only when the response object was built. If an exception happens after that,
            // resp is already set, so its parsed object is still returned with code -1000.
            Log.w(TAG, resp.getBody());
        } catch (Exception ex) {
            ex.printStackTrace();
            ret.mErrorCode = -1000;
            ret.mMsg = "内部错误码 : -1000, 错误消息 ：" + ex.getMessage();
            Log.d(TAG, ret.mMsg);
        }
        // resp stays null when the request itself failed
        ret.resp = resp != null ? resp.getObj() : null;
        return ret;
    }

    /**
     * Result carrier for request. resp holds the parsed response object, or null when no response
     * was built. The typed response wrappers are built from it.
     */
    public static class RetObject {
        public int mErrorCode = 0;
        public Object resp;
        public String mMsg;
    }

    /**
     * Finds the security capabilities string for the connected network by matching SSIDs in the
     * latest scan results; the first match wins.
     */
    private String getWifiCapabilities(String SSID) {
        String capabilities = null;
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // Android's WifiInfo.getSSID wraps UTF-8 names in double quotes, so quotes are
                // removed from both sides before comparing. When the phone is connected to a
                // different SSID, the result is null.
                if (wifiInfo.getSSID() != null
                        && wifiInfo.getSSID().replaceAll("\"", "").equals(SSID)) {
                    List<ScanResult> list = wifiManager.getScanResults();
                    if (list != null) {
                        ScanResult sr = null;
                        for (ScanResult scanResult : list) {
                            if (scanResult.SSID.replaceAll("\"", "").equals(SSID)) {
                                sr = scanResult;
                                break;
                            }
                        }
                        if (sr != null) {
                            capabilities = sr.capabilities;
                        }
                    }
                }
            }
        }
        return capabilities;
    }

    /**
     * Reads alarmStatus from the first channel of the device info. A value of 1 gives
     * onSuccess(true), and any other integer gives onSuccess(false).
     */
    public void checkAlarmPlan(final String deviceId, final CheckAlamePlanListener listener) {
        if (listener == null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                BindDeviceInfo req = new BindDeviceInfo();
                req.setData("token", session);
                req.setData("deviceId", deviceId);

                RetObject ret = request(req);

                if (ret.mErrorCode != 0) {
                    listener.onFail();
                } else {
                    BindDeviceInfoResponse resp = new BindDeviceInfoResponse(ret.resp);
                    Object object = resp.getData("channels");
                    // An empty or missing channels list gives onFail, just like a failed request.
                    if (object != null && object instanceof List && ((List) object).size() > 0) {
                        Object info = ((List) object).get(0);
                        BindDeviceInfoChannelsElement element = new BindDeviceInfoChannelsElement();
                        try {
                            Object alarmStatus = element.getByField(info, "alarmStatus");
                            // A missing or non-Integer alarmStatus throws here, and the catch
                            // turns that into onFail.
                            int statusValue = ((Integer) alarmStatus).intValue();
                            if (statusValue == 1) listener.onSuccess(true);
                            else listener.onSuccess(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFail();
                        }
                    } else {
                        listener.onFail();
                    }
                }
            }
        }).start();
    }


    /**
     * HTTP status constants; the request helper compares the response code with SC_OK.
     */
    public final class HttpCode {
        public static final int SC_OK = 200;
        public static final int Bad_Request = 400;
        public static final int Unauthorized = 401;
        public static final int Forbidden = 403;
        public static final int Not_Found = 404;
        public static final int Precondition_Failed = 412;
        public static final int Internal_Server_Error = 500;
        public static final int Service_Unavailable = 503;
    }
}
