package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ELinkActivityTest {

    private YuemeStandIn standIn;

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /**
     * The E-Link access points are listed; the same-Wi-Fi sync is switched off, and an access
     * point's 5G band is turned off and its 2.4G password changed.
     */
    @Test
    public void setsTheAccessPoints() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.rl_wifi));
        WifiMenuActivity3 menu = YuemeTestSupport.next(home, WifiMenuActivity3.class);
        click(menu.findViewById(R.id.wifi_elink));
        final ELinkActivity elink = YuemeTestSupport.next(menu, ELinkActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = elink.findViewById(R.id.recyclerView);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && !elink.isLoading();
            }
        });

        click(elink.findViewById(R.id.same_wifi));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.object("ELINK_SWITCH").get("SameWiFiSwitch").getAsInt() == 0;
            }
        });

        YuemeTestSupport.clickRow((RecyclerView) elink.findViewById(R.id.recyclerView), 0);
        final ELinkInfoActivity ap = YuemeTestSupport.next(elink, ELinkInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ChinaNet-ym01".equals(((TextView) ap.findViewById(R.id.ssid2)).getText().toString());
            }
        });
        final JsonObject device = standIn.object("AP_LIST").getAsJsonArray("Info").get(0).getAsJsonObject();
        click(ap.findViewById(R.id.onoff5));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device.getAsJsonObject("APWifiInfo5").get("enable").getAsInt() == 0 && !ap.isLoading();
            }
        });

        click(ap.findViewById(R.id.pwd2));
        View dialog = YuemeTestSupport.dialog(ap, "PWDDialog");
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("ApPwd2019");
        click(dialog.findViewById(R.id.btn_positive));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ApPwd2019".equals(device.getAsJsonObject("APWifiInfo2").get("pwd").getAsString());
            }
        });
    }
}
