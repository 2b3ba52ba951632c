package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class Topology2ActivityTest {

    private YuemeStandIn standIn;

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** The map puts each device under the gateway or the access point it is on; a device opens its page. */
    @Test
    public void mapsTheNetwork() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.iv_topology_icon));
        final Topology2Activity map = YuemeTestSupport.next(home, Topology2Activity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = map.findViewById(R.id.rv_online_device_list);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("1", ((TextView) map.findViewById(R.id.tv_gateway_son_online_count)).getText().toString());
        assertEquals("1", ((TextView) map.findViewById(R.id.tv_ap1_count)).getText().toString());
        YuemeTestSupport.clickRow((RecyclerView) map.findViewById(R.id.rv_online_device_list), 0);
        assertNotNull(YuemeTestSupport.page(map, "tywg:fragment_online_device_msg"));
    }
    /** With two access points, each keeps the device it reported once both lists have come in. */
    @Test
    public void keepsTheDevicesOfEachAccessPoint() throws Exception {
        standIn = YuemeTestSupport.start(true);
        standIn.object("AP_LIST").getAsJsonArray("Info").add(com.google.gson.JsonParser.parseString(
                "{Vendor:'YM',Model:'AP100',MAC:'28:6C:07:44:55:77',ConnectType:'1',wifiSwitch:1,"
                        + "Clients:[{mac:'A0:B1:C2:D3:E4:02',hostname:'desktop-02'}]}"));
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.iv_topology_icon));
        final Topology2Activity map = YuemeTestSupport.next(home, Topology2Activity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) map.findViewById(R.id.tv_ap2_count)).getText().toString());
            }
        });
        click(map.findViewById(R.id.rl_ap1));
        RecyclerView list = map.findViewById(R.id.rv_online_device_list);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
