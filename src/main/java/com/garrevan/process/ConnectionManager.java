/*
 * Runs a single NIO thread that logs in through a login server, keeps a long connection to a
 * control server, holds direct device connections, and frames, decrypts and checks incoming binary
 * packets. Each tick does the LAN probe and background checks, handles close requests, routes
 * queued handlers to a connection, opens queued sockets, expires stale connections and messages,
 * services the selector, and finally watches the network to start automatic re-login. Other
 * callers work through enqueueMessage, queueConnect and flag setters, whose queues and flags are
 * drained on the manager's own tick. The integer state steps from 0 up to 6 as the login and
 * connect handshakes succeed, and drops back to 0 on failure.
 */
package com.garrevan.process;

import android.os.Bundle;
import android.os.Message;

import com.garrevan.lib.R;
import com.garrevan.process.connection.Connection;
import com.garrevan.process.connection.ServerAddress;
import com.garrevan.process.handler.BaseHandler;
import com.garrevan.process.handler.JsonRequest;
import com.garrevan.process.handler.cmd.ConnectHandler;
import com.garrevan.process.handler.cmd.LocalLoginHandler;
import com.garrevan.process.handler.cmd.LoginHandler;
import com.garrevan.process.handler.cmd.PingHandler;
import com.garrevan.process.state.ProcessState;
import com.garrevan.tools.core.CodecUtils;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.lib.util.NetworkUtil2;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;
import com.garrevan.tools.domain.TaskState;
import com.garrevan.tools.domain.User;
import com.garrevan.tools.result.LocalLoginResult;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Values of state as this class sets them: 0 offline, 1 login-server connect queued, 2 login
 * handshake sent, 3 login answer validated, 4 control-server connect queued, 5 connect handshake
 * sent, 6 online.
 */
public class ConnectionManager extends PollingThread {
    private static final String logTag = "c";
    /**
     * When true, received packets are hex-dumped with the sync bytes and header rebuilt in front
     * of them, and sent packets are dumped too.
     */
    private static final boolean debugPackets = Logger.DEBUG;

    /**
     * Time of the last automatic re-login. checkNetworkAndReconnect waits more than 20000 ms after
     * it before trying again.
     */
    private long lastReconnectTime = 0;// 最近一次重连的时间点
    /**
     * Reason passed to the last login call. The value 10002 marks an automatic reconnect and
     * suppresses the user-facing 1008 and 1010 tips in closeConnection and openQueuedConnections.
     * Being static, it survives resetInstance.
     */
    public static int reconnectReason = 10000;// 最近一次重连的原因
    private long lastCheckTime = 0;// 最近一次的检测时间点
    /**
     * Zero lets the first probe fire on the first eligible tick.
     */
    private long lastProbeTime = 0;// 最近一次的广播时间点

    // 连接列表
    private List<Connection> connections = null;
    /**
     * Connects requested by queueConnect, which openQueuedConnections opens and clears on the next
     * tick. Its monitor also guards the state checks and changes made by the DNS thread and
     * closeAllConnections.
     */
    private final List<ServerAddress> pendingRequests = new ArrayList<ServerAddress>();
    /**
     * Handlers appended by enqueueMessage from any thread. Each tick, dispatchOutgoing attaches
     * them to a connection and then clears the list.
     */
    private final List<BaseHandler> outgoingMessages = new ArrayList<BaseHandler>();
    // 未写完的数据包剩余部分
    private final Map<Connection, ByteBuffer> partialWrites = new HashMap<Connection, ByteBuffer>();
    /**
     * Opened lazily by the first openQueuedConnections call. selectReadyChannels does nothing
     * while it is still null.
     */
    private Selector selector = null;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ConnectionManager instance = null;
    /**
     * Set by requestClose. closeAllConnections acts on it and resets it on the next tick.
     */
    private boolean closeRequested = false;
    private boolean serverCloseRequested = false;// 关闭与服务器的连接的命令
    /**
     * True while the network is known to be down, so the 9020 and 9021 notices go out once per
     * outage rather than on every tick.
     */
    private boolean networkWaiting = false;
    // 登陆数据
    private User user = null;
    /**
     * Server id taken from the validated login answer. It is handed to the ConnectHandler once the
     * control-server socket connects.
     */
    private String handshakeToken = null;

    /** 当前登陆状态 */
    private int state = 0;
    /**
     * Time the app went to the background, or -1 when no unsubscribe countdown is running.
     */
    private long backgroundTime = -1;
    // 标识设备消息退订状态
    private boolean logoutPending = false;

    private ConnectionManager() {
        connections = new ArrayList<Connection>();
        interval = 50;
        // Back-dates the last reconnect by 19000 ms. The 20000 ms gate in checkNetworkAndReconnect
        // then opens about one second after construction: the offset is the elapsed time plus
        // 19000, which exceeds 20000 after 1000 ms.
        lastReconnectTime = System.currentTimeMillis() - 20 * 1000 + 1000;
        lastProbeTime = 0;
        this.setName("ConnectionManager");
    }

    /**
     * Switches to the slow 3000 polling value and starts the two-minute unsubscribe countdown.
     * Leaving LAN mode stops scheduleProbe broadcasting unless ProcessState.connected is set.
     */
    public void enterBackground() {
        Logger.info(logTag, "后台运行中...");
        interval = 3000;
        backgroundTime = System.currentTimeMillis();
        ProcessState.lanMode = false;
    }

    /**
     * Unlike enterBackground and enterForeground, this only toggles LAN mode and, when going to
     * the background, restarts the countdown. The polling interval is not changed, and
     * backgroundTime is not cleared on the way back.
     */
    public void setBackground(boolean isBackGround) {
        if (isBackGround) {
            ProcessState.lanMode = false;
            backgroundTime = System.currentTimeMillis();
            Logger.info(logTag, "程序在后台运行");
        } else {
            ProcessState.lanMode = true;
        }
    }

    /**
     * Setting backgroundTime to -1 cancels a pending unsubscribe, and the value 50 restores fast
     * polling.
     */
    public void enterForeground() {
        Logger.info(logTag, "程序在前台运行.");
        backgroundTime = -1;
        interval = 50;
        ProcessState.lanMode = true;
    }

    /**
     * The server sends the heartbeat in seconds. Zero or a negative value falls back to 5, so the
     * control connection's timeout becomes 5000 ms. Nothing happens if no "server" connection
     * exists yet.
     */
    public void setHeartbeatInterval(int iInterval) {
        if (iInterval <= 0) {
            iInterval = 5;
        }
        Logger.info(logTag, "服务器要求的心跳时间间隔是" + iInterval + "秒");

        Connection connection = findConnection("server");
        if (connection != null) {
            connection.setTimeoutMs(iInterval * 1000);
        }
    }

    /**
     * Creates the single manager lazily. The second check inside the lock stops two racing callers
     * from each building one.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callable from any thread. The handler is not sent here; dispatchOutgoing routes it to a
     * connection on the next tick.
     */
    public void enqueueMessage(final BaseHandler message) {
        synchronized (outgoingMessages) {
            outgoingMessages.add(message);
        }
    }

