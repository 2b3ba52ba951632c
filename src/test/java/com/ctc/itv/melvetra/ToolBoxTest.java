package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.webkit.WebView;

import com.melvetra.bean.AppItem;
import com.melvetra.bean.Constant;
import com.melvetra.bean.router.ChinaNetTimeDT;
import com.melvetra.config.AppConfig;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.utils.DateUtils;
import com.melvetra.view.DraggableListView;
import com.smart.db.DbQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tools tab and the pages it and the home grid open: repair, speed-up, list order, public Wi-Fi, settings. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.signedInWithGateway(standIn, 3);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theToolsTabOpensThisGatewaysTools() throws Exception {
        ToolBoxActivity tools = GatewayTestSupport.inTab(ToolBoxActivity.class);
        TabMenuActivity tabs = (TabMenuActivity) tools.getParent();
        tools.findViewById(R.id.rl_greenpower).performClick();
        assertEquals(GreenPowerActivity2.class.getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());

        tools.findViewById(R.id.rl_unbind).performClick();
        assertEquals(GatewayUnbindActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ((RadioButton) tabs.findViewById(R.id.radio_tool)).setChecked(true);
        tools.onSubResult(100, 1004, null);
        assertTrue(((RadioButton) tabs.findViewById(R.id.radio_gateway)).isChecked());
    }

    @Test
    public void speedUpAndRepairPagesCarryTheAccount() throws Exception {
        IntelligenceSpeed speedUp = Robolectric.buildActivity(IntelligenceSpeed.class).setup().get();
        assertEquals(Constant.APP_SPEED_UP + standIn.accessToken + "&mac=" + standIn.info.getString("MAC"),
                shadowOf((WebView) speedUp.findViewById(R.id.web_webview)).getLastLoadedUrl());
        ReOpenDeviceActivity repair = Robolectric.buildActivity(ReOpenDeviceActivity.class).setup().get();
        assertEquals("http://broadband.example", shadowOf((WebView) repair.findViewById(R.id.diagnosis)).getLastLoadedUrl());
    }

    @Test
    public void theAppListIsReorderedAndSaved() throws Exception {
        AppCustom screen = Robolectric.buildActivity(AppCustom.class).setup().get();
        List<AppItem> before = DbQuery.query(AppItem.class, false);
        DraggableListView.DropListener drop = ReflectionHelpers.getField(screen, "dragListener");
        drop.onDrop(0, 1);
        screen.findViewById(R.id.left_icon).performClick();

        waitFor(screen::isFinishing);
        assertEquals(1005, shadowOf(screen).getResultCode());
        List<AppItem> after = DbQuery.query(AppItem.class, false);
        assertEquals(before.get(0).name, after.get(1).name);
        assertEquals(before.get(1).name, after.get(0).name);
        assertEquals(before.get(before.size() - 1).name, after.get(after.size() - 1).name);
    }

    @Test
    public void publicWifiStopsWhenTodaysAllowanceIsUsedUp() throws Exception {
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("ChinaNet");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(connected);
        ChinaNetTimeDT today = new ChinaNetTimeDT();
        today.phone = "13300000000";
        today.ymd = DateUtils.formatDate(System.currentTimeMillis());
        today.restTime = 0;
        DbQuery.save(today);

        PublicWifiActivity screen = Robolectric.buildActivity(PublicWifiActivity.class).setup().get();
        screen.btnIcon(null);
        Intent dialog = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DialogTwo.class.getName(), dialog.getComponent().getClassName());
        assertEquals("ChinaNet_noTime", dialog.getStringExtra("type"));
        assertFalse(screen.findViewById(R.id.btn_icon).isEnabled());
    }

    @Test
    public void theRecommenderNeedsABoundGateway() throws Exception {
        AdvancedSettingsActivity screen = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        screen.findViewById(R.id.line_recommended).performClick();
        assertEquals("请在成功绑定网关后\t\n输入推荐人信息！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.broadband_ll).performClick();
        assertEquals(ReOpenDeviceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
