package com.ctc.itv.yueme.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ctc.itv.yueme.YuemeTestSupport;
import com.ctc.itv.yueme.mvp.model.jsondata.UploadStrategyDT;
import com.ctc.itv.yueme.util.DbHelper;
import com.ctc.itv.yueme.util.GsonUtils;
import com.igexin.sdk.message.GTTransmitMessage;
import com.melvetra.bean.router.LogDT;
import com.smart.db.DbQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgIntentServiceTest {

    private YuemeStandIn standIn;
    private Application app;
    private MsgIntentService push;

    @Before
    public void setUp() throws Exception {
        standIn = YuemeTestSupport.start(true);
        app = RuntimeEnvironment.getApplication();
        push = Robolectric.buildService(MsgIntentService.class).create().get();
    }

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** A pushed notice that a followed device came online is shown as a notification. */
    @Test
    public void showsADeviceComingOnline() {
        push.onReceiveMessageData(app, message("{\"category\":\"2\",\"name\":\"书房电脑\",\"mac\":\"A0:B1:C2:D3:E4:02\",\"message\":\"设备已上线\"}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("书房电脑", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("设备已上线", notice.extras.getString(Notification.EXTRA_TEXT));
    }

    /** A pushed log strategy ("RZSC") uploads the saved logs at once, zipped, to the address it names. */
    @Test
    public void uploadsTheLogsAPushAsksFor() throws Exception {
        LogDT log = new LogDT();
        log.type = "login";
        log.url = "http://127.0.0.1/login";
        Intent save = new Intent(app, StatisticsService.class).putExtra("flag", "saveLog").putExtra("data", log);
        StatisticsService statistics = Robolectric.buildService(StatisticsService.class, save).create().startCommand(0, 1).get();

        shadowOf(app).clearStartedServices();
        push.onReceiveMessageData(app, message("{\"category\":\"RZSC\",\"uploadUrl\":\"" + standIn.url("/upload/")
                + "\",\"message\":\"{\\\"Switch\\\":1,\\\"Mode\\\":1,\\\"Next\\\":\\\"end\\\"}\"}"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("pushStrategy", started.getStringExtra("flag"));
        statistics.onStartCommand(started, 0, 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !standIn.uploads.isEmpty();
            }
        });
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(standIn.uploads.get(0)));
        zip.getNextEntry();
        String logs = new Scanner(zip, "UTF-8").useDelimiter("\\A").next();
        assertTrue(logs, logs.contains("|type = login |url = http://127.0.0.1/login"));
    }

    /** A stored time strategy with no interval that repeats itself starts and then rests, in place of restarting itself without end. */
    @Test
    public void startsAStoredStrategyThatRepeatsWithNothingToWaitFor() {
        DbQuery.instance = null; // each test's application has a fresh database
        DbHelper.insert(GsonUtils.getGson().fromJson("{\"_id\":1,\"Switch\":0,\"Mode\":1,\"Time\":0,\"Timeed\":60,\"Next\":\"re\"}",
                UploadStrategyDT.StrategyDT.class));
        Intent start = new Intent(app, StatisticsService.class).putExtra("flag", "start");
        Robolectric.buildService(StatisticsService.class, start).create().startCommand(0, 1).destroy();
        assertEquals("re", DbHelper.query(UploadStrategyDT.StrategyDT.class).get(0).Next);
    }

    private static GTTransmitMessage message(final String json) {
        return new GTTransmitMessage() {
            {
                this.payload = json.getBytes();
                this.taskId = "task1";
                this.messageId = "message1";
            }
        };
    }
}
