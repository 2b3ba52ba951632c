package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.smart.BroadLinkShadows;
import com.smart.SmartHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import broadlinkstandin.BroadLinkStandIn;

/** The smart tab: the user's devices from the cloud, their SDKs, and the BroadLink sync. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BroadLinkShadows.ShadowBLNetwork.class, BroadLinkShadows.ShadowCloudCondition.class})
public class SmartHomeActivityTest {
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
    public void listsTheUsersDevicesAndSyncsThemToBroadLink() throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, 37, "B4:43:0D:00:00:01", "客厅插座");
        BroadLinkStandIn.addToLan("B4:43:0D:00:00:01", "10001", "SP");

        final SmartHomeActivity screen = SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(() -> BroadLinkStandIn.added.containsKey("B4:43:0D:00:00:01"));

        ListView list = (ListView) screen.findViewById(R.id.listView);
        assertEquals(1, screen.equipList.size());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("客厅插座", name.getText().toString());
        assertTrue(new File(screen.getFilesDir(), "jar/bolian/BLNetwork_dex.jar").exists());
    }
}
