package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.SharePrefUtils;
import com.smart.SmartHome;
import com.smart.ui.activity.SmartHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher's signature check, and the main screen's four tabs behind it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theUnsignedBuildIsRefused() {
        LoadingActivity launcher = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        assertEquals("签名校验失败，check signature failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void theOtherTabsOpenOnceTheGatewayTabHasSelectedTheGateway() throws Exception {
        GatewayStandIn standIn = GatewayTestSupport.startStandIn();
        SmartHome smartHome = new SmartHome().start();
        try {
            standIn.bound = true;
            standIn.accessToken = SmartHome.TOKEN;
            SharePrefUtils.putString3("esurfing_token", "esurfing-1");
            SharePrefUtils.putString3("mobile_name", SmartHome.ACCOUNT);
            AppConfig.currentGateway = null;
            AppConfig.gatewayId = null;
            ContentActivity.requestFailed = false;
            BaseApplication.getInstance().initAppList();

            TabMenuActivity main = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
            TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
            RadioGroup buttons = (RadioGroup) main.findViewById(R.id.tab_radiogroup);
            for (int i = 0; i < buttons.getChildCount(); i++) { // each tab's label whole under its icon
                RadioButton tab = (RadioButton) buttons.getChildAt(i);
                assertTrue(tab.getLayout().getHeight() <= tab.getHeight() - tab.getCompoundPaddingTop() - tab.getCompoundPaddingBottom());
            }
            buttons.check(R.id.radio_tool);
            assertEquals("tab_gateway", tabs.getCurrentTabTag());
            assertTrue(((RadioButton) main.findViewById(R.id.radio_gateway)).isChecked());

            assertTrue(show(tabs) instanceof ContentActivity);
            waitFor(() -> "28:6C:07:AA:BB:CC".equals(AppConfig.gatewayId) && AppConfig.platformVersion == 3); // its version read, which picks the device list
            buttons.check(R.id.radio_onlinedevice);
            assertEquals(AppConfig.platformVersion > 2 ? OnlineEquipActivity2.class : OnlineEquipActivity.class,
                    show(tabs).getClass());
            buttons.check(R.id.radio_smart);
            assertTrue(show(tabs) instanceof SmartHomeActivity);
            buttons.check(R.id.radio_tool);
            assertTrue(show(tabs) instanceof ToolBoxActivity);
        } finally {
            smartHome.stop();
            standIn.stop();
        }
    }

    /** Opens the shown tab's screen, as the tab host does (Robolectric's TabHost keeps only the intent). */
    private static Activity show(TabHost tabs) {
        Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
