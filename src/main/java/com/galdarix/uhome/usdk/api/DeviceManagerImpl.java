/*
 * Keeps the client-side cache of devices and runs the SmartLink device setup. The cache,
 * `deviceMap`, is keyed by device id. `filterDevices`, `groupDevices` and `sortDevices` add,
 * update and remove entries; each skips nulls and returns the cached objects it touched.
 * `connectGateway` checks a remote device list and reports it through the `UsdkEngine` singleton.
 * On success it stores its arguments so `setInitCallback` can replay them after marking devices
 * offline. `addDevice` runs SmartLink setup in the background: it checks parameters, lets only one
 * setup run at a time through `smartLinkStatus`, sends the request, then polls until the device
 * appears, the deadline passes, setup is cancelled or the SDK stops.
 */
package com.galdarix.uhome.usdk.api;

import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.log.LogUtil;
import com.galdarix.library.common.thread.BackgroundTask;
import com.galdarix.library.common.util.ExceptionUtil;
import com.galdarix.uhome.request.ConnectDevicesReq;
import com.galdarix.uhome.request.SmartLinkConfigReq;
import com.galdarix.uhome.protocol.response.SmartLinkConfigResp;
import com.galdarix.uhome.usdk.api.interfaces.DeviceErrorCallback;
import com.galdarix.uhome.usdk.api.interfaces.DeviceManagerApi;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceManagerImpl implements DeviceManagerApi {
    /**
     * Engine singleton that carries every outgoing call here: `reportDeviceInfo`,
     * `sendWithTimeout` and `sendRequest`.
     */
    private UsdkEngine gatewayConnector = UsdkEngine.getInstance();
    private IuSDKDeviceManagerListener listener;

    private uSDKDeviceTypeConst deviceType = uSDKDeviceTypeConst.ALL_TYPE;
    /**
     * Live cache keyed by device id. `getDeviceMap` returns this same map, so changes made by
     * callers change the cache.
     */
    private ConcurrentHashMap<String/*deviceId*/, uSDKDevice> deviceMap = new ConcurrentHashMap<String, uSDKDevice>();

    /**
     * The connection parameters are written only when `reportDeviceInfo` returns OK.
     * `setInitCallback` replays `connectGateway` with them once `token` is non-null.
     */
    private String token;
    private String domain;
    private int port;
    private List<uSDKDeviceInfo> remoteDevices;

    protected DeviceManagerImpl() {
    }

    @Override
    public uSDKDeviceTypeConst getDeviceType() {
        return deviceType;
    }

    @Override
    public uSDKErrorConst connectGateway(String token, String domain, int port, List<uSDKDeviceInfo> remoteDevices) {
        // An empty token or domain, or a null list, is rejected before any device is checked.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(token) || remoteDevices == null) {
            LogUtil.warn("token is " + (TextUtils.isEmpty(token) ? token : "***") + ",  domain is " + domain);
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // Checks run in this order: device fields, then `DeviceUtils.checkConditions`, then
        // duplicate ids.
        uSDKErrorConst errorConst = this.validateDevices(remoteDevices);
        if (errorConst != uSDKErrorConst.RET_USDK_OK) {
            return errorConst;
        }

        errorConst = DeviceUtils.checkConditions();
        if (errorConst != uSDKErrorConst.RET_USDK_OK) {
            return errorConst;
        }

        // `validateDevices` already rejects null entries, so the map can only be smaller than the
        // list when ids repeat. For example, ids A, B, A give a map size of 2 against a list size
        // of 3, which returns the duplicate error.
        Map<String, uSDKDeviceInfo> map = new HashMap<String, uSDKDeviceInfo>();
        for (uSDKDeviceInfo deviceInfo : remoteDevices) {
            if (deviceInfo == null) {
                continue;
            }

            map.put(deviceInfo.getDeviceId(), deviceInfo);
        }

        if (map.size() != remoteDevices.size()) {
            return uSDKErrorConst.ERR_USDK_REMOTE_DEVICE_DUPLICATE;
        }

        domain = domain.toLowerCase().replaceAll("http(s)?://", "");
        errorConst = gatewayConnector.reportDeviceInfo(token, domain, port, remoteDevices);
        if (uSDKErrorConst.RET_USDK_OK == errorConst) {
            this.token = token;
            this.domain = domain;
            this.port = port;
            this.remoteDevices = remoteDevices;
        }
        return errorConst;
    }

    /**
     * Gathers every bad field into one log line instead of stopping at the first. It stops only at
     * a null entry. Any collected text means invalid parameters.
     */
    private uSDKErrorConst validateDevices(List<uSDKDeviceInfo> deviceList) {
        StringBuilder builder = new StringBuilder();
        for (uSDKDeviceInfo deviceInfo : deviceList) {
            if (deviceInfo == null) {
                builder.append(" uSDKDeviceInfo is null");
                break;
            }

            // A device id must be 1 to 32 characters long.
            if (TextUtils.isEmpty(deviceInfo.getDeviceId()) || deviceInfo.getDeviceId().length() > 32) {
                builder.append(" deviceId error:");
                builder.append(deviceInfo.getDeviceId());
            }
            // Because `matches` needs the whole string to fit one alternative, a valid id is
            // either '0' plus 31 non-whitespace characters (32 in total) or '1'/'2' plus 63 (64 in
            // total). A 33-character id starting with '0' fails.
            if (TextUtils.isEmpty(deviceInfo.getUplusId()) || !deviceInfo.getUplusId().matches("^([0]\\S{31})|([1-2]\\S{63})$")) {
                builder.append(" uplusId error:");
                builder.append(deviceInfo.getUplusId());
            }
        }

        if (TextUtils.isEmpty(builder.toString())) {
            return uSDKErrorConst.RET_USDK_OK;
        } else {
            LogUtil.error("ConnectGateway error:<%s>", builder.toString());
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
    }


    @Override
    public IuSDKDeviceManagerListener getDeviceManagerListener() {
        return listener;
    }

    @Override
    public void setDeviceManagerListener(IuSDKDeviceManagerListener listener) {
        this.listener = listener;
    }

    @Override
    public uSDKDevice getDevice(String deviceId) {
        // A null or empty id returns null without a lookup; `ConcurrentHashMap` does not accept
        // null keys.
        return TextUtils.isEmpty(deviceId) ? null : deviceMap.get(deviceId);
    }

    @Override
    public List<uSDKDevice> filterDevices(List<uSDKDevice> deviceList) {
        // Adds only ids not yet cached. For an id already present, the cached object stays and the
        // passed one is dropped. Only newly added devices are returned, in input order.
        List<uSDKDevice> OKList = new ArrayList<uSDKDevice>();
        for (uSDKDevice uSDKDevice : deviceList) {
            if (uSDKDevice == null) {
                LogUtil.error("device is null,so give it up to add it to client cache");
                continue;
            }
            uSDKDevice oldDevice = deviceMap.get(uSDKDevice.getDeviceId());
            if (oldDevice != null) {
                LogUtil.error("device %s already existed ,so give it up to add it to client cache", uSDKDevice.getDeviceId());
            } else {
                deviceMap.put(uSDKDevice.getDeviceId(), uSDKDevice);
                OKList.add(uSDKDevice);
            }
        }
        LogUtil.debug("added device list is: %s", OKList);
        LogUtil.debug("after add,device map is: %s", deviceMap);

        return OKList;
    }

    /**
     * Copies callback, ip, net type and base info of each given device into the cached device with the same id.
     */
    @Override
    public List<uSDKDevice> groupDevices(List<uSDKDevice> deviceList) {
        List<uSDKDevice> OKList = new ArrayList<uSDKDevice>();
        for (uSDKDevice newDevice : deviceList) {
            if (newDevice == null) {
                LogUtil.error("device is null,so give it up to change it in client cache");
                continue;
            }

            // The returned list holds the cached objects updated in place, not the objects passed
            // in. Ids missing from the cache are skipped.
            uSDKDevice existed = deviceMap.get(newDevice.getDeviceId());
            if (existed == null) {
                LogUtil.error("device %s not existed ,so give it up to change it in client cache", newDevice.getDeviceId());
            } else {
                existed.setCallback(newDevice.getCallback());
                existed.setIp(newDevice.getIp());
                existed.setNetType(newDevice.getNetType());
                existed.addBaseInfo(newDevice.getBaseInfo());
                OKList.add(existed);
            }
        }

        return OKList;
    }

    @Override
    public ConcurrentHashMap<String, uSDKDevice> getDeviceMap() {
        return deviceMap;
    }

    @Override
    public void addDevice(final String ssid, final String password, final String devId, final int timeout, final DeviceErrorCallback callback) {
        // Passes `checkTimeOut` and `waitForDev` as true, so `timeout` must be 30 to 120 seconds
        // and the task waits for the device to appear.
        new BackgroundTask<Void, Void, Void>() {
            // The worker fills `result` in `doInBackground`; `onPostExecute` reads it once that
            // step has returned.
            com.galdarix.uhome.usdk.api.OperationResult result = new com.galdarix.uhome.usdk.api.OperationResult();

            @Override
            protected Void doInBackground(Void... params) {
                runSmartLinkConfig(ssid, password, devId, timeout, true, result,true);
                return null;
            }

            @Override
            protected void onPostExecute(Void s) {
                if (callback != null) {
                    // The device is set only when polling found one. The error code is whatever
                    // the setup steps last wrote.
                    callback.onDeviceError(result.getDevice(), result.getErrorCode());
                } else {
                    LogUtil.warn("configDeviceBySmartLinkService callback is null,so give up this callback.");
                }
            }

        }.execute();
    }

    /**
     * manually create {@link SmartLinkConfigReq} to make sure the proper timeout.
     */
    private void runSmartLinkConfig(String ssid, String password, final String devId, int timeout, boolean checkTimeOut, com.galdarix.uhome.usdk.api.OperationResult result,boolean waitForDev) {
        // A parameter error returns before `smartLinkStatus` is touched, so a setup already
        // running is unaffected.
        uSDKErrorConst error = checkSmartLinkParams(ssid, password, timeout, checkTimeOut);
        if (error != uSDKErrorConst.RET_USDK_OK) {
            result.setErrorCode(error);
            return;
        }

        // Check and set happen under one lock, so only one setup runs at a time and a second
        // caller gets CONFIG_IN_PROGRESS. That return comes before the try, so the finally block
        // does not reset the status owned by the running setup.
        synchronized (this) {
            SmartLinkStatus smartLinkStatus = getSmartLinkStatus();
            if (smartLinkStatus != SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED) {
                LogUtil.error("SmartLink error, error id is <%d>", uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getCode());
                result.setErrorCode(uSDKErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS);
                return;
            }
            // The cancel flag is cleared on every start, so a `setCancelled(true)` made before
            // this point has no effect.
            setCancelled(false);
            setSmartLinkStatus(SmartLinkStatus.SMART_LINK_STATUS_REQUEST_SERVER);
        }
        long end = 0L;
        try {
            // The deadline is fixed before the request is sent, so request time counts against it.
            // With a timeout of 60, a reply after 20 s leaves about 40 s for polling.
            end = System.currentTimeMillis() + timeout * 1000;
            SmartLinkConfigResp response = sendSmartLinkRequest(ssid, password, devId, timeout, checkTimeOut, result);
            if(waitForDev) {
                handleSmartLinkResult(end, devId, response, result);
            }
            LogUtil.info("configDeviceBySmartLink end! ");
        } catch (Exception e) {
            LogUtil.error(ExceptionUtil.getStackTrace(e));
        } finally {
            // The status is reset here even after an exception, so the next setup can start.
            setSmartLinkStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);
        }
    }

    private uSDKErrorConst checkSmartLinkParams(String ssid, String password, int timeout, boolean checkTimOut) {
        uSDKErrorConst errorConst = DeviceUtils.checkConditions();
        if (errorConst != uSDKErrorConst.RET_USDK_OK) {
            return errorConst;
        }

        // The SSID must be 1 to 32 characters. A null password is allowed; otherwise it may have
        // at most 64 characters.
        if (TextUtils.isEmpty(ssid) || ssid.length() > 32 || (password != null && password.length() > 64)) {
            LogUtil.error(" SmartLink error, invalid param while ssid is <%S> and password length is <%s>", ssid,
                    password == null ? null : password.length());
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // Applies only when `checkTimOut` is set. The range is inclusive: 30 and 120 pass, 29
        // fails.
        if (checkTimOut && (timeout < 30 || timeout > 120)) {
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
        return errorConst;
    }

    private SmartLinkConfigResp sendSmartLinkRequest(String ssid, String password, String devId, int timeout, boolean checkTimOut, com.galdarix.uhome.usdk.api.OperationResult result) {
        LogUtil.info("configDeviceBySmartLink begin......");

        // The SSID is trimmed after its length check, so a 32-character SSID with edge spaces
        // passes and is sent shorter. Nulls below become empty strings before the setters run.
        ssid = ssid.trim();
        if (password == null) {
            password = "";
        }

        if (devId == null) {
            devId = "";
        }

        SmartLinkConfigReq req = new SmartLinkConfigReq();
        try {
            req.setApSsid(ssid);
            req.setApPassword(password);
            req.setDevId(devId);
            // The request carries the timeout minus 2, while `sendWithTimeout` waits the full
            // timeout: a timeout of 60 sends 58 and waits 60.
            req.setTimeout(timeout - 2);
        } catch (Exception e) {
            LogUtil.error("configDeviceBySoftAp Error" + e.getMessage());
            result.setErrorCode(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            // Returns null with the error already set. `handleSmartLinkResult` returns at once on
            // null, so this code stays in `result`.
            return null;
        }

        SmartLinkConfigResp response = (SmartLinkConfigResp) gatewayConnector.sendWithTimeout(req, timeout);
        // A timeout reply that arrives while the SDK is not started is rewritten to
        // ALREADY_STOPPED in both `result` and the response, so `handleSmartLinkResult` takes its
        // stopped branch.
        if (response != null && uSDKErrorConst.ERR_USDK_TIMEOUT == uSDKErrorConst.fromCode(response.getErrNo())) {
            if (SdkManager2.getInstance().getState() != uSDKState.STATE_STARTED) {
                result.setErrorCode(uSDKErrorConst.ERR_USDK_ALREADY_STOPPED);
                response.setErrNo(uSDKErrorConst.ERR_USDK_ALREADY_STOPPED.getCode());
            }
        }
        return response;
    }

    private void handleSmartLinkResult(long end, String devId, SmartLinkConfigResp response, com.galdarix.uhome.usdk.api.OperationResult result) {
        if (response == null) {
            return;
        }

        // `result` first takes the code from the response; the branches below may overwrite it.
        uSDKErrorConst errorConst = uSDKErrorConst.fromCode(response.getErrNo());
        result.setErrorCode(errorConst);
        String targetDevId = response.getDevId();
        switch (errorConst) {
            case RET_USDK_OK:
                if (TextUtils.isEmpty(response.getDevId())) {
                    LogUtil.error("smartlink config result is ok,but devId is empty");
                    // The extra codes -1 and -2 tell an empty reply id apart from a mismatched
                    // one.
                    result.setErrorCode(uSDKErrorConst.withExtraCode(-1));
                    return;
                }
                // When the caller gave a device id, the reply id must end with it. For example, a
                // reply of "XX1234" matches "1234".
                if (!TextUtils.isEmpty(devId)) {
                    if (!response.getDevId().endsWith(devId)) {
                        LogUtil.error("smartlink config result is ok,but received devid not match");
                        result.setErrorCode(uSDKErrorConst.withExtraCode(-2));
                        return;
                    }
                }
                break;
            case ERR_INTERNAL:
                // `ERR_INTERNAL` falls through to the timeout case only for errNo -21003; every
                // other internal error ends here.
                if (response.getErrNo() != -21003) {
                    LogUtil.error("smartlink config failed.errNo is %d", response.getErrNo());
                    return;
                }
            case ERR_USDK_TIMEOUT:
                // On this path polling looks for the caller's id rather than the reply's. Without
                // a caller id there is nothing to look for.
                if (TextUtils.isEmpty(devId)) {
                    LogUtil.error("smartlink config timeout,and devId to be matched is empty,so return timeout");
                    return;
                } else {
                    targetDevId = devId;
                }
                break;
            case ERR_USDK_ALREADY_STOPPED:
                LogUtil.error("smartlink config failed, sdk is already stopped");
                return;
            default:
                LogUtil.error("smartlink config failed.errNo is %d", response.getErrNo());
                return;
        }

        // Polls every 500 ms while the SDK is started. Each pass checks, in order, cancellation,
        // then the device, then the deadline. If the SDK stops, the loop exits and sets
        // ALREADY_STOPPED.
        while (SdkManager2.getInstance().getState() == uSDKState.STATE_STARTED) {
            if (cancelled.get()) {
                result.setErrorCode(uSDKErrorConst.ERR_USDK_SMARTCONFIG_BE_CANCELED);
                return;
            }

            uSDKDevice device = findSmartLinkDevice(targetDevId);
            if (device != null) {
                LogUtil.info("find smartconfig device :" + device);
                // The found device is kept alongside the error code already set from the response.
                // On the timeout path that code is not OK.
                result.setDevice(device);
                return;
            }

            long left = end - System.currentTimeMillis();
            if (left < 0) {
                LogUtil.info("smartlink config not find dev " + response.getDevId());
                result.setErrorCode(uSDKErrorConst.ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE);
                return;
            }
            SystemClock.sleep(500);
        }

        result.setErrorCode(uSDKErrorConst.ERR_USDK_ALREADY_STOPPED);
    }

    /**
     * Searches the map from `DeviceManager.getInstance()`, not this object's `deviceMap`. It
     * returns the first key ending with `devId` whose device is local, or has an IP and is not
     * offline.
     */
    private uSDKDevice findSmartLinkDevice(String devId) {
        ConcurrentHashMap<String, uSDKDevice> map = DeviceManager.getInstance().getDeviceMap();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            if (id.endsWith(devId)) {
                uSDKDevice uSDKDevice = map.get(id);
                if ((uSDKDevice.getNetType() == uSDKDeviceNetTypeConst.NET_LOCAL)
                        || (!TextUtils.isEmpty(uSDKDevice.getIp()) && uSDKDevice.getStatus() != uSDKDeviceStatusConst.STATUS_OFFLINE)) {
                    return uSDKDevice;
                }
            }

        }
        return null;
    }

    private synchronized SmartLinkStatus getSmartLinkStatus() {
        return smartLinkStatus;
    }

    private synchronized void setSmartLinkStatus(SmartLinkStatus smartLinkStatus) {
        this.smartLinkStatus = smartLinkStatus;
    }

    /**
     * Sets the flag that the polling loop in `handleSmartLinkResult` checks on each pass.
     */
    public synchronized void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);
    }

    private enum SmartLinkStatus {
        SMART_LINK_STATUS_NOT_STARTED,
        SMART_LINK_STATUS_REQUEST_SERVER,
        SMART_LINK_STATUS_LOOP;
    }

    /**
     * The field is volatile and read and written through synchronized accessors.
     */
    private volatile SmartLinkStatus smartLinkStatus = SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED;
    private uSDKCloudConnectionState cloudState = uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_UNCONNECTED;
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Removes each given id from the cache and returns the cached objects that were removed. Ids
     * not in the cache are logged and skipped.
     */
    @Override
    public List<uSDKDevice> sortDevices(List<uSDKDevice> deviceList) {
        List<uSDKDevice> OKList = new ArrayList<uSDKDevice>();
        for (uSDKDevice uSDKDevice : deviceList) {
            if (uSDKDevice == null) {
                LogUtil.error("device is null,so give it up to add it to client cache");
                continue;
            }
            uSDKDevice old = deviceMap.remove(uSDKDevice.getDeviceId());
            if (old == null) {
                LogUtil.error("device %s not existed ,so give it up to remove it from client cache", uSDKDevice.getDeviceId());
            } else {
                OKList.add(old);
            }
        }
        LogUtil.debug("removed device list is: %s", OKList);
        LogUtil.debug("after remove,device map is: %s", deviceMap);

        return OKList;
    }

    @Override
    public void setConnectionState(uSDKCloudConnectionState connectionState) {
        cloudState = connectionState;
    }

    @Override
    public void setInitCallback(final ResultCallback initCallback) {
        // Expects a non-null `initCallback`.
        List<uSDKDevice> remove = new ArrayList<uSDKDevice>();
        List<String> online = new ArrayList<String>();

        for (uSDKDevice device : this.deviceMap.values()) {
            // Each connected device is marked offline and announced with 0. Its id is kept for the
            // reconnect request below.
            if (device.isConnected()) {
                online.add(device.getDeviceId());
                device.setStatus(uSDKDeviceStatusConst.STATUS_OFFLINE);

                LogUtil.debug("notify device:%s offline on sdkerror.", device);
                ListenerDispatcher.getInstance().notifyDeviceStatus(device, device.getStatus(), 0);
            } else {
                // Only unconnected local devices are removed; unconnected devices of other net
                // types stay cached.
                if (device.getNetType() == uSDKDeviceNetTypeConst.NET_LOCAL) {
                    remove.add(device);
                }
            }
        }

        LogUtil.debug("remove unconnect device on sdkerror,removed device is:%s", remove);
        // Removal happens after the loop over `deviceMap.values()` has finished.
        sortDevices(remove);
        ListenerDispatcher.getInstance().notifyDeviceRemoved(remove, uSDKDeviceTypeConst.ALL_TYPE);

        // On OK, the ids that were online are sent in a `ConnectDevicesReq`. Then `connectGateway`
        // is replayed, but only if an earlier call succeeded and stored `token`. Otherwise
        // `reset2` is called on the callback.
        if (initCallback.getError() == uSDKErrorConst.RET_USDK_OK) {
            ConnectDevicesReq reqReport = new ConnectDevicesReq();
            reqReport.setDevIds(online);
            gatewayConnector.sendRequest(reqReport);
            if (token != null) {
                LogUtil.debug("tryConnectGateway on sdkerror,token=%s,domain=%s,port=%s,remoteDevice=%s", "***", domain, port, remoteDevices);
                connectGateway(token, domain, port, remoteDevices);
            }
        } else {
            initCallback.reset2();
        }
    }
}
