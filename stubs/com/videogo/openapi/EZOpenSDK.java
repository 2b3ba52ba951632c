// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: the account's cameras held in memory, no camera cloud behind them.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZPushAlarmMessage;
import com.videogo.openapi.bean.EZPushBaseMessage;
import com.videogo.openapi.bean.EZStorageStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One account's cameras. A camera joins it by addDevice, after it has come on line through the
 * Wi-Fi configuration; the stand-in has no camera of its own, so a configured camera is one that
 * answers at once. Errors: 110002 no access token, 120002 camera not on line, 120020 camera
 * already in this account, 120018 camera not in this account, 120010 wrong verification code.
 */
public class EZOpenSDK {
    private static final int ERROR_NO_TOKEN = 110002;
    private static final int ERROR_OFFLINE = 120002;
    private static final int ERROR_ADDED_BY_SELF = 120020;
    private static final int ERROR_NOT_MINE = 120018;
    private static final int ERROR_VERIFY_CODE = 120010;

    private static EZOpenSDK instance;
    private String appKey;
    private String accessToken;
    volatile boolean pushStarted;
    final Map<String, EZDeviceInfo> devices = new LinkedHashMap<String, EZDeviceInfo>();
    final List<String> onlineSerials = new ArrayList<String>();
    final Map<String, List<EZAlarmInfo>> alarms = new LinkedHashMap<String, List<EZAlarmInfo>>();
    final Map<String, List<EZDeviceRecordFile>> records = new LinkedHashMap<String, List<EZDeviceRecordFile>>();
    /** Each camera's verification code: from its label (EZCloud.newCamera), else the one it was first added with. */
    final Map<String, String> verifyCodes = new LinkedHashMap<String, String>();
    private volatile boolean configuring;

    public static void showSDKLog(boolean show) {
    }

    public static void enableP2P(boolean enable) {
    }

    public static boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        getInstance().appKey = appKey;
        return true;
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void logout() {
        accessToken = null;
    }

    private void checkToken() throws BaseException {
        if (accessToken == null || accessToken.length() == 0) {
            throw new BaseException("no access token", ERROR_NO_TOKEN);
        }
    }

