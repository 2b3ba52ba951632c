package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.SmartHome;
import com.smart.model.DBLocalEquipModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.broadlink.blnetwork.BLNetworkLib;

/** The BroadLink socket: its state and timer shown, switched, and a timer set. */
@RunWith(RobolectricTestRunner.class)
public class BLSocketActivityTest {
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
    public void showsSwitchesAndTimesTheSocket() throws Exception {
        DBLocalEquipModel socket = home.broadLinkDevice(37, "B4:43:0D:00:00:01", "10001");
        BLNetworkLib.Device device = BLNetworkLib.device(socket.device_mac);
        device.status = 1;
        device.periodicTasks.put(new JSONObject().put("on_time", "08:00:00").put("off_time", "18:30:00")
                .put("repeat", 62).put("enable", 1));

        BLSocketActivity screen = SmartHome.open(BLSocketActivity.class,
                new Intent().putExtra("device_url_id", socket.device_url_id));
        CheckBox power = (CheckBox) screen.findViewById(R.id.checkBox_switch);
        SmartHome.await(power::isChecked);
        assertEquals("08:00", ((TextView) screen.findViewById(R.id.tv_ontime)).getText().toString());
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBox_Fri)).isChecked());

        power.performClick();
        SmartHome.await(() -> device.status == 0);

        ((CheckBox) screen.findViewById(R.id.checkBox_Mon)).performClick();
        SmartHome.await(() -> device.periodicTasks.getJSONObject(0).getInt("repeat") == 60);
        assertEquals("08:00", device.periodicTasks.getJSONObject(0).getString("on_time"));
    }

    @Test
    public void showsOnlyTheTimersWeekdays() throws Exception {
        DBLocalEquipModel socket = home.broadLinkDevice(37, "B4:43:0D:00:00:01", "10001");
        BLNetworkLib.device(socket.device_mac).periodicTasks.put(new JSONObject().put("on_time", "08:00:00")
                .put("off_time", "18:30:00").put("repeat", 65).put("enable", 1));

        BLSocketActivity screen = SmartHome.open(BLSocketActivity.class,
                new Intent().putExtra("device_url_id", socket.device_url_id));
        CheckBox saturday = (CheckBox) screen.findViewById(R.id.checkBox_Sat);
        SmartHome.await(saturday::isChecked);
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBox_Sun)).isChecked());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkBox_Mon)).isChecked());
    }

    @Test
    public void uncheckingTimingClearsTheSocketsTimer() throws Exception {
        DBLocalEquipModel socket = home.broadLinkDevice(37, "B4:43:0D:00:00:01", "10001");
        BLNetworkLib.Device device = BLNetworkLib.device(socket.device_mac);
        device.periodicTasks.put(new JSONObject().put("on_time", "08:00:00").put("off_time", "18:30:00")
                .put("repeat", 62).put("enable", 1));

        BLSocketActivity screen = SmartHome.open(BLSocketActivity.class,
                new Intent().putExtra("device_url_id", socket.device_url_id));
        CheckBox timing = (CheckBox) screen.findViewById(R.id.checkBox_timing);
        SmartHome.await(timing::isChecked);
        timing.performClick();
        SmartHome.await(() -> device.periodicTasks.length() == 0);
    }
}
