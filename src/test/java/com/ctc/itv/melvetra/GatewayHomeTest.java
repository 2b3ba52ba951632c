package com.ctc.itv.melvetra;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.bean.AppItem;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The gateway tab: sign-in with the esurfing token, the bound gateway, its cloud host and version, the app grid. */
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

        ListView apps = (ListView) home.findViewById(R.id.gateway_icon);
        for (int i = apps.getHeaderViewsCount(); i < apps.getAdapter().getCount(); i++) {
            if (((AppItem) apps.getAdapter().getItem(i)).id == 2) {
                apps.performItemClick(null, i, i);
            }
        }
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        assertEquals(WifiInfoSetup2.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }
}
