package com.ctc.itv.melvetra;

import android.widget.EditText;

import com.melvetra.config.AppConfig;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding: the gateway found on TCP 17998, its useradmin password checked there, then bound on the platform. */
@RunWith(RobolectricTestRunner.class)
public class GatewayBindTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.signedInWithGateway(standIn, 2);
        standIn.bound = false;
        AppConfig.gatewayIp = AppConfig.defaultGatewayIp;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aWrongPasswordIsAskedAgainAndTheRightOneBindsTheGateway() throws Exception {
        final BindActivity2 screen = Robolectric.buildActivity(BindActivity2.class).setup().get();
        SharePrefUtils.putString3("QRCODER_USERADMINPWD", "");
        // the scanner's answer for a code that is no gateway's: look for the gateway on the LAN
        screen.onActivityResult(200, 1001, null);
        waitFor(() -> screen.findViewById(R.id.passwd) != null);

        ((EditText) screen.findViewById(R.id.passwd)).setText("wrong");
        screen.findViewById(R.id.confirmpwd2).performClick();
        waitFor(() -> "useradmin密码验证错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.findViewById(R.id.passwd) != null);

        ((EditText) screen.findViewById(R.id.passwd)).setText(standIn.userAdminPassword);
        screen.findViewById(R.id.confirmpwd2).performClick();
        waitFor(() -> screen.findViewById(R.id.confirmBtn) != null);
        screen.findViewById(R.id.confirmBtn).performClick();
        waitFor(screen::isFinishing);
        assertTrue(standIn.bound);
        assertEquals(79, shadowOf(screen).getResultCode());
    }
}
