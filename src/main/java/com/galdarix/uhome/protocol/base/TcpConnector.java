/*
 * Connects a TCP connection thread to the protocol layer. enqueueRequest queues outgoing requests
 * and submits requestTask to a TaskExecutor. Received bytes arrive through send(SocketAddress,
 * ByteBuffer), are decoded into a Dispatchable, and are queued by enqueueResponse, which submits
 * responseTask. sendRequestSync registers a request, queues it and waits on the request's monitor
 * until a reply is stored or the timeout passes, then checks the reply class. init2 must run
 * first, because it creates the executor and both tasks.
 */
package com.galdarix.uhome.protocol.base;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.thread.TaskExecutor;
import com.galdarix.uhome.callback.NotifyListener;
import com.galdarix.uhome.callback.SocketTransport;
import com.galdarix.uhome.net.core.tcp.TcpConnectThread;
import com.galdarix.uhome.net.core.task.InboundTask;
import com.galdarix.uhome.net.core.task.OutboundTask;

import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;

public class TcpConnector implements SocketTransport {
    private Callable<Object> requestTask;
    private Callable<Object> responseTask;

    private NotifyListener listener;
    /**
     * Both queues are static, so every TcpConnector instance shares them.
     */
    protected static Queue<Dispatchable> responseQueue = new LinkedList<Dispatchable>();
    protected static Queue<Request2> requestQueue = new LinkedList<Request2>();
    private TcpConnectThread socketClient;

    /**
     * Makes a new executor and new tasks on each call; enqueueRequest treats a non-null handler as
     * the sign that init has run.
     */
    private boolean initTasks() {
        handler = new TaskExecutor();
        requestTask = new InboundTask<>(this);
        responseTask = new OutboundTask<>(this);
        return true;
    }

    private TaskExecutor handler;

    public boolean init2(NotifyListener iblisetner) {
        setListener(iblisetner);
        return initTasks();
    }

    public void setListener(NotifyListener iblistener) {
        this.listener = iblistener;
    }

    public boolean startTcpConnect(String host, int port) {
        Logger.info("startTCPConnect address: " + host + " port: " + port);
        boolean result = false;
        try {
            // Only the first call creates and starts the thread; later calls ignore host and port
            // until stopTcpConnect clears socketClient.
            if (null == socketClient) {
                socketClient = new TcpConnectThread(host, port, this);
                socketClient.start();
            }
            // True means the thread exists, not that it is connected; isConnected reports the
            // connection.
            result = true;
        } catch (Exception ex) {
            Logger.warn("TCPConnect catch exception,  " + ex.getMessage());
            result = false;
        }
        Logger.info("startTCPConnect:%s", result);
        return result;
    }

    public void stopTcpConnect() {
        if (null != socketClient) {
            socketClient.close();
            socketClient = null;
        }
    }

    public void writeRequest(Request2 request) {
        if (null == socketClient) {
            return;
        }
        socketClient.send(request);
    }

    public synchronized void enqueueRequest(Request2 r) {
        if (null == r) {
            Logger.info("request is null !");
            return;
        }
        // Before init2 has run, requests are logged and dropped.
        if (handler == null) {
            Logger.info("send tcp request error,must call init() before!");
            return;
        }
        requestQueue.offer(r);
        Logger.debug("send queue offer request " + r);
        handler.submit(requestTask);
    }

    public synchronized Request2 pollRequest() {
        return requestQueue.poll();
    }

    @Override
    public void sendMessage(Request2 rep) {
        if (listener == null) {
            return;
        }
        listener.onNotifyCancel(rep);
    }

    @Override
    public void cancelMessage(Request2 rep) {
        if (listener == null) {
            return;
        }
        listener.onNotifyEvent(rep);
    }

    @Override
    public void sendText(String msg) {
        if (this.listener == null) {
            return;
        }
        this.listener.onErrorEvent(msg);
    }

    public synchronized Dispatchable pollResponse() {
        return responseQueue.poll();
    }

    public synchronized void enqueueResponse(Dispatchable r) {
        // Without a listener, responses are discarded before queuing; handler is used unchecked
        // here, so init2 must have run.
        if (null == r || this.listener == null) {
            return;
        }
        responseQueue.offer(r);
        handler.submit(responseTask);
    }

    public Dispatchable decodeResponse(java.nio.ByteBuffer data) {
        // The copy is sized by limit(), so the buffer must be at position 0 or get throws
        // BufferUnderflowException.
        byte[] dataCopy = new byte[data.limit()];

        data.get(dataCopy);
        String dataString = new String(dataCopy, java.nio.charset.Charset.defaultCharset());

        Logger.debug("TCP already receive json: %s", dataString);
        // Returns null when parsing fails, and enqueueResponse ignores null.
        return ProtocolProcessor.parseJson(dataString);
    }

    public void notifyResponse(Dispatchable response) {
        if (null == response || this.listener == null) {
            return;
        }
        listener.onDeviceEvent(response);
    }

    public boolean isConnected() {
        if (socketClient == null) {
            return false;
        }
        return socketClient.isConnected();
    }

    @Override
    public void close() {

    }

    @Override
    public void send(SocketAddress address, ByteBuffer data) {
        Dispatchable response = decodeResponse(data);

        Logger.debug("receive data: %s", response);
        enqueueResponse(response);
    }

    /**
     * Waits up to timeoutsec seconds for the reply matched by sn. The stored reply is returned
     * only if its class equals getResponseClass for the request; otherwise a new instance of that
     * class with errNo -10003 is returned. For example, a timed-out ServerStartReq returns a
     * ServerStartResp with errNo -10003 and sn 0. With timeoutsec at 0 or below it does not wait,
     * so the result is that fallback unless the reply has already arrived.
     */
    public Response2 sendRequestSync(final Request2 request,
                                     int timeoutsec) {
        // Returned only if the wait throws; it keeps the request's sn.
        Response2 r = new Response2(request.getSn(), -10003);
        Logger.info("send request: %s  timeout is: %d", request, timeoutsec);
        // Registering before queuing lets a fast reply find the request.
        request.send();
        enqueueRequest(request);
        if (timeoutsec > 0) {
            try {
                synchronized (request) {
                    if (request.response == null) {
                        // This is int arithmetic: above 2147483 seconds the product overflows,
                        // wait throws, and the catch returns the fallback.
                        request.wait(timeoutsec * 1000);
                    }
                }
            } catch (Exception e) {
                Logger.error(
                        "sendRequest [%s] exception,Exception [%s]",
                        request, e);
                return r;
            }
        }
        try {
            r = request.response;

            Class<Response2> c = ProtocolProcessor.getResponseClass(request
                    .getClass());
            // Removes the entry if no reply ever came; take returns null when ResponseHandler
            // already removed it.
            RequestManager.getInstance().take(request.getSn());

            if (r != null && c.equals(r.getClass())) {
                return r;
            } else {
                Logger.error("sendRequest [%s] error,return [%s]", request, r);
                return ProtocolProcessor.createResponse(c, -10003);
            }
        } catch (Exception e) {
            Logger.error(
                    "sendRequest [%s] exception,Exception [%s]",
                    request, e);
        }

        // Reached only if createResponse threw; r then holds request.response, which may be null
        // or of the wrong class.
        return r;
    }
    /**
     * Wakes every thread waiting in sendRequestSync and clears registrations, so those calls
     * return the -10003 fallback.
     */
    public void cancelPending() {
        RequestManager.getInstance().cancelAll();
    }
}
