package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ctc.itv.melvetra.R;
import com.smart.SmartHome;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.broadlink.blnetwork.BLNetworkLib;

/** A custom air conditioner: a mode is added, its code learned, then sent. */
@RunWith(RobolectricTestRunner.class)
public class BLInfraredAirconditionCustomActivityTest {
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
    public void addsAModeLearnsItsCodeAndSendsIt() throws Exception {
        DBLocalControlModel air = home.remote("B4:43:0D:00:00:02", "BL_Custom_Air");
        BLNetworkLib.Device rm = BLNetworkLib.device("B4:43:0D:00:00:02");
        rm.toLearn.add("2600ca008d950c3a0c160c3a"); // the air conditioner's remote, in its sleep mode
        Intent intent = new Intent().putExtra("control_url_id", air.control_url_id);

        BLInfraredAirCustomModeActivity mode = SmartHome.open(BLInfraredAirCustomModeActivity.class, intent);
        ((EditText) mode.findViewById(R.id.et_name)).setText("睡眠");
        mode.findViewById(R.id.btn_certain).performClick();
        SmartHome.await(mode::isFinishing);
        DBLocalCodeModel sleep = DbQuery.queryAll(DBLocalCodeModel.class).get(0);
        assertEquals("睡眠", sleep.code_name);
        assertEquals(20, sleep.code_reserved6);

        BLInfraredAirconditionCustomActivity screen = SmartHome.open(BLInfraredAirconditionCustomActivity.class, intent);
        screen.clickItem(sleep);
        SmartHome.await(() -> "2600ca008d950c3a0c160c3a".equals(DbQuery.queryAll(DBLocalCodeModel.class).get(0).code_infrared));

        screen.clickItem(DbQuery.queryAll(DBLocalCodeModel.class).get(0));
        SmartHome.await(() -> rm.sent.contains("2600ca008d950c3a0c160c3a"));
        assertTrue(home.cloud.rule(SmartHome.ACCOUNT, air.control_url_id).getJSONArray("sendCodes")
                .getJSONObject(0).getString("codeContent").contains("2600ca008d950c3a0c160c3a"));
    }
}
