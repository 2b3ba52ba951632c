/*
 * Wraps an SSLSocket so that its streams count traffic. Every stream the socket hands out is a
 * counting stream bound to one AdvancedFlowRegister, which is created per socket. Close calls
 * onFlowChunked on that register after the socket has closed.
 */
package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.network.socket.SSLSocketWrapper;
import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.AdvancedFlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocket;

/**
 * flow monitor socket
 */
public class FlowAccumulatorSSLSocketWrapper extends SSLSocketWrapper {

    private RawFlowMonitor mFlowRegister;

    public FlowAccumulatorSSLSocketWrapper(SSLSocket socket) {
        super(socket);

        // One register per socket, named after this class, is shared by all streams this socket
        // returns.
        mFlowRegister = new AdvancedFlowRegister("FlowAccumulatorSSLSocketWrapper");
    }

    @Override
    public InputStream getInputStream() throws IOException {

        // Each call wraps the underlying stream anew, and every wrapper reports to the same
        // register.
        FlowAccumulatorInputStream inputStream = new FlowAccumulatorInputStream(super.getInputStream());

        if(mFlowRegister != null) {
            inputStream.addRawFlowMonitor(mFlowRegister);
        }

        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        FlowAccumulatorOutputStream outputStream = new FlowAccumulatorOutputStream(super.getOutputStream());

        if(mFlowRegister != null) {
            outputStream.addRawFlowMonitor(mFlowRegister);
        }

        return outputStream;
    }

    @Override
    public synchronized void close() throws IOException {
        super.close();

        // onFlowChunked runs only after super.close() returns; if close throws, it is not called.
        if(mFlowRegister != null && mFlowRegister instanceof AdvancedFlowRegister) {
            ((AdvancedFlowRegister)mFlowRegister).onFlowChunked();
        }

        DLog.d("FlowAccumulatorSSLSocketWrapper", "close the socket");
    }
}