    /**
     * Only drops the static reference. The next getInstance builds a fresh manager with empty
     * queues and state 0.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Clears the session user id and flags a full shutdown, which closeAllConnections carries out
     * on the next tick on the manager thread.
     */
    public void requestClose() {
        UserSession.setUserId("");
        closeRequested = true;
    }

    /**
     * Runs each tick. It consumes the flag set by requestServerClose and closes the control
     * connection with code 1002, finishing its handlers and removing it from the list.
     */
    public void closeServerIfRequested() {
        if (!serverCloseRequested) {
            return;
        }
        serverCloseRequested = false;
        Connection conn = findConnection("server");
        closeConnection(conn, 1002, true);
    }

    public void requestServerClose() {
        this.serverCloseRequested = true;
    }

    /**
     * Finishes pending non-handshake handlers, cancels each selection key and closes each socket.
     * It then empties connections, partial writes and pending connects and returns state to 0, so
     * a later login can start.
     */
    private void closeAllConnections() {
        if (!closeRequested) {
            return;
        }
        closeRequested = false;

        // 关闭每一条连接
        for (Connection conn : connections) {
            List<BaseHandler> handlers = conn.getHandlers();
            if (handlers != null) {
                for (BaseHandler ph : handlers) {
                    // Login, connect and local-login handshake handlers get no onFinish call here,
                    // the same as in closeConnection with doNotify.
                    if ((ph instanceof LoginHandler) || (ph instanceof ConnectHandler)
                            || (ph instanceof LocalLoginHandler)) {
                        continue;
                    } else {
                        ph.onFinish();
                    }
                }
            }
            SocketChannel channel = conn.getChannel();
            if (channel != null) {
                SelectionKey key = channel.keyFor(selector);
                if (key != null) {
                    key.cancel();
                }
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 清理连接对象和待处理队列
        connections.clear();
        partialWrites.clear();
        // state is reset inside the pendingRequests lock, the same lock the DNS thread takes
        // before it checks for state 1. A resolution that finishes after the close therefore does
        // not queue a login connect.
        synchronized (pendingRequests) {
            pendingRequests.clear();
            state = 0;
        }
    }

    /**
     * 自动重连即登陆
     */
    public boolean isConnecting() {
        // True for states 1 through 5: from the moment a login connect is queued until the
        // control-server handshake validates.
        return (state != 0 && state != 6);
    }

    /**
     * 是否已登陆
     */
    public boolean isOnline() {
        // Only state 6 counts, reached when the ConnectHandler answer validates.
        return (state == 6);
    }

    // 启动到控制服务器的连接
    private void startServerConnect(String host, int port, String token) {
        // 状态校验
        if (this.state != 3) {
            Logger.error(logTag, "当前连接状态有误." + this.state);
            return;
        }
        // Requires state 3, which is set just before this call once the login answer validated. It
        // stores the server id for the later ConnectHandler, moves to state 4 and queues the
        // "server" connect.
        handshakeToken = token;
        state = 4;// 正在连接长连接服务器
        queueConnect("server", host, port, false);
    }

    /**
     * Starts the two-stage login. It is only allowed from state 0; otherwise it is logged and
     * ignored, user is not replaced, but reconnectReason may already have changed. The user's key
     * later decrypts replies on the login connection.
     */
    public void login(User user, int reason) {
        if (reason != 10002) {// 出错时，不记录
            reconnectReason = reason;
        }
        if (state != 0) {
            Logger.error(logTag, "当前连接状态有误." + state);
            return;
        }

        this.user = user;
        ConnectionManager.reconnectReason = reason;

        // Must be set to 1 before queueConnect, because the DNS thread only queues the login
        // connect while state is still 1.
        state = 1;// 正在登陆
        MessageHub.sendMessage(9013, "测试一下");
        queueConnect("loginServer", Constants.apiHost, Constants.localPort, false);
    }

    // 建立连接请求
    public void queueConnect(String devId, String ip, int port, boolean encode) {
        // A null id is rejected. Any id other than "loginServer" and "server" also needs a
        // logged-in session.
        if (devId == null) {
            Logger.error(logTag, "无效的设备，建立局域网连接失败");
            return;
        }

        // 如果未登录，且不是登陆服务器或控制服务器的连接，则直接跳出
        if (!"loginServer".equals(devId) && !"server".equals(devId) && !UserSession.isLoggedIn()) {
            return;
        }

        // At most one pending request per id: a second request for the same name before the next
        // tick is dropped. An id whose connection already exists is filtered out later, in
        // openQueuedConnections.
        synchronized (pendingRequests) {
            for (ServerAddress requestAddr : pendingRequests) {
                if (requestAddr.getName() != null && requestAddr.getName().equals(devId)) {
                    Logger.error(logTag, "连接正在队列中，不能重复发送." + devId);
                    return;
                }
            }

            // The login host is resolved by constructing InetSocketAddress on a separate thread,
            // which may block on DNS while the manager keeps ticking and picks the request up on a
            // later tick. The ip, port and encode arguments are not used for this id.
            if ("loginServer".equals(devId)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InetSocketAddress socketAddress = new InetSocketAddress(Constants.apiHost,
                                Constants.localPort);
                        synchronized (pendingRequests) {
                            // Skipped if the login was abandoned (state no longer 1) while
                            // resolving.
                            if (state == 1) {
                                pendingRequests.add(new ServerAddress("loginServer", socketAddress, false));
                            }
                        }
                    }
                }, "DNSThread").start();
            } else {
                // Devices and the control server use the given host and port. Their address is
                // built at open time in openQueuedConnections.
                pendingRequests.add(new ServerAddress(devId, ip, port, encode));
            }
        }
    }

    /**
     * 获取创建的连接
     */
    public Connection findConnection(String devId) {
        // Linear search on each connection's type. It returns the first match, or null when there
        // is none or the id is null.
        if (devId == null) {
            return null;
        }

        // 查找连接
        for (Connection conn : connections) {
            if (conn.getType().equals(devId)) {
                return conn;
            }
        }
        return null;
    }

    /**
     * Turns each queued request into a non-blocking SocketChannel registered for OP_CONNECT;
     * selectReadyChannels completes the connect later. Every request is consumed, whether it
     * opens, fails or is skipped as a duplicate.
     */
    private void openQueuedConnections() {
        synchronized (pendingRequests) {
            for (ServerAddress request : pendingRequests) {
                // 查看连接是否已经存在..
                Connection conn = findConnection(request.getName());
                if (conn != null) {
                    Logger.error(logTag, "连接已经存在" + request.getName());
                    continue;
                }

                SocketChannel channel = null;
                try {
                    SocketAddress socketAddress;
                    // The login server uses the address resolved on the DNS thread; the others are
                    // built from host and port here.
                    if ("loginServer".equals(request.getName())) {
                        socketAddress = request.getSocketAddress();
                    } else {
                        socketAddress = new InetSocketAddress(request.getHost(), request.getPort());
                    }

                    channel = SocketChannel.open();// 生成连接子
                    // 创建选择器
                    if (selector == null) {
                        selector = Selector.open();
                    }
                    // 请注意，在非阻塞模式下，当有网络事件要通知的时候，select()方法就会解除阻塞
                    channel.configureBlocking(false);
                    SelectionKey key = channel.register(selector, SelectionKey.OP_CONNECT);
                    // The device id is attached to the key, and every later step looks the
                    // Connection up through it.
                    key.attach(request.getName());
                    // In non-blocking mode connect normally returns before the TCP handshake
                    // finishes. The Connection is added not yet ready, and writeOutgoing refuses
                    // it until the connect completes.
                    channel.connect(socketAddress);
                    connections.add(new Connection(request.getName(), channel, request.isSecure()));
                } catch (Exception e) {
                    if (channel != null) {
                        try {
                            channel.socket().close();
                            channel.close();
                        } catch (IOException e1) {
                            Logger.error(logTag, e.getMessage());
                        }
                    }
                    // 登陆服务器和控制服务器出错需要变更状态
                    if ("loginServer".equals(request.getName()) || "server".equals(request.getName())) {
                        // A failed open of either server connection returns to state 0, so
                        // checkNetworkAndReconnect can retry after its 20 s gate. A failed device
                        // open is only logged.
                        state = 0;
                        MessageHub.sendMessageId(9022);// 通知主站网络离线，需要刷新UI
                        if (reconnectReason != 10002) {
                            MessageHub.sendMessage(1010, CodecUtils.getString(R.string.tip_server_unconnect));
                        }
                    }
                    Logger.error(logTag, e.getMessage());
                }
            }
            pendingRequests.clear();
        }
    }

    /**
     * Read and clear: returns true once after checkBackgroundTimeout sent the unsubscribe request,
     * then false until the next one.
     */
    public boolean consumeLogoutFlag() {
        boolean flag = logoutPending;
        logoutPending = false;
        Logger.info(logTag, "设备消息退订状态：" + flag);
        return flag;
    }

    /**
     * For a logged-in session this fires once per background stay, when more than 120000 ms have
     * passed since backgroundTime. For example, entering at t and checking at t + 120001 sends the
     * default request, sets the 3000 polling value and resets backgroundTime to -1 so it does not
     * repeat.
     */
    private void checkBackgroundTimeout() {
        lastCheckTime = System.currentTimeMillis();
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // 后台超过2分钟，发送取消订阅消息
        if ((backgroundTime != -1) && (lastCheckTime - backgroundTime > 120000)) {
            Logger.info(logTag, "发送取消订阅消息");
            CommandDispatcher.getInstance().sendDefaultRequest();
            interval = 3000;
            backgroundTime = -1;
            // 标识已发送退订消息
            logoutPending = true;
        }
    }

    // LAN搜寻广播
    private void scheduleProbe() {
        // Broadcast probes run only for a logged-in session: every 1000 ms while
        // ProcessState.connected, every 10000 ms in LAN mode, and not at all otherwise. Each probe
        // starts a new BroadcastThread.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        int probeInterval;
        if (ProcessState.connected) {
            probeInterval = 1000;
        } else if (ProcessState.lanMode) {
            probeInterval = 10000;
        } else {
            return;// 不是局域网模式
        }

        long offset = System.currentTimeMillis() - lastProbeTime;
        // A negative offset means the clock moved back. Probing then resumes at once instead of
        // stalling until the clock catches up.
        if (offset > probeInterval || offset < 0) {
            lastProbeTime = System.currentTimeMillis();
            new BroadcastThread().start();
        }
    }

    /**
     * Only the JsonRequest commands upgrade, report and actsOpt count. dispatchOutgoing sends
     * these through the control server even when a usable device connection exists.
     */
    private boolean isPriorityMessage(TaskState task) {
        if (task instanceof JsonRequest) {
            String cmd = ((JsonRequest) task).getCmd();
            if (("upgrade".equals(cmd)) || ("report".equals(cmd)) || ("actsOpt".equals(cmd))) {
                return true;
            }
        }
        return false;
    }

    // 遍历消息发送队列
    private void dispatchOutgoing() {
        // Routes each queued handler to the connection named by its getMessage(). It falls back to
        // the control server when that connection is missing, not logged in, or the command is a
        // priority one. A handler with no usable connection gets onFinish and is dropped, so every
        // queued handler is either attached or finished.
        synchronized (outgoingMessages) {
            for (BaseHandler ph : outgoingMessages) {
                /*
                 * 发送到指定的设备上。 但部分消息需要服务器转发一下后才能生效。 例如升级和上报 或者 局域网建立连接失败及超时的状态下。
                 */
                Connection conn = findConnection(ph.getMessage());
                if ((conn == null) || !conn.isLoginDone() || isPriorityMessage((TaskState) ph)) {
                    conn = findConnection("server");
                }
                // The fallback must itself have finished its handshake, and the server connection
                // is only login-done from state 6.
                if ((conn == null) || !conn.isLoginDone()) {
                    ph.onFinish();
                    Logger.error(logTag, "没有有效连接，消息丢弃" + ph);
                    continue;
                }
                // setDone(false) marks the handler unsent for writeOutgoing. The start time begins
                // the 10000 ms limit in checkMessageTimeouts, and it is stamped again when the
                // packet is written.
                ph.setStartTime(System.currentTimeMillis());
                ph.setDone(false);
                if (conn.isReady()) {
                    conn.addHandler(ph);
                } else {
                    ph.onFinish();
                    Logger.error(logTag, "没有连接，消息丢弃。");
                }
            }
            outgoingMessages.clear();
        }
    }

    /**
     * Order matters. Closes run before dispatchOutgoing, so messages queued during a shutdown find
     * no connection and are finished instead of being attached to sockets being closed. New
     * sockets are opened and expired ones dropped before the selector runs. The network check
     * comes last because it may sleep 1500 ms.
     */
    @Override
    protected void tick() throws InterruptedException {
        scheduleProbe();
        checkBackgroundTimeout();
        closeServerIfRequested();
        closeAllConnections();
        dispatchOutgoing();
        openQueuedConnections();
        checkConnectionTimeouts();
        selectReadyChannels();
        checkMessageTimeouts();
        checkNetworkAndReconnect();
    }

    /**
     * While the network is unavailable the tick sleeps 1500 ms and skips reconnecting. Otherwise
     * it re-logs in only from state 0, with ProcessState.connected false, more than 20000 ms after
     * the last attempt, and only for a current user still marked as logged in.
     */
    private void checkNetworkAndReconnect() throws InterruptedException {
        if (!NetworkUtil2.isNetworkAvailable(MessageHub.context)) {
            if (!networkWaiting) {
                MessageHub.sendMessageId(9020);// 通知UI线程：网络断开
                networkWaiting = true;
            }
            Thread.sleep(1500);
            return;
        }
        if (networkWaiting) {
            networkWaiting = false;// 网络正常
            MessageHub.sendMessageId(9021);// 发送消息通知UI线程：网络已重新连接上
        }

        // 如果与登陆服务器的连接也已经断开，则重连
        if (state != 0) {
            return;
        }

        // 如果距离上次连接的时间间隔太小，也不重连
        long offset = System.currentTimeMillis() - lastReconnectTime;
        // 20秒内不重连一次
        if (ProcessState.connected || offset <= 20 * 1000) {
            return;
        }

        // 如果没有登录，也不重连
        if (UserSession.currentUser.isLogin()) {
            Logger.info(logTag, "正在重连中..");
            // The timestamp is taken before login, so a failed attempt also waits the full 20 s.
            // Reason 10002 keeps failure tips from the user.
            lastReconnectTime = System.currentTimeMillis();
            login(UserSession.currentUser, 10002);// 网络恢复自动重连
        }
    }

    // 遍历连接消息发送队列
    private void checkMessageTimeouts() {
        // Finishes and removes attached handlers older than 10000 ms. Removals are collected in
        // removeList because removing from handlers while iterating it would throw
        // ConcurrentModificationException.
        if ((connections == null) || (connections.size() == 0)) {
            return;
        }
        long now = System.currentTimeMillis();
        for (Connection conn : connections) {
            List<BaseHandler> handlers = conn.getHandlers();
            if ((handlers == null) || (handlers.size() == 0)) {
                continue;
            }
            List<BaseHandler> removeList = null;
            for (BaseHandler ph : handlers) {
                long offset = now - ph.getStartTime();
                if (offset <= 10000) {
                    continue;
                }
                if (ph instanceof JsonRequest) {
                    Logger.error(logTag, "Message timeout, remove it(" + ((JsonRequest) ph).getRawJson() + ").", true);
                }
                ph.onFinish();
                if (removeList == null) {
                    removeList = new ArrayList<BaseHandler>();
                }
                removeList.add(ph);
                // An expired handshake means the connection never authenticated, so it is closed
                // with code 1003. The method returns at once because closeConnection with doNotify
                // true removes the connection from the list being iterated; the remaining
                // connections are checked on the next tick.
                if ((ph instanceof LoginHandler) || (ph instanceof ConnectHandler) || (ph instanceof LocalLoginHandler)) {
                    Logger.error(logTag, "登陆超时，连接断开" + ph);
                    closeConnection(conn, 1003, true);
                    return;
                }
            }
            if ((removeList != null) && (removeList.size() > 0)) {
                handlers.removeAll(removeList);
            }
        }
    }

    /**
     * Closes connections whose send timeout elapsed and picks the notice by role. The login
     * connection (only in state 1) and the control connection in state 4 post 1010; the control
     * connection at other times posts 1011 as a lost heartbeat; devices post nothing extra.
     * doNotify false keeps closeConnection from removing entries during the loop.
     */
    private void checkConnectionTimeouts() {
        ArrayList<Connection> removeList = new ArrayList<Connection>();

        for (Connection conn : connections) {
            if (conn.isLoginServer()) {
                if (state == 1 && (conn.isSendTimeout())) {
                    Logger.error(logTag, "与登陆服务器的连接超时！");
                    closeConnection(conn, 1003, false);
                    removeList.add(conn);
                    MessageHub.sendMessageId(1010);
                }
            } else if (conn.isServer()) {
                if (state == 4 && (conn.isSendTimeout())) {
                    Logger.error(logTag, "与长连接服务器的连接超时！");
                    closeConnection(conn, 1003, false);
                    removeList.add(conn);
                    MessageHub.sendMessageId(1010);
                } else if (conn.isSendTimeout()) {
                    Logger.error(logTag, "与服务器的心跳超时，连接断开！");
                    closeConnection(conn, 1003, false);
                    removeList.add(conn);
                    MessageHub.sendMessageId(1011);
                }
            } else {
                if (conn.isSendTimeout()) {
                    Logger.error(logTag, "与设备" + conn.getType() + "的心跳超时，连接断开！");
                    closeConnection(conn, 1003, false);
                    removeList.add(conn);// 连接列表减去断开的连接
                }
            }
        }

        // Unlike the doNotify path, every pending handler gets onFinish here, handshake handlers
        // included.
        for (Connection conn : removeList) {
            // 如果连接对象中有挂起的消息，则回调错误码
            List<BaseHandler> handlers = conn.getHandlers();
            if (handlers != null) {
                for (BaseHandler ph : handlers) {
                    ph.onFinish();
                }
            }
        }
        // 连接列表减去断开的连接
        connections.removeAll(removeList);
    }

    /** Nio读写消息队列 */
    private void selectReadyChannels() {
        try {
            // Returning early with no selector or no connections keeps the tick from blocking in
            // select for nothing.
            if (selector == null) {
                return;
            }
            if (connections == null || connections.size() == 0) {
                return;
            }
            // Blocks for at most 2000 ms. Connected channels are registered for OP_WRITE, which is
            // ready whenever the send buffer has room, so select usually returns at once; the cap
            // mainly bounds ticks where only connects are pending.
            selector.select(2000);// 主要是为了解除阻塞

            Iterator<?> it = selector.selectedKeys().iterator();
            while (it.hasNext()) {
                SelectionKey key = (SelectionKey) it.next();
                // Selected keys must be removed by hand, or the selector reports them again after
                // the next select.
                it.remove();

                // Connect completion: a finishConnect failure closes the connection with code
                // 1000. A connected channel is marked ready, its send time is stamped, and the
                // role-specific handshake is queued and written at once.
                if (key.isConnectable()) {
                    SocketChannel channel = (SocketChannel) key.channel();
                    if (channel.isConnectionPending()) {
                        try {
                            channel.finishConnect();
                        } catch (IOException e) {
                            Logger.error(logTag, e.getMessage());
                            Connection failed = findConnection((String) key.attachment());
                            if (failed != null) {
                                closeConnection(failed, 1000, true);
                            }
                            continue;
                        }
                    }
                    if (channel.isConnected()) {
                        String devId = (String) key.attachment();
                        Connection conn = findConnection(devId);
                        conn.setReady(true);
                        conn.setLastSendTime(System.currentTimeMillis());

                        if (conn.isLoginServer()) {
                            Logger.info(logTag, "连接到登录服务器，发送登录握手消息！");
                            // State 2 tells handleReceivedPacket that the next 0xB packet answers
                            // the login handshake.
                            state = 2;// 登录中
                            LoginHandler loginHandler = new LoginHandler(user);
                            conn.addHandler(loginHandler);
                            writeOutgoing(key);
                        } else if (conn.isServer()) {
                            Logger.info(logTag, "连接到长连接服务器，发送连接握手消息！");
                            // State 5 likewise makes the next 0xB packet the answer to the connect
                            // handshake.
                            state = 5;// 正在认证控制服务器
                            ConnectHandler handler = new ConnectHandler(handshakeToken);
                            conn.addHandler(handler);
                            writeOutgoing(key);
                        } else if (conn.isTextMode()) {
                            // Text-mode devices need no handshake. They become login-done at once,
                            // and the process is told through message 10001 carrying a
                            // LocalLoginResult.
                            conn.setLoginDone(true);
                            Message message = new Message();
                            message.what = 10001;// 连接正常
                            Bundle data = new Bundle();
                            data.putParcelable("message", new LocalLoginResult(devId, (byte) 1));
                            message.setData(data);
                            MessageHub.sendProcessMessage(message);
                            Logger.info(logTag, "连接" + devId + "成功,设备成功上线！");
                        } else {
                            // Other devices must pass a LocalLoginHandler exchange before they
                            // become login-done.
                            Logger.info(logTag, "连接" + devId + "成功，发送连接鉴权消息！");
                            conn.addHandler(new LocalLoginHandler(devId));
                            writeOutgoing(key);
                        }
                        // Registering again with the same selector updates the existing key's
                        // interest set from connect to read and write, and re-attaches the id.
                        channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE).attach(devId);
                    }
                    continue;
                }

                if (key.isReadable()) {
                    readFromChannel(key);
                }

                // readFromChannel may have closed the connection and cancelled the key; the write
                // step is skipped in that case.
                if (!key.isValid()) {
                    Logger.error(logTag, "Socket通道无效");
                    continue;
                }

                if (key.isWritable()) {
                    writeOutgoing(key);
                }
            }
        } catch (IOException e) {
            Logger.error(logTag, e.getMessage());
        }
    }

    /**
     * Closes one socket and updates state and UI notices by role. Callers pass 1000 for a remote
     * close or socket error, 1001 after a validated login answer, 1002 for a requested server
     * close, 1003 for timeouts, 1004 for failed or unexpected handshakes and 1005 for an unknown
     * device. With doNotify the pending non-handshake handlers are finished and the connection
     * leaves the list; without it the caller removes it. A connection without a channel is left as
     * it is.
     */
    private void closeConnection(Connection conn, int retCode, boolean doNotify) {
        SocketChannel channel = conn.getChannel();
        if (channel == null) {
            return;
        }

        conn.setReady(false);
        // Any half-sent packet for this connection is discarded along with the socket.
        partialWrites.remove(conn);
        SelectionKey key = channel.keyFor(selector);
        if (key != null) {
            key.cancel();
        }
        try {
            channel.close();
        } catch (IOException e) {
            Logger.error(logTag, e.getMessage());// 关闭SocketChannel失败！
        }

        if (conn.isServer()) {
            // The 1008 tip appears only when the server drops before login completed and the
            // attempt was not an automatic reconnect. Returning to state 0 lets
            // checkNetworkAndReconnect start a new login; 9003 is added only for code 1000.
            if (state != 6 && reconnectReason != 10002) {
                MessageHub.sendMessage(1008, CodecUtils.getString(R.string.tip_server_unconnect));
            }
            // 服务器断开，需要同时标准状态为离线,等待重新登陆
            state = 0;
            MessageHub.sendMessageId(9022);// 通知主站更新UI，网络离线
            MessageHub.sendMessageId(10002);
            if (retCode == 1000) {
                MessageHub.sendMessageId(9003);
            }
        } else if (conn.isLoginServer()) {
            // State 3 means the login answer validated and this close is the planned hand-off to
            // the control server, so state and UI stay unchanged. Otherwise login failed: state
            // returns to 0, and the tip is skipped for automatic reconnects and for code 1004.
            if (state != 3) {// 登陆服务器断开
                MessageHub.sendMessageId(9022);
                state = 0;
                if (reconnectReason != 10002 && retCode != 1004) {
                    MessageHub.sendMessage(1008, CodecUtils.getString(R.string.tip_server_unconnect));
                }
            }
        } else if (retCode != 1005) {// 局域网断开
            // A device disconnect posts 10003 with the device id, except for code 1005, where the
            // device is unknown.
            MessageHub.sendMessage(10003, conn.getType());
        }

        if (doNotify) {
            List<BaseHandler> handlers = conn.getHandlers();
            if (handlers != null) {
                for (BaseHandler ph : handlers) {
                    if ((ph instanceof LoginHandler) || (ph instanceof ConnectHandler)
                            || (ph instanceof LocalLoginHandler)) {
                        continue;
                    } else {
                        ph.onFinish();
                    }
                }
            }
            connections.remove(conn);
        }
    }

    /**
     * Reads one packet per call. The binary framing is: scan for 0xAA 0xBB, read a 5-byte header
     * (type, optional length, checksum, big-endian body length), then the optional bytes, then the
     * encrypted body, whose decrypted first two bytes are a sequence number. Returns true only
     * after a text-mode read or after a packet reaches handleReceivedPacket.
     */
    private boolean readFromChannel(SelectionKey key) {
        SocketChannel channel = (SocketChannel) key.channel();
        int seq = 0; // 判断重复数据的标识
        String devId = (String) key.attachment();
        Connection conn = findConnection(devId);
        if (conn == null) {
            return false;
        }

        BaseDevice device = null;
        if ((!"loginServer".equals(devId)) && (!"server".equals(devId))) {
            device = DBUtil.getInstance().getDevice(devId, UserSession.currentUser.getUid());
            if (device == null) {
                Logger.error(logTag, "设备不存在" + devId);
                // Code 1005 closes without the 10003 device-offline notice.
                closeConnection(conn, 1005, true);
                return false;
            }
        }

        // Every readable event stamps lastSendTime, the same field set when a connect completes.
        conn.setLastSendTime(System.currentTimeMillis());
        if (conn.isTextMode()) {
            readLocalPlainText(conn, channel);
            return true;
        }
        try {
            // One-byte buffer for the sync scan. The cast to Buffer binds clear() to the Buffer
            // method present on all Java runtimes, rather than the ByteBuffer override added in
            // Java 9.
            ByteBuffer buf = ByteBuffer.allocate(1);
            ((Buffer) buf).clear();

            int readPauseCount = 0;
            // checkresult is 0 while looking for 0xAA, 1 after 0xAA while waiting for 0xBB, and 2
            // once synced.
            int checkresult = 0;
            while (true) {
                // Before 0xAA a plain non-blocking read is used, so an idle socket returns 0 and
                // control goes back to the selector. After 0xAA, readFully waits up to about a
                // second for the next byte.
                int readSize = checkresult == 1 ? readFully(channel, buf) : channel.read(buf);// Read bytes from the socket
                if (readSize < 0) {
                    // The remote server closed the connection before we got our response.
                    Logger.error(logTag, "1读取时Socket错误，删除连接:" + key.attachment());
                    closeConnection(conn, 1000/* 远端连接关闭 */, true);
                    return false;
                }
                if (readSize == 0) {
                    // The remote server is not ready to send more data. We'll return now and finish
                    // reading when the selector indicates that more data is available.
                    return false;
                }
                // Bytes other than 0xAA are discarded and do not count toward the give-up limit.
                if (checkresult == 0) {
                    if (buf.get(0) == (byte) 0xAA) {
                        checkresult = 1;
                    }
                    ((Buffer) buf).clear();
                    continue;
                }
                // A byte other than 0xBB restarts the scan at state 0, and that byte is not
                // rechecked as a possible 0xAA.
                if (checkresult == 1) {
                    if (buf.get(0) == (byte) 0xBB) {
                        checkresult = 2;
                    } else {
                        checkresult = 0;
                        ((Buffer) buf).clear();
                    }
                }
                if (checkresult == 2)
                    break;
                // check if it's time to give up
                if (++readPauseCount > 100) {
                    // More than 100 failed 0xBB checks in one call close the connection as
                    // unreadable.
                    Logger.error(logTag, "无法读取到有效数据.");
                    closeConnection(conn, 1000, true);
                    return false;
                }
            }

            ((Buffer) buf).clear();
            // Header copy used only by the debug dump.
            byte socketdata[] = new byte[7];
            if (debugPackets) {
                socketdata[0] = (byte) 0xAA;
                socketdata[1] = (byte) 0xBB;
            }

            // read head
            buf = ByteBuffer.allocate(5);
            // When readFully returns 0, the bytes already consumed are lost. The next call rescans
            // the stream for 0xAA 0xBB.
            int readSize = readFully(channel, buf);// Read bytes from the socket
            if (readSize < 0) {
                // The remote server closed the connection before we got our response.
                Logger.error(logTag, "2读取时Socket错误，删除连接:" + key.attachment());
                closeConnection(conn, 1000/* 远端连接关闭 */, true);
                return false;
            }
            if (readSize == 0) {
                // The rest of the packet did not come within the wait; what was read is dropped.
                return false;
            }

            ((Buffer) buf).clear();
            byte[] headdata = new byte[5];
            buf.get(headdata);
            /*
             * 数据格式：0xAA 0xBB 数据包类型byte0 可选字节长度byte1 校验和byte2 数据长度byte3~4 可选数据 数据
             */
            if (debugPackets) {
                for (int i = 0; i < 5; ++i) {
                    socketdata[i + 2] = (byte) headdata[i];
                }
            }

            // The byte is sign-extended, so header types 0x80 and above become negative and fall
            // to the default case in handleReceivedPacket.
            int type = headdata[0];
            int optionalbytes = headdata[1] & 0xff;
            int sum_recv = headdata[2] & 0xff;// 校验和
            int datalen = ((headdata[3] & 0xff) << 8 | (headdata[4] & 0xff)) & 0xffff;// 数据长度(高位在前用****&0xff避免溢出)
            // The checksum covers the two length bytes, then the optional bytes and the decrypted
            // body, modulo 256; the type, the optional length and the checksum byte itself are
            // excluded. Example: length bytes 0x01 0x02 give datalen 258 and a starting sum of 3,
            // and one optional byte 0x10 raises it to 19.
            int sum = ((datalen & 0xff) + ((datalen >> 8) & 0xff)) & 0xff;
            // read optional data, length in byte1
            byte[] optdata = null;
            // Optional bytes are not decrypted and are passed unchanged to the handshake
            // validators.
            if (optionalbytes > 0) {
                buf = ByteBuffer.allocate(optionalbytes);
                readSize = readFully(channel, buf);// Read bytes from the socket
                if (readSize < 0) {
                    // The remote server closed the connection before we got our response.
                    Logger.error(logTag, "3读取时Socket错误，删除连接:" + key.attachment());
                    closeConnection(conn, 1000/* 远端连接关闭 */, true);
                    return false;
                }
                if (readSize == 0) {
                    // The rest of the packet did not come within the wait; what was read is dropped.
                    return false;
                }

                ((Buffer) buf).clear();
                optdata = new byte[optionalbytes];
                buf.get(optdata);
                for (int i = 0; i < optionalbytes; i++) {
                    sum += optdata[i] & 0xff;
                }
            }

            // read data, length in byte3~4
            byte[] databody = null;
            byte[] data = null;

            // A zero-length body leaves data and databody null, so handleReceivedPacket receives
            // null.
            if (datalen > 0) {
                buf = ByteBuffer.allocate(datalen);
                readSize = readFully(channel, buf);// Read bytes from the socket
                if (readSize < 0) {
                    // The remote server closed the connection before we got our response.
                    Logger.error(logTag, "4读取时Socket错误，删除连接:" + key.attachment());
                    closeConnection(conn, 1000/* 远端连接关闭 */, true);
                    return false;
                }
                if (readSize == 0) {
                    // The rest of the packet did not come within the wait; what was read is dropped.
                    return false;
                }

                ((Buffer) buf).clear();

                byte[] databuf = new byte[datalen];
                buf.get(databuf);

                // Key choice by role: the login connection uses the key of the user given to
                // login, the control connection the current session user's key, and devices their
                // full LAN pin.
                if ("loginServer".equals(devId)) {
                    data = CodecUtils.decrypt(databuf, user.getKey());
                } else if ("server".equals(devId)) {
                    data = CodecUtils.decrypt(databuf, UserSession.currentUser.getKey());
                } else if (device != null) {
                    data = CodecUtils.decrypt(databuf, device.getFullLanPin());
                }
                // An undecryptable packet is dropped while the connection stays open.
                if (data == null) {
                    Logger.info(logTag, "数据解密错误");
                    return false;
                }
                // Summed after decryption, so the checksum covers plaintext, including the
                // sequence number. That number is the first two bytes read as an unsigned short;
                // if conn.acceptSeq rejects it, the packet is dropped before the checksum is
                // compared.
                for (byte dataitem : data) {
                    sum += (dataitem & 0xff);
                }

                // 获取第0，1位是报文流水号
                seq = CodecUtils.readUnsignedShort(data, 0);
                // 判断数据包重复：如果不相同，表示重连之前的旧消息，不处理。
                if (!conn.acceptSeq(seq)) {
                    Logger.error(logTag, "数据包序号错误");
                    return false;
                }
                // 去掉报文流水号后的有效数据
                if (data.length > 2) {
                    // The body passed on excludes the 2-byte sequence number; a decrypted body of
                    // 2 bytes or fewer leaves databody null.
                    databody = new byte[data.length - 2];
                    System.arraycopy(data, 2, databody, 0, data.length - 2);
                }
            }

            // The dump joins the sync bytes, header, optional bytes and decrypted data into one
            // array.
            if (debugPackets) {
                int socketdataLen = data != null ? data.length : 0;
                byte[] all = new byte[7 + socketdataLen + optionalbytes];
                System.arraycopy(socketdata, 0, all, 0, 7);
                if (optdata != null) {
                    System.arraycopy(optdata, 0, all, 7, optionalbytes);
                }
                if (data != null) {
                    System.arraycopy(data, 0, all, 7 + optionalbytes, data.length);
                }
                CodecUtils.appendHex(all, new StringBuilder("RECV(").append(conn.getType()).append("):"));
            }

            sum = sum & 0xff;
            // A checksum mismatch drops the packet but keeps the connection.
            if (sum != sum_recv) {
                Logger.error(logTag, "数据校验和错误" + sum + "  " + sum_recv);
                return false;
            }

            // Only packets that were fully read, decrypted, accepted by sequence and matched by
            // checksum get here.
            handleReceivedPacket(conn, type, optdata, databody);
        } catch (IOException e) {
            Logger.error(logTag, "读取时Socket连接异常，删除连接" + e.getMessage());
            closeConnection(conn, 1000/* socket异常 */, true);
            return false;
        }

        return true;
    }

    /**
     * Reads until buf is full. A packet split across TCP segments comes in parts, so an empty read
     * waits 10 ms for the rest, up to 100 times. Returns -1 when the remote end closed, 0 when the
     * rest did not come, else the bytes read.
     */
    private int readFully(SocketChannel channel, ByteBuffer buf) throws IOException {
        int readPauseCount = 0;
        while (buf.hasRemaining()) {
            int readSize = channel.read(buf);
            if (readSize < 0) {
                return readSize;
            }
            if (readSize == 0) {
                if (++readPauseCount > 100) {
                    return 0;
                }
                // At most 100 sleeps of 10 ms, about one second, during which the manager thread
                // does nothing else.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so code further up the thread can still see
                    // it.
                    Thread.currentThread().interrupt();
                    return 0;
                }
            }
        }
        return buf.position();
    }

    /**
     * Line reader for text-mode devices. Bytes collect in the connection's own buffer across
     * calls, so a line split over several readable events is joined. LF ends a line and CR is
     * dropped. Each call handles at most one line and returns; any bytes left keep the channel
     * readable for the next select.
     */
    private void readLocalPlainText(Connection conn, SocketChannel channel) {
        try {
            ByteBuffer buf = ByteBuffer.allocate(1);
            ((Buffer) buf).clear();

            ArrayList<Byte> buffer = conn.getBuffer();
            while (true) {
                int readSize = channel.read(buf);// Read bytes from the socket
                if (readSize < 0) {
                    // The remote server closed the connection before we got our response.
                    Logger.error(logTag, "读取时Socket错误，删除连接");
                    closeConnection(conn, 1000/* 远端连接关闭 */, true);
                    break;
                }
                if (readSize == 0) {
                    // The remote server is not ready to send more data. We'll return now and finish
                    // reading when the selector indicates that more data is available.
                    return;
                }
                if (readSize > 0) {
                    if (buf.get(0) == (byte) 0x0A) {
                        byte bytes[] = new byte[buffer.size()];
                        for (int i = 0; i < buffer.size(); ++i) {
                            bytes[i] = buffer.get(i);
                        }
                        String json = new String(bytes, "utf-8");
                        buffer.clear();
                        Logger.info(logTag, "RECV Old Local:" + json);
                        // The line {1} is treated as the device's login reply and is not
                        // dispatched.
                        if ("{1}".equals(json)) {
                            return;// 局域网连接，会收到登陆相应。此处不用处理，但要继续接收下一条指令。
                        }
                        JSONObject jObject = new JSONObject(json);
                        // The source device id is added as "from" before dispatch. A line that is
                        // not valid JSON throws into the catch below and closes the connection.
                        jObject.put("from", conn.getType());
                        CommandDispatcher.getInstance().dispatchCommand(conn, jObject.toString());
                        return;
                    } else if (buf.get(0) == 0x0D) {
                    } else {
                        buffer.add(buf.get(0));
                    }
                    ((Buffer) buf).clear();
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "读取时Socket连接异常，删除连接" + e.getMessage());
            closeConnection(conn, 1000/* socket异常 */, true);
        }
    }

    /**
     * Writes pending handlers in list order. A tail left by an earlier partial write is flushed
     * first so packets never interleave, and if it still does not fit nothing else is written. A
     * ping is added when the receive timeout is due, except on the login connection. Returns false
     * when the connection is unusable or a write was cut short.
     */
    private boolean writeOutgoing(SelectionKey key) {
        SocketChannel channel = (SocketChannel) key.channel();
        String devId = (String) key.attachment();

        Connection conn = findConnection(devId);
        if (conn == null || !conn.isReady()) {
            Logger.error(logTag, "发送消息时，连接为空或正在连接中");
            return false;
        }

        try {
            ByteBuffer rest = partialWrites.get(conn);
            if (rest != null) {
                channel.write(rest);
                if (rest.hasRemaining()) {
                    return false;
                }
                partialWrites.remove(conn);
            }
            PingHandler pingHandler = null;
            if (!conn.isLoginServer() && conn.isReceiveTimeout()) {
                if (conn.isServer()) {
                    Logger.info(logTag, "向长连接服务器发送心跳包.");
                } else {
                    Logger.info(logTag, "向设备 " + devId + " 发送心跳包.");
                }
                pingHandler = new PingHandler();
            }

            List<BaseHandler> handlers = conn.getHandlers();
            if (pingHandler != null) {
                conn.addHandler(pingHandler);
            }

            if (handlers.size() == 0) {
                return true;
            }

            Iterator<BaseHandler> iterator = handlers.iterator();
            while (iterator.hasNext()) {
                BaseHandler ph = iterator.next();
                // Written handlers stay in the list, marked done, until a reply or
                // checkMessageTimeouts removes them, so they are not resent.
                if (ph.isDone()) {
                    continue;
                }

                if (ph instanceof JsonRequest) {
                    Logger.info(logTag, "SEND(" + conn.getType() + "):" + ((JsonRequest) ph).getRawJson());
                }

                byte[] data = ph.buildPacket(conn);
                // A handler that cannot build a packet is removed without an onFinish call.
                if (null == data) {
                    Logger.error(logTag, "数据异常." + ph.getClass());
                    iterator.remove();
                    continue;
                }

                if (debugPackets) {
                    CodecUtils.appendHex(data, new StringBuilder("SEND(").append(conn.getType()).append("):"));
                }

                // wrap already sets position 0 and the limit to the array length, so clear leaves
                // the buffer unchanged.
                ByteBuffer buf = ByteBuffer.wrap(data);
                ((Buffer) buf).clear();
                while (buf.hasRemaining()) {
                    int writeSize = channel.write(buf);
                    if (writeSize < 0) {
                        closeConnection(conn, 1000, true);
                        Logger.error(logTag, "写入时Socket错误，删除连接");
                        return false;
                    } else if (writeSize == 0) {
                        Logger.error(logTag, "写缓冲区不可用,结束本次写操作");
                        // Nothing was written, so the handler stays not done and is rebuilt and
                        // sent whole on the next writable event.
                        if (buf.position() == 0) {
                            return false;
                        }
                        // Part was written. The rest is parked in partialWrites and the handler is
                        // marked done below, because its remaining bytes go out first next time.
                        partialWrites.put(conn, buf);
                        break;
                    }
                }

                ph.setStartTime(System.currentTimeMillis());
                ph.setDone(true);

                // A ping has no reply tracked in the list. It is removed right after writing, and
                // lastReceiveTime is reset at the same moment.
                if (ph instanceof PingHandler) {
                    conn.setLastReceiveTime(System.currentTimeMillis());
                    iterator.remove();
                }
                // Stops after a partial write so no later packet starts behind the parked tail.
                if (partialWrites.containsKey(conn)) {
                    return false;
                }
            }
        } catch (IOException e) {
            Logger.error(logTag, "写入时Socket连接异常，删除连接" + e.getMessage());
            closeConnection(conn, 1000, true);
            return false;
        }

        return true;
    }

    /**
     * Dispatches a verified packet by type. Types 2 and 16 are ignored, 3 is a forced logout, 17
     * is UTF-8 JSON for CommandDispatcher, and 0xB is a handshake answer matched to the pending
     * handshake handler by state. Anything else is logged.
     */
    private void handleReceivedPacket(Connection conn, int type, byte[] optdata, byte[] databody) {
        switch (type) {
        case 2:// 心跳回复
            break;
        case 3:// 被顶号退出
            if (databody == null || databody.length == 0) {
                Logger.error(logTag, "被顶号消息数据长度错误.");
                break;
            }
            // requestClose leaves the shutdown to the next tick's closeAllConnections. The first
            // body byte is forwarded unsigned, for example 0xFF as "255".
            requestClose();
            MessageHub.sendMessage(10004, String.valueOf((databody[0] & 0xFF)));
            break;
        case 16:// 不做处理
            break;
        // A null databody makes the String constructor throw. The catch logs it and the connection
        // stays open.
        case 17:// 正常消息（JSON格式）
            try {
                String json = new String(databody, "utf-8");
                Logger.info(logTag, "RECV[" + conn.getType() + "]:" + json);
                CommandDispatcher.getInstance().dispatchCommand(conn, json);
            } catch (Exception e) {
                Logger.error(logTag, "接收数据格式错误：");
                e.printStackTrace();
            }
            break;
        // On a server connection, 0xB outside states 2 and 5 is ignored.
        case 0xB:// 状态信息
            if (conn.isServer() || conn.isLoginServer()) {// 本接口状态信息就是登陆用
                LoginHandler handler_login = null;
                ConnectHandler handler_connect = null;
                BaseHandler handler = null;

                // In state 2 the answer must arrive on the login connection and match the pending
                // LoginHandler. Any mismatch closes with 1004, which returns state to 0.
                if (this.state == 2) {// 状态验证-登陆响应
                    if (!conn.getType().equals("loginServer")) {
                        // 接收数据异常的情况则下线，去重连
                        closeConnection(conn, 1004, true);
                        Logger.error(logTag, "收到登陆包，但当前连接不是登陆连接，系统异常.");
                        return;
                    }
                    // 登陆响应包在消息队列中找到当时登录时的消息包对象
                    List<BaseHandler> handlers = conn.getHandlers();
                    if (handlers.size() == 0) {
                        Logger.error(logTag, "无法在消息发送缓冲区中发现登陆消息.");
                        closeConnection(conn, 1004, true);
                        return;
                    }
                    // 在消息队列中找到消息并验证
                    for (BaseHandler h : handlers) {
                        if (h instanceof LoginHandler) {
                            handler = h;
                            handler_login = (LoginHandler) handler;
                            break;

                        }
                    }
                    if (handler == null) {
                        Logger.error(logTag, "无法在消息发送缓冲区中发现登陆消息.");
                        closeConnection(conn, 1004, true);
                        return;
                    }
                    if (handler_login.validate(optdata, databody)) {
                        // state becomes 3 before the close, so closeConnection treats it as the
                        // hand-off and keeps state; startServerConnect then requires exactly 3.
                        state = 3;// 认证登陆服务器成功，开始连接控制服务器
                        closeConnection(conn, 1001, true);
                        startServerConnect(handler_login.getIp(), handler_login.getPort(), handler_login.getServerId());
                    } else {// 认证登陆服务器失败
                        closeConnection(conn, 1004, true);
                    }
                } else if (this.state == 5) {// 状态验证-连接响应
                    // In state 5 the same checks apply to the control connection and its
                    // ConnectHandler, which is removed from the list whether or not it validates.
                    if (!conn.getType().equals("server")) {
                        // 接收数据异常的情况则下线，去重连
                        closeConnection(conn, 1004, true);
                        Logger.error(logTag, "收到连接包，但当前连接不是到长连接服务器的连接，系统异常.");
                        return;
                    }
                    List<BaseHandler> handlers = conn.getHandlers();
                    if (handlers.size() == 0) {
                        Logger.error(logTag, "无法在消息发送缓冲区中发现连接消息.");
                        closeConnection(conn, 1004, true);
                        return;
                    }
                    // 在消息队列中找到消息并验证
                    for (BaseHandler h : handlers) {
                        if (h instanceof ConnectHandler) {
                            handler = h;
                            handler_connect = (ConnectHandler) handler;
                            break;
                        }
                    }
                    if (handler == null) {
                        Logger.error(logTag, "无法在消息发送缓冲区中发现连接消息.");
                        closeConnection(conn, 1004, true);
                        return;
                    }
                    boolean ok = handler_connect.validate(optdata, databody);
                    handlers.remove(handler);
                    if (ok) {
                        // Login is complete, and dispatchOutgoing can now route through this
                        // connection.
                        state = 6;// 认证控制服务器成功，完成登陆操作
                        conn.setLoginDone(true);
                        MessageHub.sendMessageId(9022);// 通知UI线程可以查询设备列表
                        // If the app is already out of LAN mode, slow polling and the unsubscribe
                        // countdown start right away.
                        if (!ProcessState.lanMode) {
                            interval = 3000;
                            backgroundTime = System.currentTimeMillis();
                        }
                    } else {// 连接服务器认证失败
                        closeConnection(conn, 1004, true);
                    }
                }
            } else {
                // On device connections, a 0xB answer validates the pending LocalLoginHandler in
                // any state. On success dispatchOutgoing can use the device connection.
                BaseHandler handler = null;
                List<BaseHandler> handlers = conn.getHandlers();
                if (handlers.size() == 0) {
                    Logger.error(logTag, "无法在消息发送缓冲区中发现连接消息.");
                    closeConnection(conn, 1004, true);
                    return;
                }
                // 在消息队列中找到消息并验证
                for (BaseHandler h : handlers) {
                    if (h instanceof LocalLoginHandler) {
                        handler = h;
                        break;
                    }
                }
                if (handler == null) {
                    Logger.error(logTag, "无法在消息发送缓冲区中发现局域网认证包.");
                    closeConnection(conn, 1004, true);
                    return;
                }
                boolean ok = handler.validate(optdata, databody);
                handlers.remove(handler);

                if (!ok) {
                    closeConnection(conn, 1004, true);
                } else {
                    conn.setLoginDone(true);
                }
            }
            break;
        default:
            Logger.error(logTag, "未识别的包类型" + type);
            break;
        }
    }
}
