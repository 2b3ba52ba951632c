/*
 * Bridges a web page shown in a WebView to the app for one device. Each @JavascriptInterface
 * method does one of four things: reads the device from DeviceManager, sends a control or menu
 * command through MessageDispatcher, posts a numbered event through MessageHub, or opens or closes
 * a WebViewActivity. The device id and activity are fixed at construction and used by every call
 * that needs them. httpReq runs a GenericRequest through RequestExecutor and returns either the
 * response or an error object as a JSON string, retrying cancelled requests.
 */
package com.garrevan.lib.domain;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.garrevan.lib.R;
import com.garrevan.lib.command.ActionMessage;
import com.garrevan.lib.command.ControlCommand;
import com.garrevan.lib.request.misc.GenericRequest;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.MenuManager;
import com.garrevan.lib.service.MessageDispatcher;
import com.garrevan.lib.util.MessageStore;
import com.garrevan.lib.util.RequestExecutor;
import com.garrevan.lib.view.BaseActivity;
import com.garrevan.lib.view.WebViewActivity;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面与原生页面互调功能
 */
public class DeviceNative {
    private static final String TAG = DeviceNative.class.getSimpleName();
    /**
     * Every lookup, command and event in this bridge is tied to this id.
     */
    private String deviceId;
    private Activity activity;

    /***
     * 原生页面跳转
     * @param deviceId  设备ID
     * @param activity  原生activity
     */
    public DeviceNative(String deviceId, Activity activity) {
        this.deviceId = deviceId;
        this.activity = activity;
    }

    /**
     * 显示设备消息
     */
    @JavascriptInterface
    public void showMsg() {
        MessageHub.sendMessage(2033, this.deviceId);
    }

    /**
     * 查询设备状态
     */
    @JavascriptInterface
    public String query() {
        // The live device list is tried first and the cache second, so a device that is not
        // currently listed can still answer. A miss in both, or a device without status, returns
        // an empty string rather than null.
        Device device = DeviceManager.getInstance().getDevice(this.deviceId);
        if (device == null) {
            device = DeviceManager.getInstance().findCachedDevice(this.deviceId);
        }
        return device != null && device.getStatus() != null ? device.getStatus().toString() : "";
    }

    /**
     * 查询设备服务器状态
     */
    @JavascriptInterface
    public void queryServer() {
        Device device = DeviceManager.getInstance().getDevice(this.deviceId);
        if (device != null) {
            MessageDispatcher.getInstance().sendHeartbeat(device.getId());
        }
    }

    /**
     * HTTP网络请求
     *
     * @param url   网络请求地址
     * @param act   请求类型
     * @param data  参数
     * @param toast 是否显示提示
     */
    @JavascriptInterface
    public String httpReq(String url, String act, String data, boolean toast) {
        // Starts at attempt 1 and hands back whatever string request builds.
        GenericRequest request = new GenericRequest(url, act, data);
        request.setToastEnabled(toast);
        return request(1, request);
    }

