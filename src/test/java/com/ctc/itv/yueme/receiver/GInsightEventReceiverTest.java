package com.ctc.itv.yueme.receiver;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GInsightEventReceiverTest {

    /** The GInsight id the SDK announces is logged. */
    @Test
    public void logsTheGeneratedId() {
        Intent event = new Intent().putExtra("action", "com.getui.gis.action.GIUID_GENERATED").putExtra("giuid", "gi-0001");
        new GInsightEventReceiver().onReceive(RuntimeEnvironment.getApplication(), event);
        assertEquals("giuid = gi-0001", ShadowLog.getLogsForTag(GInsightEventReceiver.TAG).get(0).msg);
    }
}
