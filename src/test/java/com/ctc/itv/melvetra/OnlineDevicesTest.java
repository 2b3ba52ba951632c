package com.ctc.itv.melvetra;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvetra.bean.router.MySection;
import com.melvetra.utils.SharePrefUtils;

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
import static org.junit.Assert.assertTrue;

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
        SharePrefUtils.putString3("MAC", "A0:B1:C2:D3:E4:F5"); // this phone's, as the home tab stores it
        OnlineEquipActivity2 screen = Robolectric.buildActivity(OnlineEquipActivity2.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // online: phone; offline: the unnamed PC; blocked: tv; each group under its header
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);

        // the phone's connection and time read apart, the time under the connection
        View phone = row(list, "phone");
        View type = phone.findViewById(R.id.dev_type), time = phone.findViewById(R.id.dev_time);
        assertTrue(type.getBottom() <= time.getTop());
        // its hidden marks leave no blank band under them
        assertEquals(type.getHeight() + time.getHeight(), phone.findViewById(R.id.rl_device_msg).getHeight());
        // only this phone's row reads 本机
        assertEquals(View.VISIBLE, phone.findViewById(R.id.my_photo).getVisibility());
        assertTrue(row(list, "tv").findViewById(R.id.my_photo).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theOlderListShowsTheOnlineAndTheBlocked() throws Exception {
        SharePrefUtils.putString3("MAC", "A0:B1:C2:D3:E4:F5"); // this phone's, as the home tab stores it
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

        // only this phone's row reads 本机
        for (String device : Arrays.asList("phone", "未知设备", "tv")) {
            View badge = row(list, device).findViewById(R.id.my_photo);
            assertEquals(device, device.equals("phone"), badge.getVisibility() == View.VISIBLE);
        }
    }

    /** The list's row of the named device, laid out on a phone's screen. */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowName = (TextView) list.getChildAt(i).findViewById(R.id.dev_name);
            if (rowName != null && name.equals(rowName.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name);
    }
}