    public synchronized List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        checkToken();
        List<EZDeviceInfo> all = new ArrayList<EZDeviceInfo>(devices.values());
        int from = Math.min(pageIndex * pageSize, all.size());
        return new ArrayList<EZDeviceInfo>(all.subList(from, Math.min(from + pageSize, all.size())));
    }

    /** Throws when the camera cannot be added now: not on line, or already in an account. */
    public synchronized void probeDeviceInfo(String deviceSerial) throws BaseException {
        checkToken();
        if (devices.containsKey(deviceSerial)) {
            throw new BaseException("added by this account", ERROR_ADDED_BY_SELF);
        }
        if (!onlineSerials.contains(deviceSerial)) {
            throw new BaseException("device offline", ERROR_OFFLINE);
        }
    }

    public synchronized EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        checkToken();
        EZDeviceInfo info = devices.get(deviceSerial);
        if (info == null) {
            throw new BaseException("not in this account", ERROR_NOT_MINE);
        }
        return info;
    }

    /** Plays the camera's side: it reports joining the Wi-Fi, then the cloud, and is on line. */
    public boolean startConfigWifi(Context context, final String deviceSerial, String ssid, String password,
                                   final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        configuring = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EZConstants.EZWifiConfigStatus status : EZConstants.EZWifiConfigStatus.values()) {
                    // Once on the Wi-Fi the camera registers with the platform by itself, whether
                    // or not the phone still sends the configuration.
                    if (!configuring && status != EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                        return;
                    }
                    if (status == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                        synchronized (EZOpenSDK.this) {
                            if (!onlineSerials.contains(deviceSerial)) {
                                onlineSerials.add(deviceSerial);
                            }
                        }
                    }
                    callback.onStartConfigWifiCallback(status);
                }
            }
        }).start();
        return true;
    }

    public void stopConfigWiFi() {
        configuring = false;
    }

    public synchronized boolean addDevice(String deviceSerial, String verifyCode) throws BaseException {
        probeDeviceInfo(deviceSerial);
        if (verifyCodes.containsKey(deviceSerial) && !verifyCodes.get(deviceSerial).equals(verifyCode)) {
            throw new BaseException("wrong verification code", ERROR_VERIFY_CODE);
        }
        verifyCodes.put(deviceSerial, verifyCode);
        devices.put(deviceSerial, new EZDeviceInfo(deviceSerial, deviceSerial, "C2C", "C2C", 1));
        return true;
    }

    public synchronized boolean deleteDevice(String deviceSerial) throws BaseException {
        checkToken();
        if (devices.remove(deviceSerial) == null) {
            throw new BaseException("not in this account", ERROR_NOT_MINE);
        }
        return true;
    }

    public void initPushService(Context context, String secret, EZOpenSDKListener.EZPushServerListener listener) {
        listener.onStartPushServerSuccess(true, null);
    }

    public void startPushService() {
        pushStarted = true;
    }

    public void stopPushService() {
        pushStarted = false;
    }

    /** The cover picture's address; the stand-in's cameras take none. */
    public String captureCamera(String deviceSerial, int cameraNo) throws BaseException {
        getDeviceInfo(deviceSerial);
        throw new BaseException("no picture", ERROR_OFFLINE);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial);
    }

    public void releasePlayer(EZPlayer player) {
        player.stopRealPlay();
        player.stopPlayback();
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        getDeviceInfo(deviceSerial);
        return true;
    }

    /** The camera's alarms (EZCloud.addAlarm) that start within the time range, one page of them. */
    public synchronized List<EZAlarmInfo> getAlarmList(String deviceSerial, int pageIndex, int pageSize,
                                          Calendar beginTime, Calendar endTime) throws BaseException {
        getDeviceInfo(deviceSerial);
        List<EZAlarmInfo> found = new ArrayList<EZAlarmInfo>();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (EZAlarmInfo alarm : alarms.containsKey(deviceSerial) ? alarms.get(deviceSerial) : new ArrayList<EZAlarmInfo>()) {
            try {
                long start = format.parse(alarm.getAlarmStartTime()).getTime();
                if (start >= beginTime.getTimeInMillis() && start <= endTime.getTimeInMillis()) {
                    found.add(alarm);
                }
            } catch (java.text.ParseException e) {
                // an alarm without a readable time is in no range
            }
        }
        int from = Math.min(pageIndex * pageSize, found.size());
        return new ArrayList<EZAlarmInfo>(found.subList(from, Math.min(from + pageSize, found.size())));
    }

    /** The recordings on the camera's card (EZCloud.addRecord) that overlap the time range. */
    public synchronized List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar beginTime, Calendar endTime) throws BaseException {
        getDeviceInfo(deviceSerial);
        List<EZDeviceRecordFile> found = new ArrayList<EZDeviceRecordFile>();
        for (EZDeviceRecordFile file : records.containsKey(deviceSerial) ? records.get(deviceSerial) : new ArrayList<EZDeviceRecordFile>()) {
            if (!file.getStopTime().before(beginTime) && !file.getStartTime().after(endTime)) {
                found.add(file);
            }
        }
        return found;
    }

    public boolean setDefence(String deviceSerial, EZConstants.EZDefenceStatus status) throws BaseException {
        getDeviceInfo(deviceSerial).setDefence(status.getStatus());
        return true;
    }

    /** One card, in order. */
    public List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        getDeviceInfo(deviceSerial);
        List<EZStorageStatus> list = new ArrayList<EZStorageStatus>();
        list.add(new EZStorageStatus(0, 0));
        return list;
    }

    public boolean formatStorage(String deviceSerial, int partitionIndex) throws BaseException {
        getDeviceInfo(deviceSerial);
        return true;
    }

    /** A push message is JSON: messageType (1 an alarm) and deviceSerial; null when it is not. */
    public EZPushBaseMessage parsePushMessage(String message) {
        if (message == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(message);
            int type = json.getInt("messageType");
            if (type == 1) {
                return new EZPushAlarmMessage(type, json.optString("deviceSerial"));
            }
            return new EZPushBaseMessage(type);
        } catch (JSONException e) {
            return null;
        }
    }
}
