package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.guogu.ismartandroid2.device.Gateway;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.norbenex.smart.core.NorbeNexConfig;
import com.smart.SmartHome;
import com.smart.db.DbQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old lighting-kit list: each lamp's state from its gateway; an online lamp opens, an offline one does not. */
@RunWith(RobolectricTestRunner.class)
public class SmartLeChengDeviceListTest {

    private static void lamp(Application app, int controlUrlId, String mac, String gatewayMac) {
        EntityControl lamp = new EntityControl();
        lamp.setControl_url_id(controlUrlId);
        lamp.setDevice_url_id(9);
        lamp.setType("RGBLIGHT");
        lamp.setVersion("1");
        lamp.setControl_name("灯" + mac);
        lamp.setMac(mac);
        lamp.setDevice_mac(gatewayMac);
        DeviceDao.getInstance(app).insertControl(lamp);
    }

    @Test
    public void onlineLampOpensAndOfflineLampIsTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DbQuery.instance = null;
        DbQuery.init(app, "smart.db");
        lamp(app, 41, "41", Gateway.lanGatewayMac);
        lamp(app, 42, "42", "C8:93:46:FF:FF:FF"); // a gateway that is not on this network
        // the LeCheng SDK as its downloaded jar leaves it loaded (its stand-in is on the class path)
        NorbeNexConfig.classLoader = getClass().getClassLoader();
        try {
            SmartLeChengDeviceListActivity list = SmartHome.open(SmartLeChengDeviceListActivity.class,
                    new Intent().putExtra("device_url_id", 9).putExtra("device_mac", Gateway.lanGatewayMac));
            SmartHome.await(() -> "offline".equals(list.statusMap.get("42")));
            assertEquals("online", list.statusMap.get("41"));

            ListView rows = list.findViewById(R.id.listview);
            assertEquals(2, rows.getAdapter().getCount());
            rows.getAdapter().getView(1, null, rows).findViewById(R.id.line_lamp).performClick();
            assertEquals(list.getString(R.string.smart_device_offline), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(list).getNextStartedActivity());

            rows.getAdapter().getView(0, null, rows).findViewById(R.id.line_lamp).performClick();
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(SmartLampActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(41, open.getIntExtra("control_url_id", -1));
        } finally {
            NorbeNexConfig.classLoader = null;
        }
    }
}
