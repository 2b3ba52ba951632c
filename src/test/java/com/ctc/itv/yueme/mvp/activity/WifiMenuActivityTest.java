package com.ctc.itv.yueme.mvp.activity;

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

@RunWith(RobolectricTestRunner.class)
public class WifiMenuActivityTest {

    private YuemeStandIn standIn;

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** A gateway below level 4 gets the older Wi-Fi menu, whose settings show both bands in the older form. */
    @Test
    public void showsAnOlderGatewaysBands() throws Exception {
        standIn = YuemeTestSupport.start(true);
        standIn.object("PLUGINS").addProperty("Version", 3);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.rl_wifi));
        WifiMenuActivity menu = YuemeTestSupport.next(home, WifiMenuActivity.class);
        click(menu.findViewById(R.id.wifi_set));
        final WifiInfoActivity wifi = YuemeTestSupport.next(menu, WifiInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ChinaNet-ym01".equals(((TextView) wifi.findViewById(R.id.ssid2)).getText().toString());
            }
        });
        assertEquals("ChinaNet-ym01-5G", ((TextView) wifi.findViewById(R.id.ssid5)).getText().toString());
    }
}
