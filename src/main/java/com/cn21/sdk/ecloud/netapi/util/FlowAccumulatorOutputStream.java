/*
 * Wraps an output stream and reports each written byte count to every registered RawFlowMonitor as
 * UP flow. Each write goes to the wrapped stream first, and the count is reported only after that
 * write returns. A write that throws therefore reports nothing. The monitor list is created
 * lazily, so it stays null until a monitor is added.
 */
package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.FlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowType;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * MONITOR the total upload amount.
 *
 */

public final class FlowAccumulatorOutputStream extends FilterOutputStream {
    private String TAG = "FlowAccumulatorOutputStream";
    private List<RawFlowMonitor> mRawFlowMonitors;
    private FlowRegister DEFAULT_MONITOR = null;

    public FlowAccumulatorOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    /**
     * add an extra RawFlowMonitor.
     */
    public void addRawFlowMonitor(RawFlowMonitor rawFlowMonitor) {
        if (mRawFlowMonitors == null) {
            mRawFlowMonitors = new ArrayList<>(3);
        }
        mRawFlowMonitors.add(rawFlowMonitor);
    }

    /**
     * remove specific RawFlowMonitor
     */
    public void removeRawFlowMonitor(RawFlowMonitor rawFlowMonitor) {
        if (mRawFlowMonitors != null) {
            mRawFlowMonitors.remove(rawFlowMonitor);
        }
    }

    @Override
    public void write(byte[] b, int offset, int count) throws IOException {
        // The whole range goes to the wrapped stream in one call, not byte by byte as
        // FilterOutputStream does by default. The reported count is the requested count, for
        // example 512 for write(b, 0, 512).
        out.write(b, offset, count);
        if (count >= 0 && mRawFlowMonitors != null) {
            for (RawFlowMonitor rawFlowMonitor : mRawFlowMonitors) {
                rawFlowMonitor.onOccurFlow(RawFlowType.UP, count);
            }
        }

    }

    @Override
    public void write(byte[] buffer) throws IOException {
        // The wrapped stream is called directly, so the bytes are not counted a second time
        // through write(b, offset, count).
        out.write(buffer);
        // The whole array length is reported; an empty array reports 0.
        if (buffer != null && buffer.length >= 0 && mRawFlowMonitors != null) {
            for (RawFlowMonitor rawFlowMonitor : mRawFlowMonitors) {
                rawFlowMonitor.onOccurFlow(RawFlowType.UP, buffer.length);
            }
        }
    }


    @Override
    public void write(int oneByte) throws IOException {
        // A single byte is reported as 1, whatever value it holds.
        out.write(oneByte);
        if (mRawFlowMonitors != null) {
            for (RawFlowMonitor rawFlowMonitor : mRawFlowMonitors) {
                rawFlowMonitor.onOccurFlow(RawFlowType.UP, 1);
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        if (DEFAULT_MONITOR != null)
            DEFAULT_MONITOR.stopTimer();
        super.finalize();
    }

    @Override
    public void close() throws IOException {
        // Monitors stay attached after close; only the wrapped stream is closed.
        out.close();
        DLog.d(TAG, "close the stream");
    }
}
