package com.melvetra.utils;

import android.app.Application;
import android.content.Intent;

import com.ctc.itv.yueme.service.StatisticsService;
import com.melvetra.bean.router.LogDT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A request's log goes to the statistics service, which keeps it for the upload. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void aLoggedRequestReachesTheStatisticsService() {
        Application app = RuntimeEnvironment.getApplication();
        SharePrefUtils.putString3("mobile_name", "13300000000");
        Statistics.saveLog(app, "4", "http://127.0.0.1:18090/device/getbind", "token=t", "{}", 1000, 1250);

        Intent started = shadowOf(app).getNextStartedService();
        while (!StatisticsService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("saveLog", started.getStringExtra("flag"));
        LogDT log = (LogDT) started.getSerializableExtra("data");
        assertEquals("13300000000", log.user);
        assertEquals(250, log.takeTime);
    }
}
