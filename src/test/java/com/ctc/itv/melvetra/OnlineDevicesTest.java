package com.ctc.itv.melvetra;

import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The online devices tab: the gateway's attached devices, online, offline and blocked. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDevicesTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.signedInWithGateway(standIn, 3);
        standIn.hosts.put(new JSONObject().put("MAC", "A0:B1:C2:D3:E4:00").put("DevName", "")
                .put("DevType", "PC").put("IP", "192.168.1.3").put("ConnectType", "0").put("Active", "0")
                .put("InternetAccess", "2"));
        standIn.hosts.put(new JSONObject().put("MAC", "A0:B1:C2:D3:E4:01").put("DevName", "tv")
                .put("DevType", "STB").put("IP", "192.168.1.4").put("ConnectType", "0").put("Active", "1")
                .put("InternetAccess", "0"));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theListGroupsTheGatewaysDevices() throws Exception {
        OnlineEquipActivity2 screen = Robolectric.buildActivity(OnlineEquipActivity2.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // online: phone; offline: the unnamed PC; blocked: tv; each group under its header
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void theOlderListShowsTheOnlineAndTheBlocked() throws Exception {
        OnlineEquipActivity screen = Robolectric.buildActivity(OnlineEquipActivity.class).setup().get();
        waitFor(() -> "GET_ATTACH_DEVICE_RIGHT".equals(standIn.lastCommand));
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("GET_ATTACH_DEVICE_RIGHT", standIn.lastCommand);
    }
}
