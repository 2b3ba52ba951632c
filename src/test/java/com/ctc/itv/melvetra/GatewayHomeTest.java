package com.ctc.itv.melvetra;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.bean.AppItem;
import com.melvetra.config.AppConfig;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.dialog.TokenErrorDialog;
import com.melvetra.utils.SharePrefUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gateway tab: sign-in with the esurfing token, the bound gateway, its cloud host and version, the app grid, the gateway list, the sleep state and an older gateway's Wi-Fi password. */
@RunWith(RobolectricTestRunner.class)
public class GatewayHomeTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        standIn.bound = true;
        SharePrefUtils.init(RuntimeEnvironment.getApplication());
        SharePrefUtils.putString3("esurfing_token", "esurfing-1");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theHomeTabConnectsToTheBoundGatewayAndOpensItsTools() throws Exception {
        standIn.appMenus.put(new JSONObject().put("menuTitle", "公共WiFi").put("rightCode", "1103"));
        final ContentActivity home = GatewayTestSupport.inTab(ContentActivity.class);
        TabMenuActivity tabs = (TabMenuActivity) home.getParent();

        waitFor(() -> standIn.host().equals(AppConfig.serverUrl));
        waitFor(() -> AppConfig.platformVersion == 3 && AppConfig.doubleWifi == 2);
        assertEquals(standIn.accessToken, SharePrefUtils.getString("access_token", ""));
        assertEquals("我的网关", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
        assertEquals(standIn.info.getString("MAC"), AppConfig.currentGateway.getMac());

        // the other tabs open once a gateway is current; this gateway's version takes the newer device list
        tabs.findViewById(R.id.radio_onlinedevice).performClick();
        assertEquals("tab_onlinedevice2", ((TabHost) tabs.findViewById(R.id.tabhost)).getCurrentTabTag());

        // the platform's menu offers the public Wi-Fi: its tile is on the grid
        final ListView apps = (ListView) home.findViewById(R.id.gateway_icon);
        waitFor(() -> tiles(apps).contains(5));
        assertFalse(home.findViewById(R.id.no_net).isShown()); // no error line beside the loaded tools
        for (int i = apps.getHeaderViewsCount(); i < apps.getAdapter().getCount(); i++) {
            if (((AppItem) apps.getAdapter().getItem(i)).id == 2) {
                apps.performItemClick(null, i, i);
            }
        }
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        assertEquals(WifiInfoSetup2.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAccountWithoutAGatewayIsAskedToBindOne() throws Exception {
        standIn.bound = false;
        final ContentActivity home = GatewayTestSupport.inTab(ContentActivity.class);
        TabMenuActivity tabs = (TabMenuActivity) home.getParent();
        waitFor(() -> shadowOf(tabs).peekNextStartedActivityForResult() != null);
        Intent ask = shadowOf(tabs).getNextStartedActivityForResult().intent;
        DialogTwo dialog = Robolectric.buildActivity(DialogTwo.class, ask).setup().get();
        assertEquals("您尚未绑定网关，是否要绑定？", ((TextView) dialog.findViewById(R.id.promptdialog_title)).getText().toString());
        dialog.findViewById(R.id.promptdialog_confirmBtn).performClick();
        home.onSubResult(100, shadowOf(dialog).getResultCode(), null);
        assertEquals(BindActivity.class.getName(), shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theTitleListsTheGatewaysAndItsLastItemOpensTheBinding() throws Exception {
        final ContentActivity home = GatewayTestSupport.inTab(ContentActivity.class);
        final TextView title = (TextView) home.findViewById(R.id.title_text);
        waitFor(() -> "我的网关".equals(title.getText().toString()));

        title.performClick();
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        ListView gateways = (ListView) list.getContentView();
        assertEquals(2, gateways.getAdapter().getCount());
        assertEquals("我的网关", gateways.getAdapter().getItem(0));
        gateways.performItemClick(null, 1, 1);
        assertFalse(list.isShowing());
        Intent bind = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BindActivity2.class.getName(), bind.getComponent().getClassName());
    }

    @Test
    public void theSleepScreenShowsTheStateOfTheGatewayOnline() throws Exception {
        standIn.service.put("HGWSLEEP", "0"); // asleep
        GatewayTestSupport.inTab(ContentActivity.class);
        waitFor(() -> standIn.host().equals(AppConfig.serverUrl));
        final GatewaySleepActivity sleep = Robolectric.buildActivity(GatewaySleepActivity.class).setup().get();
        waitFor(() -> "关闭休眠".equals(((TextView) sleep.findViewById(R.id.btn_switch)).getText().toString()));
    }

    @Test
    public void anOfflineGatewayIsReadOfflineUntilTheHomeReconnects() throws Exception {
        standIn.online = false;
        standIn.service.put("HGWSLEEP", "0"); // asleep
        final ContentActivity home = GatewayTestSupport.inTab(ContentActivity.class);
        final TextView error = (TextView) home.findViewById(R.id.no_net);
        waitFor(error::isShown);
        assertEquals("获取网关信息失败，请刷新", error.getText().toString());
        assertTrue(ShadowToast.showedToast("网关不在线"));
        assertFalse(AppConfig.gatewayOnline);
        final GatewaySleepActivity sleep = Robolectric.buildActivity(GatewaySleepActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("获取失败")); // no cloud host to ask
        assertEquals("开启休眠", ((TextView) sleep.findViewById(R.id.btn_switch)).getText().toString());

        // the gateway comes back: a tap on the error line reconnects, and the sleep screen reads its state
        standIn.online = true;
        home.findViewById(R.id.rl_reverse).performClick();
        waitFor(() -> !error.isShown());
        final GatewaySleepActivity again = Robolectric.buildActivity(GatewaySleepActivity.class).setup().get();
        waitFor(() -> "关闭休眠".equals(((TextView) again.findViewById(R.id.btn_switch)).getText().toString()));
    }

    @Test
    public void anOlderGatewaysWifiScreenShowsItsPassword() throws Exception {
        standIn.info.put("PlatformID", "E8C"); // platform 1: the older Wi-Fi screen
        final ContentActivity home = GatewayTestSupport.inTab(ContentActivity.class);
        TabMenuActivity tabs = (TabMenuActivity) home.getParent();
        waitFor(() -> standIn.host().equals(AppConfig.serverUrl) && AppConfig.platformVersion == 1);
        final ListView apps = (ListView) home.findViewById(R.id.gateway_icon);
        waitFor(() -> tiles(apps).contains(2));
        for (int i = apps.getHeaderViewsCount(); i < apps.getAdapter().getCount(); i++) {
            if (((AppItem) apps.getAdapter().getItem(i)).id == 2) {
                apps.performItemClick(null, i, i);
            }
        }
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WifiInfoSetup.class.getName(), open.getComponent().getClassName());
        final WifiInfoSetup wifi = Robolectric.buildActivity(WifiInfoSetup.class, open).setup().get();
        waitFor(() -> "12345678".equals(((TextView) wifi.findViewById(R.id.net_wifi_passwd)).getText().toString()));
    }

    @Test
    public void aGatewayVersionWithNoMinorPartIsTaken() throws Exception {
        standIn.info.put("APIVersion", "2");
        GatewayTestSupport.inTab(ContentActivity.class);
        waitFor(() -> AppConfig.platformVersion == 3);
    }

    @Test
    public void theLoginTimeoutPromptOpenedWithoutItsTypeCloses() {
        TokenErrorDialog prompt = Robolectric.buildActivity(TokenErrorDialog.class).setup().get();
        assertTrue(prompt.isFinishing());
    }

    private static List<Integer> tiles(ListView apps) {
        List<Integer> ids = new ArrayList<>();
        for (int i = apps.getHeaderViewsCount(); i < apps.getAdapter().getCount(); i++) {
            ids.add(((AppItem) apps.getAdapter().getItem(i)).id);
        }
        return ids;
    }
}
