package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.SmartHome;
import com.smart.model.DBLocalEquipModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.broadlink.blnetwork.BLNetworkLib;


/** The BroadLink A1 monitor's readings. */
@RunWith(RobolectricTestRunner.class)
public class BLEnvironmentActivityTest {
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
    public void showsTheMonitorsReadings() throws Exception {
        DBLocalEquipModel a1 = home.broadLinkDevice(39, "B4:43:0D:00:00:03", "10004");
        BLNetworkLib.device("B4:43:0D:00:00:03").temperature = 26.5;
        BLNetworkLib.device("B4:43:0D:00:00:03").humidity = 52;
        BLEnvironmentActivity screen = SmartHome.open(BLEnvironmentActivity.class,
                new Intent().putExtra("device_url_id", a1.device_url_id));
        TextView temperature = (TextView) screen.findViewById(R.id.tv_temperature);
        SmartHome.await(() -> "26℃".equals(temperature.getText().toString()));
        assertEquals("52", ((TextView) screen.findViewById(R.id.tv_humidity)).getText().toString());
    }
}
