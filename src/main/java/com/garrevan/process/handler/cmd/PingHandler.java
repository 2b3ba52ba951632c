/*
 * Builds the heartbeat packet: "{0}" plus a newline in text mode, otherwise a fixed three-byte
 * sequence. It keeps the default validate, so any reply passes, and onFinish does nothing.
 */
package com.garrevan.process.handler.cmd;

import com.garrevan.process.connection.Connection;
import com.garrevan.process.handler.BaseHandler;

/**
 * Ping对象.
 * 
 */
public class PingHandler extends BaseHandler {
    @Override
    public byte[] buildPacket(Connection connection) {
        byte[] msg = null;
        if (connection.isTextMode()) {
            return "{0}\n".getBytes();
        } 
        msg = new byte[] { (byte) 0xAA, (byte) 0xBB, 0x01 };

        return msg;
    }

    @Override
    public void onFinish() {

    }
}
