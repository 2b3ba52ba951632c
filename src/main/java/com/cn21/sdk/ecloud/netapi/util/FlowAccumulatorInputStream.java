/*
 * Wraps an input stream and reports every byte read or skipped to each registered RawFlowMonitor
 * as DOWN flow. Reads go straight to the wrapped stream, and the count that comes back is then
 * reported to every monitor in the order they were added. With no monitor added, the list stays
 * null and the stream simply passes data through.
 */
package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.FlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowType;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * MONITOR the total download amount.
 *
 */

public final class FlowAccumulatorInputStream extends FilterInputStream {
    private String TAG = "FlowAccumulatorInputStream";
    /**
     * This stays null until the first addRawFlowMonitor call; every read checks for null before
     * notifying.
     */
    private List<RawFlowMonitor> mRawFlowMonitors;
    private FlowRegister DEFAULT_MONITOR = null;

    public FlowAccumulatorInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * add an extra RawFlowMonitor.
     */
    public void addRawFlowMonitor(RawFlowMonitor rawFlowMonitor) {
        // The list is created lazily with a capacity of 3, since there are few monitors.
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
    public int read() throws IOException {
        int n = in.read();
        // The n >= 0 test leaves out end of stream (-1). Any byte value from 0 to 255 counts as 1
        // byte.
        if (n >= 0 && mRawFlowMonitors != null) {
            for (RawFlowMonitor rawFlowMonitor : mRawFlowMonitors) {
                    rawFlowMonitor.onOccurFlow(RawFlowType.DOWN, 1);
            }
        }
        return n;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // A call with byteCount 0 returns 0, and monitors are still notified with 0.
        int n = in.read(buffer, byteOffset, byteCount);
        if (n >= 0 && mRawFlowMonitors != null) {
            for (RawFlowMonitor rawFlowMonitor : mRawFlowMonitors) {
                rawFlowMonitor.onOccurFlow(RawFlowType.DOWN, n);
            }
        }
        return n;
    }


    @Override
    public int read(byte[] b) throws IOException {
        // The wrapped stream's read(byte[]) is called directly, so these bytes are counted once
        // here and do not also pass through the three-argument read above.
        int n = in.read(b);
        if (n >= 0 && mRawFlowMonitors != null) {
            for (RawFlowMonitor rawFlowMonitor : mRawFlowMonitors) {
                rawFlowMonitor.onOccurFlow(RawFlowType.DOWN, n);
            }
        }
        return n;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes are counted as downloaded flow. A 4096-byte skip that returns 4096 reports
        // 4096.
        long n = in.skip(byteCount);
        if (n >= 0 && mRawFlowMonitors != null) {
            for (RawFlowMonitor rawFlowMonitor : mRawFlowMonitors) {
                rawFlowMonitor.onOccurFlow(RawFlowType.DOWN, n);
            }
        }
        return n;
    }

    @Override
    protected void finalize() throws Throwable {
        if (DEFAULT_MONITOR != null)
            DEFAULT_MONITOR.stopTimer();
        super.finalize();
    }

    @Override
    public void close() throws IOException {
        // Closing does not remove the monitors; only the wrapped stream is closed.
        in.close();
        DLog.d(TAG, "close the stream");
    }
}
