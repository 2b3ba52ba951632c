/*
 * Builds a status request: a single zero body byte with type 5, the connection's next packet id
 * and the current user's password string as the address argument. It keeps the default validate,
 * so any reply is accepted, and onFinish does nothing.
 */
package com.garrevan.process.handler.cmd;

import com.garrevan.process.UserSession;
import com.garrevan.process.connection.Connection;
import com.garrevan.process.handler.BaseHandler;
import com.garrevan.tools.core.CodecUtils;

/**
 * 状态Handler对象.
 * 
 */
public class StatusHandler extends BaseHandler {
    private static final String TAG = "f";

    @Override
    public byte[] buildPacket(Connection connection) {
        byte[] body = { 0 };
        String serverAddress = UserSession.currentUser.getPassword();
        return CodecUtils.buildPacket((byte) 5, connection.nextPacketId(), body, null, serverAddress);
    }

    @Override
    public void onFinish() {

    }
}
