package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.smart.SmartHome;
import com.smart.constant.BLBoxCodeGaoqing;
import com.smart.model.DBLocalControlModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.broadlink.blnetwork.BLNetworkLib;

/** A set-top box remote whose keys come from the fixed code table. */
@RunWith(RobolectricTestRunner.class)
public class BLInfraredBoxGaoqingActivityTest {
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
    public void sendsTheTablesCodeForAKey() throws Exception {
        DBLocalControlModel box = home.remote("B4:43:0D:00:00:02", "BL_GQ_Box");
        BLNetworkLib.Device rm = BLNetworkLib.device("B4:43:0D:00:00:02");
        BLInfraredBoxGaoqingActivity screen = SmartHome.open(BLInfraredBoxGaoqingActivity.class,
                new Intent().putExtra("control_url_id", box.control_url_id));
        assertEquals("[]", SmartHome.keysWithoutWords((View) screen.findViewById(R.id.iv_power).getParent().getParent()).toString());

        screen.findViewById(R.id.iv_power).performClick();
        SmartHome.await(() -> rm.sent.size() == 1);
        assertEquals(new BLBoxCodeGaoqing().str_power, rm.sent.get(0));
    }
}
