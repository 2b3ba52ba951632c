/*
 * Static helpers that turn app actions into request objects and hand each one to
 * RequestExecutor.execute, so callers never build or send requests themselves. Most methods are
 * one construct-and-execute pair with no checks. The bind, unbind and rename methods first check
 * their arguments, and on bad input they log through Logger or post an error through MessageHub
 * instead of sending. bindDevice chooses between a signed gateway bind and a plain bind from the
 * device name, and getClientIp is the only call that blocks and reads a response.
 * enableInitialized is called by CloudConnection once the long connection is up; it raises the
 * shared initialized flag and asks for the device list.
 */
package com.garrevan.lib.service;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.domain.DeviceType;
import com.garrevan.lib.request.app.AppInfoRequest;
import com.garrevan.lib.request.misc.ErrorCodeFileRequest;
import com.garrevan.lib.request.misc.DeviceMd5Request;
import com.garrevan.lib.request.misc.DeviceResourceRequest;
import com.garrevan.lib.request.device.DeviceVersionRequest;
import com.garrevan.lib.request.misc.GenericRequest;
import com.garrevan.lib.request.user.LogoutRequest;
import com.garrevan.lib.request.misc.StoreAutoLoginRequest;
import com.garrevan.lib.request.device.BindRequest;
import com.garrevan.lib.request.catalog.CatalogZipRequest;
import com.garrevan.lib.request.device.DeviceListRequest;
import com.garrevan.lib.request.device.DeviceRenameRequest;
import com.garrevan.lib.request.device.FoodListRequest;
import com.garrevan.lib.request.device.LeaveMessageDetailRequest;
import com.garrevan.lib.request.device.LeaveMessageListRequest;
import com.garrevan.lib.request.device.MessageReadRequest;
import com.garrevan.lib.request.app.OfficialDetailRequest;
import com.garrevan.lib.request.scene.SceneRequest;
import com.garrevan.lib.request.device.StartPageRequest;
import com.garrevan.lib.request.device.UnbindRequest;
import com.garrevan.lib.request.device.UnbindRequest.UnbindType;
import com.garrevan.lib.request.device.FoodImageRequest;
import com.garrevan.lib.request.user.KeyChangeRequest;
import com.garrevan.lib.request.misc.OfflineMessagesRequest;
import com.garrevan.lib.request.device.UserListRequest;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.RequestExecutor;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Commands 命令工具 封装了发送请求命令的调用方法<br>
 * 用于方便操作相应的请求命令
 */
public class CloudCommands {

    private static final String TAG = "j";

    /**
     * Set to true by enableInitialized; nothing in this class resets it, so it stays true for the
     * rest of the process once the first connection succeeds.
     */
    public static boolean initialized = false;

    /**
     * Only static methods exist here, so the constructor is private to prevent instances.
     */
    private CloudCommands() {
    }

    /**
     * 连接都接上后发送初始化请求
     */
    public static void enableInitialized() {
        // The flag is raised before the device-list request is queued, so it is already true while
        // that request is in flight. CloudConnection calls this both on reconnect and on each
        // successful ConnectResult, so it can run more than once, and each run requests the list
        // again.
        initialized = true;
        // 获取设备列表
        DeviceListRequest commandRequest = new DeviceListRequest();
        RequestExecutor.execute(commandRequest);
    }

    /**
     * Sends a DeviceVersionRequest for the given device id; like the other one-line senders, it
     * returns at once and any result arrives later through the request's own handling.
     */
    public static void sendDeviceRequest(String deviceId) {
        DeviceVersionRequest request = new DeviceVersionRequest(deviceId);
        RequestExecutor.execute(request);
    }

    public static void sendControlRequest(String deviceId) {
        UserListRequest commandRequest = new UserListRequest(deviceId);
        RequestExecutor.execute(commandRequest);
    }

    /**
     * Takes no arguments; an OfflineMessagesRequest needs no device or user id from the caller.
     */
    public static void sendSyncRequest() {
        OfflineMessagesRequest commandRequest = new OfflineMessagesRequest();
        RequestExecutor.execute(commandRequest);
    }

