package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.SmartHome;
import com.smart.model.DBLocalEquipModel;
import com.smart.ui.adapter.SmartEquipAddAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a device: the type list, the type's SDK, and the BroadLink easy-config that ends in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SmartEquipAddListActivityTest {
    private final SmartHome home = new SmartHome();

    @Before
    public void setUp() {
        home.start();
        // The gateway's Wi-Fi, as the home gateway gave it.
        AppConfig.wifiSsid = "home-wifi";
        AppConfig.wifiPassword = "secret1234";
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /** Picks a type of a brand in the add list and opens the screen the list dispatches to. */
    private <T extends android.app.Activity> T pick(String brand, String typeName, Class<T> next) throws Exception {
        SmartEquipAddListActivity list = SmartHome.open(SmartEquipAddListActivity.class, new Intent());
        ExpandableListView types = (ExpandableListView) list.findViewById(R.id.e_lv_factory_equipment);
        SmartHome.await(() -> types.getExpandableListAdapter() != null);
        SmartEquipAddAdapter adapter = (SmartEquipAddAdapter) types.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (brand.equals(adapter.getBrand(g).codeCType) && typeName.equals(adapter.getDeviceType(g, c).typeName)) {
                    types.expandGroup(g);
                    types.performItemClick(adapter.getChildView(g, c, false, null, types),
                            types.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                }
            }
        }
        SmartHome.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(next.getName(), opened.getComponent().getClassName());
        return SmartHome.open(next, opened);
    }

    @Test
    public void addsABroadLinkSocketByEasyConfig() throws Exception {
        SmartEquipAddConfigBolianActivity config = pick("bolian", "智能插座", SmartEquipAddConfigBolianActivity.class);
        config.findViewById(R.id.line_fastunion).performClick();

        DBLocalEquipModel stored = SmartHome.first(DBLocalEquipModel.class, "device_mac", "b4:43:0d:00:00:01");
        JSONObject added = home.cloud.devices(SmartHome.ACCOUNT).values().iterator().next();
        assertEquals("b4:43:0d:00:00:01", added.getString("mac"));
        assertEquals("BL_SP", stored.device_type);
        assertTrue(stored.device_url_id > 0);
    }

    @Test
    public void easyConfigGivesUpWhenNoNewDeviceJoins() throws Exception {
        home.broadLinkDevice(37, "b4:43:0d:00:00:01", "10001");
        SmartEquipAddConfigBolianActivity config = pick("bolian", "智能插座", SmartEquipAddConfigBolianActivity.class);
        config.findViewById(R.id.line_fastunion).performClick();
        SmartHome.await(() -> "快联失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, home.cloud.devices(SmartHome.ACCOUNT).size());
    }
}
