package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.SmartHome;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wuliangateway.WulianMiniGatewayStandIn;

/** Wulian Mini: the home gateway's set-up port is given the home Wi-Fi it hears. */
@RunWith(RobolectricTestRunner.class)
public class SmartEquipAddConfigHFWulianGuide3ActivityTest {
    private final SmartHome home = new SmartHome();
    private WulianMiniGatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        home.start();
        AppConfig.wifiSsid = "home-wifi";
        AppConfig.wifiPassword = "secret1234";
        // The phone's Wi-Fi has this machine as its gateway.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        gateway = new WulianMiniGatewayStandIn().start();
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
        home.stop();
    }

    @Test
    public void givesTheGatewayTheHomeWifiItHears() throws Exception {
        gateway.hears("neighbour", "00:11:22:33:44:55", "6", "WPA2-PSK").hears("home-wifi", "66:77:88:99:AA:BB", "11", "WPA2-PSK");
        SmartEquipAddConfigHFWulianGuide3Activity guide = SmartHome.open(SmartEquipAddConfigHFWulianGuide3Activity.class, new Intent());
        assertEquals("[]", SmartHome.keysWithoutWords((View) guide.findViewById(R.id.iv_fastunion).getParent()).toString());

        guide.findViewById(R.id.iv_fastunion).performClick();
        SmartHome.await(() -> gateway.linkInfo != null);
        JSONObject config = gateway.linkInfo.getJSONObject("config0");
        assertEquals("home-wifi", config.getString("ssid"));
        assertEquals("secret1234", config.getString("key"));
        assertEquals("66:77:88:99:AA:BB", config.getString("address"));
        assertEquals(3, config.getInt("encryption"));
    }

    @Test
    public void saysSoWhenTheGatewayDoesNotHearTheHomeWifi() throws Exception {
        gateway.hears("neighbour", "00:11:22:33:44:55", "6", "WPA2-PSK");
        SmartEquipAddConfigHFWulianGuide3Activity guide = SmartHome.open(SmartEquipAddConfigHFWulianGuide3Activity.class, new Intent());

        guide.findViewById(R.id.iv_fastunion).performClick();
        SmartHome.await(() -> "未找到当前网关信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
