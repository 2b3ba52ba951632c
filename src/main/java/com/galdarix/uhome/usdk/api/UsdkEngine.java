/*
 * Drives the local uSDK service over a TCP connector. Construction hooks the connector's event
 * listener and registers the DeviceNotifier and main-thread listeners with ListenerDispatcher.
 * connect opens a loopback link to serverPort, and initialize, reportDeviceInfo and sendRequest
 * make synchronous requests through the connector. initialize records the clientId that
 * reportDeviceInfo later sends, and release cancels pending requests before stopping the link.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;

import com.galdarix.library.common.util.AppInfoUtil;
import com.galdarix.library.common.util.ClientInfoUtil;
import com.galdarix.library.common.util.ConvertUtil;
import com.galdarix.uhome.protocol.base.Request2;
import com.galdarix.uhome.protocol.base.Response2;
import com.galdarix.uhome.protocol.base.TcpConnector;
import com.galdarix.uhome.request.GatewayConnectReq;
import com.galdarix.uhome.request.ServerStartReq;
import com.galdarix.uhome.protocol.response.ServerStartResp;
import com.galdarix.uhome.usdk.version.VersionUtils;

import java.util.List;

/**
 * 控制USDK模块入口
 */
public class UsdkEngine {

    private TcpConnector connector = new TcpConnector();
    protected String clientId;

    private UsdkEngine() {
        connector.init2(new ClientEventListener());
        // The DeviceNotifier listener is added before the MainThreadDispatcher; a new
        // MainThreadDispatcher is made for each engine, and the holder creates only one engine.
        ListenerDispatcher.getInstance().addListener(DeviceNotifier.getInstance().getListener());
        ListenerDispatcher.getInstance().addListener(new MainThreadDispatcher());
    }

    protected static UsdkEngine getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static UsdkEngine instance = new UsdkEngine();
    }

    /**
     * Delegates to the connector's synchronous send with the given timeout in seconds.
     */
    protected Response2 sendWithTimeout(Request2 request, int timeoutSec) {
        return connector.sendRequestSync(request, timeoutSec);
    }

    protected Response2 sendRequest(Request2 request) {
        // The default wait is 5 seconds, the same value that initialize and reportDeviceInfo pass
        // explicitly.
        return sendWithTimeout(request, 5);
    }

    /**
     * The local uSDK server's port.
     */
    protected static int serverPort = 56910;

    protected boolean connect() {
        // Connects over loopback to the server's local port and returns whether the connect
        // succeeded.
        return connector.startTcpConnect("127.0.0.1", serverPort);
    }

    protected uSDKErrorConst initialize(Context context, TokenCallback callback) {
        ServerStartReq request = new ServerStartReq();
        try {
            // An IllegalArgumentException while collecting client and app details returns
            // ERR_USDK_INVALID_PARAM before anything is sent; clientId may already be set at that
            // point.
            clientId = ClientInfoUtil.getClientId(context);
            request.setAppId(AppInfoUtil.getAppId(context));
            request.setAppKey(AppInfoUtil.getAppKey(context));
            request.setPackageName(AppInfoUtil.getPackageName(context));
            request.setClientSdkVersion(VersionUtils.VersionInfo.getSdkVersion());
            request.setClientProtocolVersion("1.0.0");
            request.setClientModel(ClientInfoUtil.getPhoneModel());
            request.setClientPlatform(ClientInfoUtil.getOsVersion());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
        Response2 response2 = sendWithTimeout(request, 5);
        uSDKErrorConst errorConst = uSDKErrorConst.fromCode(response2.getErrNo());
        // The callback fires only on RET_USDK_OK; the response is then cast to ServerStartResp and
        // its version string is handed to onToken.
        if (errorConst == uSDKErrorConst.RET_USDK_OK && callback!=null) {
            callback.onToken(((ServerStartResp) response2).getVersion());
        }
        return errorConst;
    }

    protected void release() {
        // 取消所有发送的请求
        connector.cancelPending();
        connector.stopTcpConnect();
    }

    protected uSDKErrorConst reportDeviceInfo(String token, String cloudIp, int cloufPort, List<uSDKDeviceInfo> devices) {

        GatewayConnectReq request = new GatewayConnectReq();
        try {
            request.setToken(token);
            request.setDomain(cloudIp);
            request.setClientId(clientId);
            request.setPort(cloufPort);
            // Unlike initialize, any Exception here, including one from converting the device
            // list, maps to ERR_USDK_INVALID_PARAM without sending.
            request.setDevices(ConvertUtil.convertList(devices, DeviceConverters.recordConverter));
        } catch (Exception e) {
            e.printStackTrace();
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
        Response2 response2 = sendWithTimeout(request, 5);
        return uSDKErrorConst.fromCode(response2.getErrNo());
    }

    protected interface TokenCallback {
        void onToken(String token);
    }

}
