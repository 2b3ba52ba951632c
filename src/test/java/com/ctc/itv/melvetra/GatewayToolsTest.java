package com.ctc.itv.melvetra;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melvetra.config.AppConfig;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The gateway's own tools: reboot, sleep and the pilot lamp, over the cloud relay. */
@RunWith(RobolectricTestRunner.class)
public class GatewayToolsTest {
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
    public void rebootRunsOnlyAfterTheConfirmation() throws Exception {
        final GatewayRebootActivity screen = Robolectric.buildActivity(GatewayRebootActivity.class).setup().get();
        screen.btnSwitch(null);
        Intent confirm = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DialogTwo.class.getName(), confirm.getComponent().getClassName());
        assertEquals(0, standIn.reboots);

        shadowOf(screen).receiveResult(confirm, 1003, null);
        waitFor(() -> standIn.reboots == 1);
        waitFor(() -> "网关重启".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOneScreenGatewayPageRebootsAfterTheConfirmation() throws Exception {
        AppConfig.loid = standIn.info.getString("LOID");
        try {
            GateWayActivity screen = Robolectric.buildActivity(GateWayActivity.class).setup().get();
            screen.findViewById(R.id.router_restart).performClick();
            Intent confirm = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals("CF_REBOOT", confirm.getStringExtra("type"));

            shadowOf(screen).receiveResult(confirm, 1003, null);
            waitFor(() -> standIn.reboots == 1);
            waitFor(() -> "网关重启".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppConfig.loid = null;
        }
    }

    @Test
    public void sleepSwitchesTheGatewayAndRemembersIt() throws Exception {
        final GatewaySleepActivity screen = Robolectric.buildActivity(GatewaySleepActivity.class).setup().get();
        waitFor(() -> "GET_SERVICE".equals(standIn.lastCommand) && "1".equals(SharePrefUtils.getString("CURSERVICE_HGWSLEEP", "")));

        screen.btnSwitch(null);
        waitFor(() -> "0".equals(SharePrefUtils.getString("CURSERVICE_HGWSLEEP", "")));
        assertEquals("0", standIn.service.getString("HGWSLEEP"));
    }

    @Test
    public void pilotLampFollowsTheSwitch() throws Exception {
        GatewayPilotActivity screen = Robolectric.buildActivity(GatewayPilotActivity.class).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.btn_switch)).getDrawable()); // the switch shows before the gateway answers
        waitFor(() -> "ON".equals(SharePrefUtils.getString("CURSERVICE_LED_STATUS", "")));

        tap(screen.findViewById(R.id.btn_switch));
        waitFor(() -> "OFF".equals(standIn.service.getString("LEDStatus")));
        waitFor(() -> "OFF".equals(SharePrefUtils.getString("CURSERVICE_LED_STATUS", "")));
    }

    @Test
    public void aTokenTheCloudRefusesOpensTheTokenDialog() throws Exception {
        standIn.refuse("SET_SLEEP_STATUS", -2);
        GatewaySleepActivity screen = Robolectric.buildActivity(GatewaySleepActivity.class).setup().get();
        waitFor(() -> "1".equals(SharePrefUtils.getString("CURSERVICE_HGWSLEEP", ""))); // the state the switch sends, as read
        screen.btnSwitch(null);
        waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && MelveTraDialog.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("1", standIn.service.getString("HGWSLEEP"));
    }

    @Test
    public void withoutASignInNothingIsSent() throws Exception {
        SharePrefUtils.putString3("access_token", "");
        GatewayRebootActivity screen = Robolectric.buildActivity(GatewayRebootActivity.class).setup().get();
        screen.reboot();
        assertEquals(screen.getString(R.string.get_msg_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(0, standIn.reboots);
    }

    private static void tap(android.view.View view) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }
}
