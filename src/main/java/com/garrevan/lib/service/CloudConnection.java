/*
 * Client side of the background CloudService, reached through the ICloudService binder interface.
 * bindService restarts and binds the service, and serviceConnection stores the binder, registers
 * callback and restores the login state. callback receives text, status codes and Parcelable
 * results from the service and routes them to MessageDispatcher, DeviceManager, DeviceViewUpdater
 * and MessageHub. The proxy methods share one pattern: call remoteService if it is bound, and when
 * it is null or a DeadObjectException is thrown, call bindService and return a default of false or
 * null without retrying. Login and connect results pass through checkResult, which turns server
 * error codes, kicked-out client types among them, into UI messages.
 */
package com.garrevan.lib.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.R;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.command.AddDeviceMessage;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ErrorMessages;
import com.garrevan.lib.util.EnumData;
import com.garrevan.process.CloudService;
import com.garrevan.tools.cache.ICloudCallback;
import com.garrevan.tools.cache.ICloudService;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.User;
import com.garrevan.tools.result.BroadcastResult;
import com.garrevan.tools.result.ConnectResult;
import com.garrevan.tools.result.LocalLoginResult;
import com.garrevan.tools.result.LoginResult;
import com.garrevan.tools.result.Result;

import org.json.JSONException;

public class CloudConnection {

    private static final String TAG = "k";

    /**
     * Used to start, stop and bind the service and to read string resources in checkResult; with a
     * null context, bindService and unbindService do nothing.
     */
    private Context context;

    /**
     * Set true once a binder arrives in onServiceConnected and cleared only in unbindService. It
     * stops unbindService from unbinding before any connection was made or a second time.
     */
    private boolean connected;

    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected; every proxy
     * method tests it before use.
     */
    private ICloudService remoteService;

    public CloudConnection(Context context) {
        this.context = context;
    }