    /**
     * The whole list goes into a single DeviceMd5Request instead of one request per type;
     * requestDeviceType below sends a DeviceResourceRequest for just one type.
     */
    public static void requestDeviceTypes(ArrayList<DeviceType> deviceTypes) {
        DeviceMd5Request commandRequest = new DeviceMd5Request(deviceTypes);
        RequestExecutor.execute(commandRequest);
    }

    public static void requestDeviceType(DeviceType deviceType) {
        DeviceResourceRequest commandRequest = new DeviceResourceRequest(deviceType);
        RequestExecutor.execute(commandRequest);
    }

    public static void sendSingleRequest(String did) {
        ErrorCodeFileRequest request = new ErrorCodeFileRequest(did);
        RequestExecutor.execute(request);
    }

    public static void sendPairRequest(String key, String value) {
        AppInfoRequest request = new AppInfoRequest(key, value);
        RequestExecutor.execute(request);
    }

    public static void sendNamedPairRequest(String key, String value) {
        KeyChangeRequest request = new KeyChangeRequest(key, value);
        RequestExecutor.execute(request);
    }

    /**
     * Both ints are passed unchanged to LeaveMessageListRequest; no range check is made here.
     */
    public static void sendIntPairRequest(int key, int value) {
        LeaveMessageListRequest request = new LeaveMessageListRequest(key, value);
        RequestExecutor.execute(request);
    }

    public static void sendStringPairRequest(String key, String value) {
        MessageReadRequest request = new MessageReadRequest(key, value);
        RequestExecutor.execute(request);
    }

    /**
     * Sends a LeaveMessageDetailRequest for the given message id.
     */
    public static void sendRemoveRequest(String messageId) {
        LeaveMessageDetailRequest request = new LeaveMessageDetailRequest(messageId);
        RequestExecutor.execute(request);
    }

    public static void sendUpdateRequest(String modelNo) {
        StartPageRequest request = new StartPageRequest(modelNo);
        RequestExecutor.execute(request);
    }

    public static void sendNameRequest(String name) {
        OfficialDetailRequest request = new OfficialDetailRequest(name);
        RequestExecutor.execute(request);
    }

    // 绑定设备
    public static void bindDevice(String name, String deviceId, String gateWayId, String pin, String signMsg, String timeStamp, String tms) {
        // The name must not be null, or startsWith throws. Names starting with 100, 200, 300, 400,
        // 500 or 101 take the gateway path: "2001" is a gateway, while "1023" matches no prefix
        // and gets a plain bind.
        boolean isGateWay = name.startsWith("100") || name.startsWith("200") || name.startsWith("300") || name.startsWith("400")
                || name.startsWith("500") || name.startsWith("101");
        BindRequest bindRequest;
        if (isGateWay) {
            if (gateWayId != null) {
                // When a gateway id is given, the caller's timeStamp and signMsg are replaced. The
                // timestamp becomes the current epoch seconds as a decimal string, and signMsg is
                // produced by AppUtils.decrypt from that string's bytes and the gateway id, so
                // both values always belong together.
                timeStamp = (int) (System.currentTimeMillis() / 1000) + "";
                signMsg = AppUtils.decrypt(timeStamp.getBytes(), gateWayId);
            } else if (signMsg == null) {
                // Without a gateway id the caller must supply signMsg. If it is missing, message
                // 3015 is posted and nothing is sent; the caller's timeStamp is used as given.
                MessageHub.sendMessage(3015, "绑定设备参数异常.");
                return;
            }
            // A gateway bind carries signMsg and timeStamp but never tms, and a plain bind carries
            // only the device id, pin and tms.
            bindRequest = new BindRequest(deviceId, signMsg, pin, timeStamp, null);
        } else {
            bindRequest = new BindRequest(deviceId, null, pin, null, tms);
        }
        RequestExecutor.execute(bindRequest);
    }

