/*
 * Connects the app to a camera cloud platform through its facade objects. It logs in with the
 * stored access token, going through SMS registration when allowed, and keeps the session and
 * account in static fields. It lists devices and syncs them with the local equipment database,
 * checks whether one camera is online, binds and unbinds cameras over Wi-Fi, and turns push on or
 * off. Each asynchronous outcome reaches the caller as a message code on its Handler.
 * getCameraList needs a session from a login first, and the sync runs on a worker thread.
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
import com.meldelin.ipcplatform.facade.TWBindFacade;
import com.meldelin.ipcplatform.facade.TWDeviceFacade;
import com.meldelin.ipcplatform.facade.TWPushFacade;
import com.meldelin.ipcplatform.facade.TWUserFacade4Third;
import com.meldelin.ipcplatform.facade.entity.bind.BindResult;
import com.meldelin.ipcplatform.facade.entity.bind.UnBindDeviceResult;
import com.meldelin.ipcplatform.facade.entity.bind.WifiEncryptType;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceDetailResult;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListListener;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListResult;
import com.meldelin.ipcplatform.facade.entity.push.DisenablePushResult;
import com.meldelin.ipcplatform.facade.entity.push.EnablePushResult;
import com.meldelin.ipcplatform.facade.entity.user.AddProfile4ThridResult;
import com.meldelin.ipcplatform.facade.entity.user.GetSms4ThridResult;
import com.meldelin.ipcplatform.facade.entity.user.Login4ThridRsult;
import com.meldelin.ipcplatform.facade.entity.user.RegisterUser4ThridResult;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.meldelin.ipcplatform.facade.util.TWConfigUtils;
import com.melvetra.config.AppConfig;
import com.melvetra.database.RouterDbHelper;
import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.bean.EntityDevice;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.NetworkUtils;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

public class LanDingUtil implements OnEquipAddListener, OnEquipDeleteListener, CameraInterface {

    /**
     * Result code from login4Thrid that loginIn(true, ...) treats as the trigger for SMS
     * registration instead of reporting failure.
     */
    private static final String NoRegister = "10020001";
    private static final String TAG = "LANDING";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LanDingUtil instance;
    Context mContext;

    /**
     * Static session token and account id, shared by every caller; a non-null session is how the
     * login methods decide to skip the platform login, and account is passed to startBind.
     */
    private static String session;
    private static String account;

    TWUserFacade4Third mUserFacade;
    TWDeviceFacade mDeviceFacade;
    TWPushFacade pushFacade;
    TWBindFacade bindFacade;
    RouterDbHelper db;
    /**
     * Delete task created for each sync in getCameraList; syncCameraList uses it to remove stale
     * local models, so the sync must run after it is set.
     */
    private EquipDeleteTask delete;

    /**
     * Guards against overlapping syncs: set under the instance lock in getCameraList and cleared
     * when syncCameraList finishes or returns early.
     */
    volatile boolean isSync = false;


    /**
     * Builds one facade per platform area from the factory and takes the application context
     * rather than a caller's context.
     */
    private LanDingUtil() {
        mContext = BaseApplication.getContext();
        db = RouterDbHelper.getInstance(mContext);
        mUserFacade = TWFacadeFactory.createUserThirdFacade();
        mDeviceFacade = TWFacadeFactory.createDeviceFacade();
        pushFacade = TWFacadeFactory.createPushFacade();
        bindFacade = TWFacadeFactory.createBindFacade();
    }


    /**
     * Double-checked locking: the unlocked check keeps later calls free of locking, and the second
     * check inside the lock stops two threads from both constructing.
     */
    public static LanDingUtil getInstance() {
        if (instance == null) {
            synchronized (LanDingUtil.class) {
                if (instance == null) {
                    instance = new LanDingUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void loginIn(final boolean needRegister, final Handler handler) {
        // A cached session counts as logged in, so no network call is made.
        if (session != null) {
            handler.sendEmptyMessage(LOGINSUCCESS);
            return;
        }

        String accessToken = SharePrefUtils.getString("access_token", "");
        mUserFacade.login4Thrid(accessToken, new ICallbackListener<Login4ThridRsult>() {

            @Override
            public void onListenerResult(Login4ThridRsult rsult) {
                Log.e(TAG, rsult.toString());
                // A failure goes to SMS registration only when the caller allows registration and
                // the code matches NoRegister; checkSms passes false, so a failed re-login after
                // registering cannot loop back into SMS.
                if (!rsult.isOK()) {
                    if (needRegister) {
                        if (rsult.getResultCode().equals(NoRegister)) {
                            sendSms(handler);
                        } else {
                            handler.sendEmptyMessage(LOGINFAIL);
                        }
                    } else {
                        handler.sendEmptyMessage(LOGINFAIL);
                    }
                } else {
                    // The account must be stored before binding, since bindCamera sends it to
                    // startBind.
                    account = rsult.getAccountId();
                    login(rsult.getToken());
                    handler.sendEmptyMessage(LOGINSUCCESS);
                }
            }
        });
    }

    @Override
    public void loginInWithList(final Handler handler) {
        // Same shortcut as loginIn, but the device list is also fetched, so the handler gets
        // LOGINSUCCESS followed by the list messages.
        if (session != null) {
            Log.e(TAG, "ld login:" + session);
            handler.sendEmptyMessage(LOGINSUCCESS);
            getCameraList(handler);
            return;
        }

        String accessToken = SharePrefUtils.getString("access_token", "");
        Log.e(TAG, "login4Thrid");
        mUserFacade.login4Thrid(accessToken, new ICallbackListener<Login4ThridRsult>() {

            @Override
            public void onListenerResult(Login4ThridRsult rsult) {
                Log.e(TAG, rsult.toString());
                if (rsult.isOK()) {
                    account = rsult.getAccountId();
                    login(rsult.getToken());
                    handler.sendEmptyMessage(LOGINSUCCESS);
                    Log.e(TAG, "ld login:" + session);
                    getCameraList(handler);
                } else {
                    handler.sendEmptyMessage(LOGINFAIL);
                }
            }
        });
    }


    @Override
    public void sendSms(final Handler handler) {
        // Requests a verification code for the stored access token; LOGINSMS signals that a code
        // can now be entered, and checkSms completes the flow.
        mUserFacade.getSms4Thrid(SharePrefUtils.getString("access_token", ""), new ICallbackListener<GetSms4ThridResult>() {
            @Override
            public void onListenerResult(GetSms4ThridResult result) {
                if (result.isOK()) {
                    handler.sendEmptyMessage(LOGINSMS);
                } else {
                    handler.sendEmptyMessage(LOGINFAIL);
                }
            }
        });
    }

    @Override
    public void checkSms(String sms, final Handler handler) {
        mUserFacade.registerUser4Thrid(SharePrefUtils.getString("access_token", ""), sms, new ICallbackListener<RegisterUser4ThridResult>() {

            @Override
            public void onListenerResult(RegisterUser4ThridResult result) {
                if (result.isOK()) {
                    // After registration succeeds the platform login is retried with registration
                    // disabled, so the handler ends with LOGINSUCCESS or LOGINFAIL.
                    loginIn(false, handler);
                } else {
                    handler.sendEmptyMessage(CHECKSMSFAIL);
                }
            }
        });
    }

    /**
     * Stores the token in both the static session and the platform config before any device call,
     * then registers the login profile; the profile result is ignored and true is always returned.
     */
    @Override
    public boolean login(String session) {
        LanDingUtil.session = session;
        TWConfigUtils.getInstance().getConfig().setUserToken(session);
        mUserFacade.loginProfile4Thrid(session, new ICallbackListener<AddProfile4ThridResult>() {

            @Override
            public void onListenerResult(AddProfile4ThridResult result) {

            }
        });

        return true;
    }

    @Override
    public void loginOut() {
        // Clears the cached session, the account and the platform token, so the next loginIn goes
        // back to the network.
        session = null;
        account = null;
        TWConfigUtils.getInstance().getConfig().setUserToken(null);
    }

    @Override
    public void getCameraList(final Handler handler) {
        // Without a session nothing is sent to the handler.
        if (session == null) {
            return;
        }
        mDeviceFacade.getDeviceList(new GetDeviceListListener() {
            @Override
            public void onListenerResult(GetDeviceListResult result) {
                Log.w(TAG, "getDeviceList.onListenerResult: " + result);
                if (result.isOK()) {
                    final List<DeviceInfo> devices = result.getDevice();
                    // GETLISTSUCCESS is sent before the sync guard, so the handler gets it even
                    // when a sync is already running, and in that case no UPDATELISTSUCCESS
                    // follows.
                    handler.sendEmptyMessage(GETLISTSUCCESS);
                    // Checking and setting under the instance lock lets only one sync start at a
                    // time.
                    synchronized (LanDingUtil.this) {
                        if (isSync) {
                            return;
                        }
                        isSync = true;
                    }
                    // Created before the worker thread starts, so syncCameraList can call
                    // delete.setEquip on stale models.
                    delete = new EquipDeleteTask(mContext, null, LanDingUtil.this);
                    delete.initTasks();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            syncCameraList(devices);
                            handler.sendEmptyMessage(UPDATELISTSUCCESS);
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public void syncCameraList(@NonNull List<?> list) {
        // An empty list, or one whose first element is not a DeviceInfo, ends the sync without
        // changes and releases the guard, so local cameras are left as they are when the cloud
        // list is empty.
        if (list.isEmpty() || !(list.get(0) instanceof DeviceInfo)) {
            isSync = false;
            return;
        }
        // Raw cast to a typed list; only the first element's type was checked above.
        List<DeviceInfo> infos = (ArrayList) list;
        boolean needAdd = true;
        // Local models are selected by device_type_id 43, the same type id that addCamera
        // registers with.
        List<DBLocalEquipModel> models = DbQuery.query(DBLocalEquipModel.class, "device_type_id", "43");
        if (infos.size() > 0) {
            // First pass: each cloud device whose id matches no local model's MAC is added.
            // Example: cloud ids A and B with local MACs B and C adds only A.
            for (int i = 0; i < infos.size(); i++) {
                if (models != null) {
                    needAdd = true;
                    for (int j = 0; j < models.size(); j++) {
                        EntityDevice device = ModelChange.ModelToEntity(models.get(j));
                        if (device == null) {
                            continue;
                        }
                        if (infos.get(i).getDeviceId().equals(device.getMac())) {
                            needAdd = false;
                        }
                    }
                }
                if (needAdd) {
                    addCamera(infos.get(i).getDeviceId(), 0);
                }
            }
        }
        // Second pass: each local model whose MAC matches no cloud device id is deleted, so in the
        // example above C is removed. Models that fail conversion never match and are deleted too.
        if (models != null && models.size() > 0) {
            for (DBLocalEquipModel model : models) {
                needAdd = true;
                for (DeviceInfo info : infos) {
                    EntityDevice device = ModelChange.ModelToEntity(model);
                    if (device == null) {
                        continue;
                    }
                    if (device.getMac().equals(info.getDeviceId())) {
                        needAdd = false;
                    }
                }
                if (needAdd) {
                    delete.setEquip(model);
                    delete.afterDeleteBrand("success", model);
                }
            }
        }
        // Releases the guard taken in getCameraList.
        isSync = false;
    }

    @Override
    public void getCameraState(EntityDevice entity, Handler handler) {
        getCameraState(entity.getMac(), entity.getDevice_name(), handler);
    }

    /**
     * Looks up one device's detail and sends CAREMAONLINE with a DeviceInfo, or CAREMAOFFLINE when
     * the lookup fails or the device is offline. Without a session it logs in first, sending
     * LOGINSUCCESS or LOGINFAIL, and queries the device only after a successful login.
     */
    public void getCameraState(final String id, final String name, final Handler handler) {
        if (session == null) {
            String accessToken = SharePrefUtils.getString("access_token", "");
            mUserFacade.login4Thrid(accessToken, new ICallbackListener<Login4ThridRsult>() {

                @Override
                public void onListenerResult(Login4ThridRsult rsult) {
                    Log.e(TAG, rsult.toString());
                    if (rsult.isOK()) {
                        account = rsult.getAccountId();
                        login(rsult.getToken());
                        handler.sendEmptyMessage(LOGINSUCCESS);
                        mDeviceFacade.getDeviceDetail(id, new ICallbackListener<GetDeviceDetailResult>() {
                            @Override
                            public void onListenerResult(GetDeviceDetailResult result) {
                                Log.w(TAG, "Driver isOK:" + result.isOK() + " isOnline:" + result.isOnline());
                                if (result.isOK() && result.isOnline()) {
                                    // The message carries a new DeviceInfo, so the receiver gets
                                    // the device id, P2P uid and the display name passed in.
                                    DeviceInfo info = new DeviceInfo();
                                    info.setDeviceId(result.getDeviceId());
                                    info.setName(name);
                                    info.setOnline(result.isOnline());
                                    info.setP2pUid(result.getP2pUid());
                                    Message msg = new Message();
                                    msg.what = CAREMAONLINE;
                                    msg.obj = info;
                                    handler.sendMessage(msg);
                                } else {
                                    handler.sendEmptyMessage(CAREMAOFFLINE);
                                }
                            }
                        });
                    } else {
                        handler.sendEmptyMessage(LOGINFAIL);
                    }
                }
            });
        } else {
            // With a cached session the detail query runs directly, with the same online and
            // offline handling as the login branch.
            mDeviceFacade.getDeviceDetail(id, new ICallbackListener<GetDeviceDetailResult>() {
                @Override
                public void onListenerResult(GetDeviceDetailResult result) {
                    Log.w(TAG, "Driver isOK:" + result.isOK() + " isOnline:" + result.isOnline());
                    if (result.isOK() && result.isOnline()) {
                        DeviceInfo info = new DeviceInfo();
                        info.setDeviceId(result.getDeviceId());
                        info.setName(name);
                        info.setOnline(result.isOnline());
                        info.setP2pUid(result.getP2pUid());
                        Message msg = new Message();
                        msg.what = CAREMAONLINE;
                        msg.obj = info;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(CAREMAOFFLINE);
                    }
                }
            });
        }
    }

    @Override
    public void bindCamera(final String id, String pwd, int type, final Handler handler) {

        // WPA is the default; the AppConfig.wifiSecurity values "1" and "2" switch to no
        // encryption and WEP.
        WifiEncryptType encryptType = WifiEncryptType.TYPE_WPA;


        if (AppConfig.wifiSecurity.equals("1")) {
            encryptType = WifiEncryptType.TYPE_NONE;
        } else if (AppConfig.wifiSecurity.equals("2")) {
            encryptType = WifiEncryptType.TYPE_WEP;
        }
        // A new bind facade is made for each bind and kept in the field, so stopBindCamera and
        // unbindCamera act on the latest one.
        bindFacade = TWFacadeFactory.createBindFacade();
        Log.e("LANDING", "id:" + id + " account:" + account);
        // Uses the phone's current Wi-Fi SSID and password, the chosen encryption type and the
        // account cached at login.
        bindFacade.startBind(NetworkUtils.getWifiSsid(), NetworkUtils.getWifiPassword(), encryptType, id, account, new ICallbackListener<BindResult>() {
            @Override
            public void onListenerResult(BindResult result) {
                Log.e("LANDING", "BindResult:" + result.toString());
                if (result.isOK()) {
                    // On a successful bind ADDFIRMSUCCESS is sent first, then the camera is added
                    // locally, which later sends ADDSUCCESS or ADDPLATFORMFAIL.
                    handler.sendEmptyMessage(ADDFIRMSUCCESS);
                    addCamera(id, 0, handler);
                } else {
                    handler.sendEmptyMessage(ADDFAIL);
                }
            }
        });
    }

    @Override
    public void unbindCamera(String id, final Handler handler) {
        // Uses whichever bind facade is in the field, built by the constructor or by the last
        // bindCamera call.
        bindFacade.unBindDevice(id, new ICallbackListener<UnBindDeviceResult>() {

            @Override
            public void onListenerResult(UnBindDeviceResult result) {
                Log.e(TAG, "UnBind:" + result.isOK());
                if (result.isOK()) {
                    handler.sendEmptyMessage(DELSUCCESS);
                } else {
                    handler.sendEmptyMessage(DELFAIL);
                }
            }
        });
    }

    /**
     * Always returns false without contacting the platform; the Handler overload does the actual
     * unbind.
     */
    @Deprecated
    @Override
    public boolean unbindCamera(String id) {

        return false;
    }

    /**
     * Used by the sync path: adds the camera as device type 43 with this object as listener, so a
     * success refreshes home and failures are ignored; returns true before the add completes.
     */
    @Override
    public boolean addCamera(String id, int type) {
        AddDeviceUtil.addCamera(mContext, 43, id, this);

        return true;

    }

    /**
     * Handler variant used after binding; token errors and failures both map to ADDPLATFORMFAIL,
     * and success maps to ADDSUCCESS.
     */
    public void addCamera(String id, int type, final Handler handler) {
        AddDeviceUtil.addCamera(mContext, 43, id, new OnEquipAddListener() {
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
        // Stops the bind on the current bind facade; the handler is not used.
        bindFacade.stopBind();
    }

    @Override
    public void startPushService() {
        // Registers the stored push token; the result is ignored, and any exception or error is
        // printed rather than passed to the caller.
        try {
            Log.e(TAG, "startPushService:" + AppConfig.pushDeviceToken);
            pushFacade.enablePushReceiver(AppConfig.pushDeviceToken, new ICallbackListener<EnablePushResult>() {
                @Override
                public void onListenerResult(EnablePushResult enablePushResult) {
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPushService() {
        try {
            // Counterpart of startPushService, unregistering the same token with the same
            // exception handling.
            pushFacade.disenablePushReciever(AppConfig.pushDeviceToken, new ICallbackListener<DisenablePushResult>() {
                @Override
                public void onListenerResult(DisenablePushResult disenablePushResult) {

                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener callbacks for adds and deletes started by this object: a success refreshes the home
     * screen, and failures and token errors do nothing.
     */
    @Override
    public void equipAddSuccess() {
        ActivityNavUtils.refreshHome(mContext);
    }

    @Override
    public void equipDeleteSuccess() {
        ActivityNavUtils.refreshHome(mContext);
    }

    @Override
    public void equipAddFailure() {
    }

    @Override
    public void tokenError() {
    }

    @Override
    public void equipDeleteFailure() {
    }
}
