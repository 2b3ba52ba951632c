/*
 * Collects socket events reported by a native library and files them as DNS, SSL or connect
 * records. The static block loads the library before any native method can run. startSocketMonitor
 * calls init and then starts a thread that reads one event from getSocketEvent and hands it to
 * addDNSData. addDNSData routes each event by the name of the socket-type constant at the event's
 * type index and stores accepted events in what b.a() returns, keyed by an l of type and host;
 * descriptor-keyed maps link a connect to a later event on the same descriptor.
 */
package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.d.c;
import com.networkbench.agent.impl.d.d;
import com.networkbench.agent.impl.h.b;
import com.networkbench.agent.impl.h.l;
import com.networkbench.agent.impl.h.m;
import com.networkbench.agent.impl.tracing.SocketEvent;

import java.util.concurrent.ConcurrentHashMap;

public class NativeDCJNILib {
    private static final c log = d.a();

    static {
        System.loadLibrary("nbsdc-jni1.1.0");
    }

    /**
     * Connect events with an empty host and error number 101, keyed by file descriptor, so that a
     * later connect on the same descriptor can be dropped.
     */
    private static ConcurrentHashMap<Integer, SocketEvent> fd = new ConcurrentHashMap<Integer, SocketEvent>();

    static void addDNSData(SocketEvent event) {
        try {
            if (null != event) {
                String host = event.getHost();
                // Records such a connect for the filter further down; the same event then falls
                // into the empty-host branch, where only write events cause further work.
                if (host != null && host.equals("") && event.getErrorNumber() == 101 && m.values()[event.getSocketType()].name().equals("SOCKET_CONNECT")) {
                    fd.put(event.getFd(), event);
                    log.a("connect network is unreachable " + event.toString());
                }
                if (host == null || host.equals("null") || host.equals("")) {
                    // A write with no host completes the connect stored in b.b() under the same
                    // descriptor by the error-115 path; that connect's elapsed time becomes the
                    // write's start minus its own start, floored at 0, so a connect at 1000 and a
                    // write at 1040 give 40, and its error number is reset to 0.
                    if (m.values()[event.getSocketType()].name().equals("SOCKET_WRITE")) {
                        int f = event.getFd();
                        SocketEvent e = b.b().get(f);
                        if (e != null) {
                            int telpsed = (int) (event.getStartTime() - e.getStartTime());
                            e.setTimeElapsed(telpsed <= 0 ? 0 : telpsed);
                            e.setErrorNumber(0);
                            if (!isJavaConnectExist(e)) {
                                b.a().put(new l(m.SOCKET_CONNECT, e.getHost()), e);
                                log.a("libc connect from socket_write:" + e.toString());
                            }
                        }
                    }
                } else {
                    String type = m.values()[event.getSocketType()].name();
                    if (type.equals("SOCKET_DNS")) {
                        // Skips hosts containing this string and any host that b.a(host) rejects.
                        if (!host.contains("networkbench") && b.a(host)) {
                            b.a().put(new l(m.SOCKET_DNS, host), event);
                            log.a("dns:" + event.toString());
                        }
                    } else if (type.equals("SOCKET_SSL")) {
                        if (b.b(host)) {
                            b.a().put(new l(m.SOCKET_SSL, host), event);
                            log.a("ssl:" + event.toString());
                        }
                    } else if (type.equals("SOCKET_CONNECT")) {
                        if (b.b(host) && !isJavaConnectExist(event)) {
                            if (event.getErrorNumber() != 115) {
                                SocketEvent e = fd.get(event.getFd());
                                // A connect that starts less than 2000 time units after a stored
                                // unreachable connect on the same descriptor ended is only logged,
                                // not stored.
                                if (e != null && (event.getStartTime() - e.getEndTime()) < 2 * 1000) {
                                    log.a("libc connect filter :101/* Network is unreachable */" + event.toString());
                                } else {
                                    b.a().put(new l(m.SOCKET_CONNECT, host), event);
                                    log.a("libc connect:" + event.toString());
                                }
                            } else {
                                // An error-115 connect is stored both under its host and under its
                                // descriptor, so a later host-less write can complete it.
                                b.a().put(new l(m.SOCKET_CONNECT, host), event);
                                b.b().put(event.getFd(), event);
                                log.a("libc connect: errornumber 115 connect:" + event.toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a type index outside the constant range, is logged, and the
            // event is dropped.
            log.d("add data from so error, msg = " + e.getMessage());
        }
    }

    /**
     * True when a Java-level connect to the same host is stored and its span contains this event's
     * span, with both ends inclusive: Java 100 to 300 contains native 150 to 250 but not 50 to
     * 250.
     */
    private static boolean isJavaConnectExist(SocketEvent event) {
        l url = new l(m.SOCKET_CONNECT_JAVA, event.getHost());
        SocketEvent e = b.a().get(url);
        if (e != null) {
            double socketStartTime = event.getStartTime();
            double socketEndTime = event.getEndTime();
            if (socketStartTime >= e.getStartTime() && socketEndTime <= e.getEndTime()) {
                return true;
            }
        }
        return false;
    }

    public static void startSocketMonitor() {
        NativeDCJNILib.init();
        (new Thread() {
            @Override
            public void run() {
                // The thread reads a single event, passes on any non-null one, and ends.
                SocketEvent event = NativeDCJNILib.getSocketEvent();
                if (null != event) {
                    NativeDCJNILib.addDNSData(event);
                }
            }
        }).start();
    }

    public static native void init();

    public static native SocketEvent getSocketEvent();

    @Deprecated
    void a() {
    }

}