    public static void unbindDevice(Device device) {
        // A null device is reported both to the log and to listeners through message 3004, so the
        // UI learns that no request went out.
        if (device == null) {
            Logger.error(TAG, "解绑设备参数异常.");
            MessageHub.sendMessage(3004, "解绑设备参数异常.");
            return;
        }
        UnbindRequest unbindRequest;
        if (device.isSubDevice()) {
            // For a sub-device, its id and parent pid are first pushed to the background service
            // as a key/value setting. Then a GATE_WAY_UNBIND request naming the parent is sent; a
            // top-level device gets a plain UNBIND with no pid.
            CloudApplication.cloudService.sendKeyValue(device.getId(), device.getPid());
            unbindRequest = new UnbindRequest(device.getId(), UnbindType.GATE_WAY_UNBIND, device.getPid());
        } else {
            unbindRequest = new UnbindRequest(device.getId(), UnbindType.UNBIND, null);
        }
        RequestExecutor.execute(unbindRequest);
    }

    public static void unbindDeviceWithType(String deviceId, UnbindType unbindType, String pid) {
        // A pid is required whatever the unbind type, so a plain unbind with no pid has to go
        // through unbindDevice. Bad input here is only logged, and no MessageHub message is
        // posted.
        if (deviceId == null || pid == null) {
            Logger.error(TAG, "解绑设备参数异常.");
            return;
        }
        UnbindRequest unbindRequest = new UnbindRequest(deviceId, unbindType, pid);
        RequestExecutor.execute(unbindRequest);
    }

    public static void modifyDevice(String deviceId, String name) {
        // Only null is rejected; an empty name passes and is sent. On null, message 2012 is
        // posted, the same code modifySubDevice uses.
        if (deviceId == null || name == null) {
            Logger.error(TAG, "修改设备参数异常.");
            MessageHub.sendMessage(2012, "修改设备参数异常.");
            return;
        }
        DeviceRenameRequest renameRequest = new DeviceRenameRequest(deviceId, name);
        RequestExecutor.execute(renameRequest);
    }

    public static void modifySubDevice(String deviceId, String alias, String did) {
        if (deviceId == null || alias == null || did == null) {
            Logger.error(TAG, "修改子设备参数异常.");
            MessageHub.sendMessage(2012, "修改子设备参数异常.");
            return;
        }
        // The three-argument DeviceRenameRequest form carries the sub-device alias together with
        // did.
        DeviceRenameRequest renameRequest = new DeviceRenameRequest(deviceId, alias, did);
        RequestExecutor.execute(renameRequest);
    }

    /**
     * Blocks the calling thread through executeSync until the response is in. It returns the "ip"
     * field of the JSON response, or null when the request fails, the response is null or the
     * field is absent.
     */
    public static String getClientIp() {
        String url = Constants.apiUrl + "/v2.0/app/ip";
        GenericRequest request = new GenericRequest(url, "GET");
        RequestExecutor.executeSync(request);
        String ip = null;
        if (request.isSuccess()) {
            JSONObject resultJson = request.getResponse();
            if (resultJson != null) {
                if (resultJson.has("ip")) {
                    ip = resultJson.optString("ip");
                    return ip;
                }
            }
        }
        // Reached on every path that found no "ip"; the error message from the request is logged
        // even when the request itself reported success.
        Logger.error(TAG, "查询客户端IP地址错误" + request.getErrorMessage());
        return ip;
    }

    /**
     * CloudConnection calls this after a successful long-connection login, but only when
     * MessageHub.version is 5.
     */
    public static void sendRefreshRequest() {
        StoreAutoLoginRequest commandRequest = new StoreAutoLoginRequest();
        RequestExecutor.execute(commandRequest);
    }

    public static void sendFetchRequest(String did) {
        FoodListRequest commandRequest = new FoodListRequest(did);
        RequestExecutor.execute(commandRequest);
    }

    public static void sendQueryRequest(String did) {
        FoodImageRequest commandRequest = new FoodImageRequest(did);
        RequestExecutor.execute(commandRequest);
    }

    public static void sendTagRequest(String did) {
        SceneRequest commandRequest = new SceneRequest(did);
        RequestExecutor.execute(commandRequest);
    }

    public static void sendIdRequest(String id) {
        CatalogZipRequest request = new CatalogZipRequest(id);
        RequestExecutor.execute(request);
    }

    /**
     * Only the LogoutRequest is sent; no local user or device state is cleared here.
     */
    public static void sendDefaultRequest() {
        LogoutRequest commandRequest = new LogoutRequest();
        RequestExecutor.execute(commandRequest);
    }

}