    private String request(int times, GenericRequest request) {
        // Every attempt, retries included, takes the current value of the shared static
        // RequestExecutor.requestCount and increments it.
        request.setRetryLimit(RequestExecutor.requestCount++);
        RequestExecutor.execute(request);

        String result = "";
        // The outcome is read right after execute. Success returns the response text, cancellation
        // retries, and any other failure returns {"code":-1,"msg":...} with the error message
        // quoted by JSONObject.quote.
        if (request.isSuccess()) {
            result = request.getResponse().toString();
        } else if (request.isCancelled()) {
            Logger.warn(TAG, "Request data error, try again:" + times);
            times += 1;
            // times counts attempts made, and the same request object is reused, so a request
            // cancelled every time runs three times. Attempt 1 fails and times becomes 2, attempt
            // 2 fails and it becomes 3, and attempt 3 fails and it becomes 4, which exceeds 3. The
            // string resource message is then returned with code -1.
            if (times <= 3) {
                result = request(times, request);
            } else {
                String msg = CodecUtils.getString(R.string.tip_server_unconnect);
                Logger.info(TAG, "Request data fail:" + msg);
                result = "{\"code\":-1,\"msg\":\"" + msg + "\"}";
            }
        } else {
            String msg = request.getErrorMessage();
            Logger.info(TAG, "Request data fail:" + msg);
            result = "{\"code\":-1,\"msg\":" + JSONObject.quote(msg) + "}";
        }

        return result;
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void close() {
        MessageHub.sendMessageId(2060);
    }

    /***
     * 获取设备昵称
     * @return 设备昵称
     */
    @JavascriptInterface
    public String getDeviceName() {
        Device device = DeviceManager.getInstance().getDevice(this.deviceId);
        if (device == null) {
            device = DeviceManager.getInstance().findCachedDevice(this.deviceId);
        }

        if (device != null) {
            return device.getName();
        }
        return "";
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    @JavascriptInterface
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * 发送控制命令
     *
     * @param dvids  控制对象
     * @param values 属性值
     */
    @JavascriptInterface
    public void opt(String dvids, String values) {
        // dvids and values are each sent both as the raw string and as an array split on commas. A
        // null argument throws NullPointerException from split.
        ControlCommand cmd = new ControlCommand(this.deviceId);
        cmd.setCmd("opt");
        cmd.setDvidString(dvids);
        cmd.setDvids(dvids.split(","));
        cmd.setValueString(values);
        cmd.setValues(values.split(","));
        MessageDispatcher.getInstance().send(cmd);
    }

    /**
     * 分享给好友
     */
    @JavascriptInterface
    public void shareFriend() {
        MessageHub.sendMessage(2034, this.deviceId);
    }

    /**
     * 分享设备
     */
    @JavascriptInterface
    public void shareDevice() {
        MessageHub.sendMessage(2032, this.deviceId);
    }

    /**
     * 编辑设备名称
     */
    @JavascriptInterface
    public void editName() {
        MessageHub.sendMessageId(2035);
    }

    /**
     * 设置无线网络
     */
    @JavascriptInterface
    public void updateWifi() {
        MessageHub.sendMessageId(2037);
    }

    /**
     * 查询设备用户
     */
    @JavascriptInterface
    public void deviceUsers() {
        MessageHub.sendMessageId(2055);
    }

    /**
     * 删除设备
     */
    @JavascriptInterface
    public void deleteDevice() {
        MessageHub.sendMessageId(2036);
    }

    /**
     * 设备固件升级
     */
    @JavascriptInterface
    public void upgrade() {
        MessageHub.sendMessageId(2038);
    }

    /**
     * 关于
     */
    @JavascriptInterface
    public void about(String helpUrl, String qUrl, String showRestore, String showUpgrade) {
        // Only non-null arguments are added, under the keys helpUrl, questionUrl, showReset and
        // showUpgrade, so qUrl and showRestore are renamed on the way. If a put fails, the object
        // built so far is still sent.
        JSONObject info = null;
        try {
            info = new JSONObject();

            if (helpUrl != null) {
                info.put("helpUrl", helpUrl);
            }
            if (qUrl != null) {
                info.put("questionUrl", qUrl);
            }
            if (showRestore != null) {
                info.put("showReset", showRestore);
            }
            if (showUpgrade != null) {
                info.put("showUpgrade", showUpgrade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageHub.sendMessage(2039, info);
    }

    /**
     * 开始控制菜单
     */
    @JavascriptInterface
    public void menuStart() {
        // The four menu methods differ only in the cmd string, and menuNextStep also passes its
        // step parameter.
        ActionMessage cmd = new ActionMessage(this.deviceId);
        cmd.setCmd("actsStart");
        MessageDispatcher.getInstance().send(cmd);
    }

    /**
     * 下一步
     */
    @JavascriptInterface
    public void menuNextStep(String param) {
        ActionMessage cmd = new ActionMessage(this.deviceId);
        cmd.setCmd("actsStep");
        cmd.setStep(param);
        MessageDispatcher.getInstance().send(cmd);
    }

    /**
     * 暂停
     */
    @JavascriptInterface
    public void menuPause() {
        ActionMessage cmd = new ActionMessage(this.deviceId);
        cmd.setCmd("actsPause");
        MessageDispatcher.getInstance().send(cmd);
    }

    /**
     * 结束菜单
     */
    @JavascriptInterface
    public void menuStop() {
        ActionMessage cmd = new ActionMessage(this.deviceId);
        cmd.setCmd("actsStop");
        MessageDispatcher.getInstance().send(cmd);
    }

    /**
     * 打开URl
     */
    @JavascriptInterface
    public void openURL(String url, boolean needTitle) {
        // Starts WebViewActivity from the bound activity, with the url, this device id and the
        // title flag as extras.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("deviceId", this.deviceId);
        intent.putExtra("needTitle", needTitle);
        activity.startActivity(intent);
    }

    /**
     * 关闭URl
     */
    @JavascriptInterface
    public void closeURL() {
        // JavaScript bridge methods are called on a WebView background thread, so closing goes
        // through runOnUiThread. Nothing happens unless the current MessageHub.context is a
        // WebViewActivity.
        if (MessageHub.context instanceof WebViewActivity) {
            ((BaseActivity) MessageHub.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) MessageHub.context).exit();
                    // After the page exits, the menu load is marked as not succeeded.
                    MenuManager.getInstance().setLoadSucceeded(false);
                }
            });
        }
    }

    /***
     * 获取未读消息数量
     */
    @JavascriptInterface
    public int getUnreadMsgNum() {
        // Counts unread messages by type only; the bound device id is not passed.
        return MessageStore.countByType("typeDevice");
    }
}
