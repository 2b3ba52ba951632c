/*
 * Sends a connect request carrying the payload to the server and interprets the reply. validate
 * expects a 2-byte body whose status matches the first two header bytes. It then reads the
 * heartbeat interval from header bytes 2 and 3, passes it to ConnectionManager, and posts a
 * ConnectResult built from header byte 9. Each failure path posts a ConnectResult with code 1008,
 * and onFinish posts Result(-1, 1010) when no reply arrives.
 */
package com.garrevan.process.handler.cmd;

import com.garrevan.lib.R;
import com.garrevan.process.ConnectionManager;
import com.garrevan.process.UserSession;
import com.garrevan.process.connection.Connection;
import com.garrevan.process.handler.BaseHandler;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.result.ConnectResult;
import com.garrevan.tools.result.Result;

/**
 * 连接Handler对象.
 * 
 */
public class ConnectHandler extends BaseHandler {
    private static final String TAG = "b";

    private String payload = null;

    public ConnectHandler(String payload) {
        this.payload = payload;
        // Stamps the inherited startTime at construction, not at send time.
        startTime = System.currentTimeMillis();
    }

    @Override
    public byte[] buildPacket(Connection connection) {
        // The body is two zero bytes, and the payload travels as the separate data argument.
        byte[] body = { 0, 0 };
        byte[] data = payload.getBytes();
        String serverAddress = UserSession.currentUser.getPassword();
        return CodecUtils.buildPacket((byte) 10, connection.nextPacketId(), body, data, serverAddress);
    }

    @Override
    public boolean validate(byte[] retBody, byte[] retHeader) {
        int ret = 0;

        // Any body length other than exactly 2 is rejected before the header is examined.
        if (retBody.length != 2) {
            Logger.error(TAG, "无效的连接返回");
            sendResult(new ConnectResult(ConnectionManager.reconnectReason, 1008, CodecUtils.getString(R.string.error_response)));
            return false;
        }

        // A null header means the server refused: the body's status value is reported as the error
        // code.
        if (retHeader == null) {
            ret = CodecUtils.readUnsignedShort(retBody, 0);

            Logger.error(TAG, "连接长连接服务器错误：" + ret);

            sendResult(new ConnectResult(ConnectionManager.reconnectReason, 1008, ret));

            return false;
        } else {
            int ret1 = 0;
            int ret2 = 0;

            ret1 = CodecUtils.readUnsignedShort(retBody, 0);
            ret2 = CodecUtils.readUnsignedShort(retHeader, 0);
            // A body status that differs from the header status is treated as an invalid reply.
            if (ret1 != ret2) {
                Logger.error(TAG, "非法的连接服务器返回" + ret1 + "   " + ret2);
                sendResult(new ConnectResult(ConnectionManager.reconnectReason, 1008, CodecUtils.getString(R.string.error_response)));
                return false;
            }

            // 设置心跳间隔.
            int hearbeatInterval = CodecUtils.readUnsignedShort(retHeader, 2);
            
            // The heartbeat interval is applied before the success result is posted.
            ConnectionManager.getInstance().setHeartbeatInterval(hearbeatInterval);
            // Header byte 9 is passed as a signed byte.
            sendResult(new ConnectResult(ConnectionManager.reconnectReason, retHeader[9]));
            return true;
        }
    }

    @Override
    public void onFinish() {
        Logger.error(TAG, "连接回复消息接收超时.");
        // 接收超时
        sendResult(new Result(-1, 1010));
    }
}