    /**
     * The service is stopped and started again before binding, so each call gives a fresh service.
     * The binder comes later through serviceConnection, so remoteService is still null when this
     * returns. Each proxy call made in that gap calls this again and restarts the service once
     * more.
     */
    public void bindService() {
        if (context != null) {
            context.stopService(new Intent(context, CloudService.class));
            context.startService(new Intent(context, CloudService.class));

            Intent service = new Intent(context, CloudService.class);
            context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindService() {
        if (connected && context != null) {
            if (remoteService != null) {
                try {
                    // The callback is unregistered before unbinding so the service stops calling
                    // into this object. A RemoteException is printed and the unbind still goes
                    // ahead.
                    remoteService.unregisterCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            context.unbindService(serviceConnection);
            connected = false;
        }
    }

    /**
     * Asks the running service to stop. It rebinds only when there is no binder or the binder is
     * dead; a successful stop is not followed by a rebind here.
     */
    public void restartService() {
        if (remoteService != null) {
            try {
                remoteService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
    }

    /**
     * Forwards the user and a message type to syncUser. onServiceConnected uses type 10002 when
     * the service is up but not ready.
     */
    public void sendUserMessage(User user, int messageType) {
        if (remoteService != null) {
            try {
                remoteService.syncUser(user, messageType);
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }

    }

    /**
     * The device must not be null. A status of 0 marks the device offline and any other value
     * marks it online; 2 also sets the old flag. For example, 1 means online with the old flag
     * unchanged, and 2 means online and old.
     */
    public void syncDevice(Device device) {
        if (remoteService != null) {
            try {
                int status = remoteService.queryStatus(device.getId());
                if (status == 0) {
                    DeviceManager.getInstance().setOffline(device.getId(), false);
                } else {
                    DeviceManager.getInstance().setOnline(device.getId(), false);
                    if (status == 2) {
                        device.setIsOld(true);
                    }
                }
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
    }

    /**
     * Returns the service's isConnected answer, which onServiceConnected reads as "already logged
     * in" (message 9013). It returns false when unbound or when the call fails.
     */
    public boolean isLoggedIn() {
        if (remoteService != null) {
            try {
                return remoteService.isConnected();
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
        return false;
    }

    /**
     * Returns the service's isReady answer, which onServiceConnected reads as "connection ready
     * but app state not yet restored".
     */
    public boolean isConnected() {
        if (remoteService != null) {
            try {
                return remoteService.isReady();
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
        return false;
    }

    public void sendMessage(String message) {
        // Null or empty messages are dropped before any remote call.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (remoteService != null) {
            try {
                Logger.debug(TAG, "待发送消息：" + message);
                // A non-empty message is handed to removeTask. On a dead binder the rebind goes
                // through CloudApplication.cloudService instead of this instance.
                remoteService.removeTask(message);
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    CloudApplication.cloudService.bindService();
                }
            }
        } else {
            bindService();
        }
    }

    /**
     * Stores the pair in the service with putSetting; CloudCommands.unbindDevice uses this for a
     * sub-device's id and parent pid.
     */
    public void sendKeyValue(String key, String value) {
        if (remoteService != null) {
            try {
                remoteService.putSetting(key, value);
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
    }

    /**
     * Does its work only while CloudApplication.cloudReady is false. The flag is set before
     * resume, so even if resume throws, later calls skip this block. After resuming, when
     * checkState reports a login, a heartbeat is sent to every device that is currently marked
     * online.
     */
    public void loadDevices() {
        if (remoteService != null) {
            try {
                if (!CloudApplication.cloudReady) {
                    CloudApplication.cloudReady = true;
                    remoteService.resume();
                    if (checkState()) {
                        for (Device device : DeviceManager.getInstance().getDevices()) {
                            if (device.isOnline()) {
                                MessageDispatcher.getInstance().sendHeartbeat(device.getId());
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }

    }

    /**
     * Passes the flag to the service's setSyncEnabled.
     */
    public void setFlag(boolean flag) {
        if (remoteService != null) {
            try {
                remoteService.setSyncEnabled(flag);
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
    }

    /**
     * Sends the whole User to the service. UserSession calls this after each local change, so the
     * service's copy follows the app's copy.
     */
    public void sendUser(User user) {
        if (remoteService != null) {
            try {
                remoteService.saveUser(user);
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
    }

    /**
     * Returns the service's token, or null when unbound or when the call fails; on reconnect it is
     * stored as the user's memId.
     */
    public String getSessionId() {
        if (remoteService != null) {
            try {
                return remoteService.getToken();
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
        return null;
    }

    /**
     * Hands the password to the service's setToken; UserSession.updatePassword uses it to keep the
     * service's copy current.
     */
    public void sendPassword(String password) {
        if (remoteService != null) {
            try {
                remoteService.setToken(password);
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
            }
        } else {
            bindService();
        }
    }

    /**
     * Returns the service's isLoggedIn answer; loadDevices sends heartbeats only when this is
     * true.
     */
    public boolean checkState() {
        if (remoteService != null) {
            try {
                return remoteService.isLoggedIn();
            } catch (RemoteException e) {
                Logger.error(TAG, "消息进程未启动，error=" + e.getMessage());
                e.printStackTrace();
                if (e instanceof DeadObjectException) {
                    bindService();
                }
                return false;
            }
        } else {
            bindService();
        }
        return false;
    }

    /**
     * A result code of 0 returns true with no side effects, and any other code returns false. A
     * message is posted only when the error code is also non-zero. Error 1009 with result codes
     * 9991 to 9995 means another client has taken over the account: for example, code 9992 with
     * error 1009 maps to IOS. Any other code with 1009 shows the account-error string.
     */
    private boolean checkResult(Result result) {
        int code = result.getResultCode();
        if (code != 0) {
            if (result.getErrorCode() != 0) {
                int type2 = result.getErrorCode();
                if (type2 == 1009) {
                    EnumData.ClientType type = null;
                    switch (code) {
                        case 9991:
                            type = EnumData.ClientType.ANDROID;
                            break;
                        case 9992:
                            type = EnumData.ClientType.IOS;
                            break;
                        case 9993:
                            type = EnumData.ClientType.WINDOW;
                            break;
                        case 9994:
                            type = EnumData.ClientType.WEB;
                            break;
                        case 9995:
                            type = EnumData.ClientType.WEIXIN;
                            break;
                    }
                    if (type != null) {
                        // In debug mode the kick is only recorded in AppState, and the current
                        // password is copied into AppState.name. Outside debug mode
                        // DeviceViewUpdater shows the kicked-out UI.
                        if (AppState.debugMode) {
                            AppState.kickedOut = true;
                            AppState.getInstance().setClientType(type);
                            AppState.name = UserSession.currentUser.getPassword();
                        } else {
                            DeviceViewUpdater.onUserKickedOut(type);
                        }
                    } else {
                        MessageHub.sendMessage(result.getErrorCode(), context.getString(R.string.app_account_error));
                    }
                } else {
                    // The server's own message is preferred. The fallback text is looked up by
                    // result code but posted under the error code.
                    if (result.getErrorMessage() != null) {
                        MessageHub.sendMessage(result.getErrorCode(), result.getErrorMessage());
                    } else {
                        MessageHub.sendMessage(result.getErrorCode(),
                                ErrorMessages.getInstance().getMessage(result.getResultCode()));
                    }
                }
            }
            return false;
        }
        return true;
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.error(TAG, "================Service disconnected.================");
            // Only the binder is cleared; connected stays true, so a later unbindService still
            // unbinds.
            remoteService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.error(TAG, "================Service connected.================");
            Logger.info("Service Connected", "pid:" + android.os.Process.myPid());
            remoteService = ICloudService.Stub.asInterface(service);
            if (remoteService == null) {
                // A host that hands back no binder (Robolectric binds without running the service).
                return;
            }
            try {
                // connected is set before the callback is registered, so unbindService can still
                // unbind if registration throws.
                connected = true;
                // 每次连接服务时都需要注册回调接口；
                remoteService.registerCallback(callback);
                // 用户已登录时，根据服务进程的连接状态恢复连接；
                if (UserSession.currentUser.isLogin()) {
                    // The restore runs only for a user whose isLogin is true. If the service is
                    // already logged in, only 9013 is posted. If its connection is ready, the
                    // token becomes memId and the same steps as a successful ConnectResult follow.
                    // Otherwise the service is asked to log in with syncUser type 10002.
                    if (isLoggedIn()) {
                        MessageHub.sendMessageId(9013);
                    } else {
                        if (isConnected()) {
                            UserSession.currentUser.setMemId(getSessionId());
                            AppState.enabled = true;
                            CloudCommands.enableInitialized();
                            MessageHub.sendMessageId(1007);
                            Logger.debug(TAG, "长连接服务器登录成功！");
                            if (MessageHub.version == 5) {
                                CloudCommands.sendRefreshRequest();
                            }
                        } else {
                            sendUserMessage(UserSession.currentUser, 10002);
                        }
                    }
                }
            } catch (RemoteException e) {
                // Here a RemoteException is only printed; unlike the proxy methods, this path does
                // not rebind.
                e.printStackTrace();
            }
        }
    };

    /**
     * The service calls these methods from another process, so they run on a binder thread rather
     * than the main thread.
     */
    private ICloudCallback callback = new ICloudCallback.Stub() {

        @Override
        public void onText(String content) {
            try {
                // Text is passed to MessageDispatcher as JSON; parse errors are printed and the
                // text is dropped.
                MessageDispatcher.getInstance().dispatch(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatus(int what, String content) {
            // 10002 marks every device offline, and 10003 marks the device named in content
            // offline and refreshes its LAN state.
            if (what == 10002) {
                DeviceManager.getInstance().setAllOffline();
            } else if (what == 10003) {
                DeviceManager.getInstance().setOffline(content, false);
                DeviceViewUpdater.updateLanOnline(content);
            } else if (what == 10004) { // 多客户端被踢
                Logger.debug(TAG, "登录类型：" + content);
                // Content for 10004 must be all digits, because Integer.valueOf would throw
                // otherwise. For example, "2" becomes ClientType.fromValue(2).
                if (!AppUtils.isDigits(content)) {
                    Logger.debug(TAG, "登录类型错误：无此登录类型。");
                    return;
                }

                EnumData.ClientType type = EnumData.ClientType.fromValue(Integer.valueOf(content));
                DeviceViewUpdater.onUserKickedOut(type);
            } else if (what == 10005) {
                DeviceViewUpdater.updateDeviceType(content);
            } else {
                // Codes with no branch of their own go to MessageHub unchanged, keeping their code
                // and content.
                Logger.debug(TAG, "收到消息进程普通消息：" + what + "\t\tcontent:" + content);
                MessageHub.sendMessage(what, content);
            }
        }

        @Override
        public void onMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Sets this app's class loader on the bundle so it can rebuild the result classes;
            // without it getParcelable may not find them.
            bundle.setClassLoader(this.getClass().getClassLoader());
            Parcelable p = bundle.getParcelable("message");
            // LoginResult and ConnectResult are passed to checkResult, so they are Results. The
            // plain Result branch must stay last, or it would catch them first.
            if (p instanceof LoginResult) {
                LoginResult result = (LoginResult) p;
                if (checkResult(result)) {
                    Logger.debug(TAG, "登录服务器登录成功！");
                    // Stores the account, password, user id and memId only when checkResult
                    // accepted the login.
                    UserSession.saveLogin(result.getAccount(), result.getPassword(), result.getUserId(),
                            result.getMemId());
                }
            } else if (p instanceof ConnectResult) {
                ConnectResult result = (ConnectResult) p;
                if (checkResult(result)) {
                    Logger.debug(TAG, "长连接服务器登录成功！");
                    AppState.enabled = true;
                    // Connect type 1 sets connectFlag true, and any other type sets it false.
                    AppState.connectFlag = result.getConnectType() == 1 ? true : false;
                    CloudCommands.enableInitialized();
                    MessageHub.sendMessageId(1007);
                    if (MessageHub.version == 5) {
                        CloudCommands.sendRefreshRequest();
                    }
                }
            } else if (p instanceof BroadcastResult) {
                BroadcastResult result = (BroadcastResult) p;
                AddDeviceMessage message = new AddDeviceMessage(result.getDeviceId(), result.getModel(),
                        result.getKey(), result.getTimestamp());
                // The same AddDeviceMessage is posted as 3022 when the device is already known and
                // as 3019 when it is new.
                Device device = DeviceManager.getInstance().getDevice(result.getDeviceId());
                if (device != null) {
                    MessageHub.sendMessage(3022, message);
                } else {
                    MessageHub.sendMessage(3019, message);
                }
            } else if (p instanceof LocalLoginResult) {
                LocalLoginResult result = (LocalLoginResult) p;
                // The device is marked online before the lookup, so the old flag is updated only
                // when the device is found.
                DeviceManager.getInstance().setOnline(result.getDeviceId(), false);
                Device device = DeviceManager.getInstance().getDevice(result.getDeviceId());
                Logger.debug(TAG, "LocalLoginResult deviceId:" + result.getDeviceId() + ",device:" + device);
                if (device != null) {
                    device.setIsOld(result.isOld());
                }
            } else if (p instanceof Result) {
                Result result = (Result) p;
                // Result code 10006 is only logged; other plain results are ignored.
                if (result.getResultCode() == 10006) {
                    Logger.debug(TAG, "ChannelMessage timeout...");
                }
            }
        }
    };
}
