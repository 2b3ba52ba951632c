/*
 * Holds the state of one socket connection: its channel, the handlers queued on it, a byte buffer
 * and the protocol counters. Callers record activity through setLastReceiveTime and
 * setLastSendTime, then poll isReceiveTimeout and isSendTimeout to decide when to act. Both checks
 * measure against timeoutMs, which setTimeoutMs can change for each connection. acceptSeq filters
 * incoming sequence numbers, and nextPacketId numbers outgoing packets.
 */
package com.garrevan.process.connection;

import com.garrevan.process.handler.BaseHandler;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 连接对象.
 */
public class Connection {

    /**
     * The type string also serves as an identifier: "server" and "loginServer" mark the server
     * links, and JsonRequest otherwise looks a device up by this value.
     */
    private String type = "0";

    private SocketChannel channel = null;

    private List<BaseHandler> handlers = null;

    /****************** 协议参数  *******************/
    
    /**链接是否标识完毕.**/
    private boolean ready = false;

    private boolean loginDone = false;

    private long lastReceiveTime = 0;

    private long lastSendTime = 0;

    private boolean alive = true;

    private int seq = 0;

    private int packetId = 0;

    private boolean firstMessage = true;
    
    /**
     * Default is 15000 ms. The receive check uses it as is, and the send check adds 10000 ms to it
     * once the connection is ready.
     */
    private int timeoutMs = 15000;
    /****************** 协议参数  *******************/
    
    private ArrayList<Byte> buffer = null;
    
    private boolean textMode;
    /**
     * 构造函数.
     * @param type 连接类型
     * @param channel Socket连接
     */
    public Connection(String type, SocketChannel channel, boolean textMode) {
        handlers = new ArrayList<BaseHandler>();
        buffer = new ArrayList<Byte>();
        this.channel = channel;
        this.type = type;
        this.textMode = textMode;

        // Both timestamps start at construction, so a new connection does not look timed out
        // before any traffic.
        lastSendTime = System.currentTimeMillis();
        lastReceiveTime = System.currentTimeMillis();
        // Starts at a random value from 0 to 9999. The first nextPacketId call returns that value
        // plus one.
        packetId = (int) (Math.random() * 10000);
    }

    /**
     * 获取连接管道.
     * @return 连接管道
     */
    public SocketChannel getChannel() {
        return channel;
    }

    public ArrayList<Byte> getBuffer() {
        return buffer;
    }

    /**
     * 获取连接的Handler对象.
     * @return Handler对象.
     */
    public List<BaseHandler> getHandlers() {
        return handlers;
    }

    public void addHandler(BaseHandler handler) {
        this.handlers.add(handler);
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLastReceiveTime(long lastReceiveTime) {
        this.lastReceiveTime =  lastReceiveTime;
    }
    
    /**
     * Returns true only when strictly more than timeoutMs has passed since the last recorded
     * receive. With the default, 15000 ms exactly is still in time and 15001 ms is a timeout.
     */
    public boolean isReceiveTimeout() {
        if (System.currentTimeMillis() - lastReceiveTime > timeoutMs) {
            return true;
        }
        return false;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }
    
    /**
     * A ready connection may stay silent on send for timeoutMs + 10000 ms (25000 by default). A
     * connection that is not ready gets a fixed 10000 ms, whatever timeoutMs is.
     */
    public boolean isSendTimeout() {
        if (isReady()) {
            if (System.currentTimeMillis() - lastSendTime > (timeoutMs + 10000)) {
                return true;
            }
        } else {
            if (System.currentTimeMillis() - lastSendTime > 10000) {
                return true;    
            }
        }
        return false;
    }

    public boolean isServer(){
        return type.equals("server");
    }
    
    public boolean isLoginServer(){
    	return type.equals("loginServer");
    }

    public String getType() {
        return type;
    }

    /**
     * The first call accepts any value and stores it as the baseline. After that, only seq+1 or
     * seq+2 is accepted. For example, with seq 5, the values 6 and 7 pass, while 4, 5 and 8 fail.
     * A rejected value leaves seq unchanged.
     */
    public boolean acceptSeq(int receiveSeq) {
        if (firstMessage) {
            firstMessage = false;
            seq = receiveSeq;
            return true;
        }
        if (receiveSeq == seq + 1) {
            seq = receiveSeq;
            return true;
        } else {
            if (receiveSeq == seq + 2) {
                seq = receiveSeq;
                return true;
            }
        }
        return false;
    }

    /**
     * Increments first and then wraps anything above 65535 to 0, so returned ids always fit in
     * 0..65535.
     */
    public int nextPacketId() {
        packetId++;
        if (packetId > 65535) {
            packetId = 0;
        }
        return packetId;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public boolean isTextMode() {
        return textMode;
    }
    
    public boolean isLoginDone() {
        return loginDone;
    }
    
    public void setLoginDone(boolean ready) {
        this.loginDone = ready;
    }
}
