package com.ctc.itv.melvetra;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvetra.bean.router.MySection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        // each row's name, MAC, IP and connection (1 wireless) as the gateway reported them
        List<String> rows = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            MySection section = (MySection) row;
            rows.add(section.isHeader ? section.header + section.headerNum
                    : section.t.DevName + " " + section.t.MAC + " " + section.t.IP + " " + section.t.ConnectType);
        }
        assertEquals(Arrays.asList("在线设备(2)", "phone A0B1C2D3E4F5 192.168.1.2 1", "未知设备 A0B1C2D3E400 192.168.1.3 0",
                "拉黑设备(1)", "tv A0B1C2D3E401  0"), rows);
    }
}
