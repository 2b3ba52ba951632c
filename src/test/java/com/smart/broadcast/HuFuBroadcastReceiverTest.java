package com.smart.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garrevan.sdk.MsgDetailActivity;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;
import com.smart.SmartHome;
import com.smart.ui.activity.SmartHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A HuFu device's alarm, pushed while the smart tab is open, becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class HuFuBroadcastReceiverTest {
    private final SmartHome home = new SmartHome();

    @Before
    public void setUp() {
        home.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void anAlarmOfAKnownDeviceIsNotified() throws Exception {
        BaseDevice door = new BaseDevice();
        door.setId("door-1");
        door.setName("门磁");
        DBUtil.getInstance().saveDevice(door, "uid-1");
        SmartHomeActivity tab = SmartHome.open(SmartHomeActivity.class, new Intent());

        tab.sendBroadcast(new Intent("msgAlarm").putExtra("userId", "uid-1").putExtra("msgDetailInfo",
                "{\"aid\":[1,2,5],\"msg\":\"门被打开\",\"from\":\"door-1\"}"));
        tab.sendBroadcast(new Intent("msgAlarm").putExtra("userId", "uid-1").putExtra("msgDetailInfo",
                "{\"aid\":[1,2,5],\"msg\":\"门被打开\",\"from\":\"unknown\"}"));
        SmartHome.await(() -> true);

        NotificationManager manager = (NotificationManager) tab.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("门磁", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("门被打开", shadowOf(posted.get(0)).getContentText().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MsgDetailActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void anAlarmWhoseAidIsNoListIsPassedOver() throws Exception {
        BaseDevice door = new BaseDevice();
        door.setId("door-1");
        door.setName("门磁");
        DBUtil.getInstance().saveDevice(door, "uid-1");
        SmartHomeActivity tab = SmartHome.open(SmartHomeActivity.class, new Intent());

        tab.sendBroadcast(new Intent("msgAlarm").putExtra("userId", "uid-1").putExtra("msgDetailInfo",
                "{\"aid\":125,\"msg\":\"门被打开\",\"from\":\"door-1\"}"));
        SmartHome.await(() -> true);

        NotificationManager manager = (NotificationManager) tab.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
