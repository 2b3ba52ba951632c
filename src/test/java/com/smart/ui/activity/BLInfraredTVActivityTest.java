package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.smart.SmartHome;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.broadlink.blnetwork.BLNetworkLib;

/** A learned TV remote: keys without a code are learned, each its own, then sent; clearing forgets every key. */
@RunWith(RobolectricTestRunner.class)
public class BLInfraredTVActivityTest {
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
    public void learnsSendsAndClearsKeys() throws Exception {
        DBLocalControlModel tv = home.remote("B4:43:0D:00:00:02", "BL_TV");
        BLNetworkLib.Device rm = BLNetworkLib.device("B4:43:0D:00:00:02");
        // The TV's remote is pointed at the RM: its power key, then its volume-up key.
        rm.toLearn.add("26001a001d1d0d1d0d0d0d1d");
        rm.toLearn.add("26001a001d1d0d0d0d1d0d1d");
        BLInfraredTVActivity screen = SmartHome.open(BLInfraredTVActivity.class,
                new Intent().putExtra("control_url_id", tv.control_url_id));
        // Each key shows its word.
        assertEquals("[]", SmartHome.keysWithoutWords((View) screen.findViewById(R.id.iv_power).getParent().getParent()).toString());

        screen.findViewById(R.id.iv_power).performClick();
        SmartHome.await(() -> !DbQuery.queryAll(DBLocalCodeModel.class).isEmpty());
        DBLocalCodeModel power = DbQuery.queryAll(DBLocalCodeModel.class).get(0);
        assertEquals("开关", power.code_type);
        assertEquals("26001a001d1d0d1d0d0d0d1d", power.code_infrared);
        assertEquals(1, home.cloud.rule(SmartHome.ACCOUNT, tv.control_url_id).getJSONArray("sendCodes").length());
        SmartHome.await(() -> screen.learnedCodes.size() == 1);
        screen.findViewById(R.id.iv_soundup).performClick();
        SmartHome.await(() -> screen.learnedCodes.size() == 2);

        screen.findViewById(R.id.iv_power).performClick();
        SmartHome.await(() -> rm.sent.size() == 1);
        screen.findViewById(R.id.iv_soundup).performClick();
        SmartHome.await(() -> rm.sent.size() == 2);
        assertEquals(Arrays.asList("26001a001d1d0d1d0d0d0d1d", "26001a001d1d0d0d0d1d0d1d"), rm.sent);

        screen.findViewById(R.id.complete).performClick();
        SmartHome.await(() -> "清除发送码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DbQuery.queryAll(DBLocalCodeModel.class).isEmpty());
        assertEquals(0, home.cloud.rule(SmartHome.ACCOUNT, tv.control_url_id).getJSONArray("sendCodes").length());
    }
}
