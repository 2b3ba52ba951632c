package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.garrevan.lib.service.UserSession;
import com.garrevan.sdk.DeviceActivity;
import com.garrevan.sdk.SmartSdkTest;
import com.garrevan.tools.core.Constants;
import com.smart.SmartHome;
import com.smart.model.HuFuDeviceListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudwindowservice.CloudApiServer;

/** A HuFu gateway's child devices: listed from HuFu's cloud, opened and renamed. */
@RunWith(RobolectricTestRunner.class)
public class SmartHuFuDeviceChildListActivityTest {
    private final CloudApiServer hufu = new CloudApiServer();
    private String apiUrl;

    @Before
    public void setUp() throws Exception {
        hufu.addDevice("gw1", "物联网关", "wl_gateway", true);
        hufu.addChild("gw1", "s1", "门磁", "door");
        hufu.start();
        apiUrl = Constants.apiUrl;
        Constants.apiUrl = hufu.getApiUrl();
        Constants.apiV2Url = Constants.apiUrl + "/v2.0";
        UserSession.saveLogin(SmartHome.ACCOUNT, "k", "uid1", SmartHome.TOKEN);
        SmartSdkTest.bindLinkedService(new SmartSdkTest.LinkedService());
    }

    @After
    public void tearDown() {
        Constants.apiUrl = apiUrl;
        Constants.apiV2Url = apiUrl + "/v2.0";
        hufu.stop();
    }

    @Test
    public void listsOpensAndRenamesTheGatewaysDevices() throws Exception {
        // As the smart tab opens a HuFu gateway.
        SmartHuFuDeviceChildListActivity screen = SmartHome.open(SmartHuFuDeviceChildListActivity.class,
                new Intent().putExtra("model_id", "wl_gateway").putExtra("mac", "gw1"));
        ListView list = (ListView) screen.findViewById(R.id.listview);
        SmartHome.await(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("s1", open.getStringExtra("deviceId"));

        screen.onRenameConfirmed((HuFuDeviceListModel.DeviceModel) list.getAdapter().getItem(0), "前门");
        SmartHome.await(() -> "前门".equals(((HuFuDeviceListModel.DeviceModel) list.getAdapter().getItem(0)).getName()));
        assertEquals("前门", hufu.child("s1").getString("name"));
    }
}
