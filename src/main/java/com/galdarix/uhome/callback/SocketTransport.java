/*
 * Transport contract for closing, sending raw bytes to an address, sending plain text or a
 * Request2, and cancelling a Request2.
 */
package com.galdarix.uhome.callback;

import com.galdarix.uhome.protocol.base.Request2;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * <p>
 * 消息发送接口
 * </p>
 */

public interface SocketTransport
{
    void close();

    void send(SocketAddress socketAddress, ByteBuffer byteBuffer);

    void sendText(String msg);

    void sendMessage(Request2 request);

    void cancelMessage(Request2 request);

}
