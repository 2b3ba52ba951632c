package com.ctc.itv.melvetra;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding: the gateway found on TCP 17998, its useradmin password checked there, then bound on the platform (BindActivity2 from the scanned code, BindActivity by the MAC alone). */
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
    public void aScannedGatewayCodeIsCheckedAndBindsTheGateway() throws Exception {
        final BindActivity2 screen = Robolectric.buildActivity(BindActivity2.class).setup().get();
        screen.findViewById(R.id.sweep_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        // the code on the gateway's label: its Wi-Fi and its useradmin password (a wrong one here)
        scanner.handleDecode(new Result("http://gateway.example/?ssid1=ChinaNet-AABB&password=12345678&useradminpw=wrong&",
                null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(scanner.isFinishing());
        shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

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

    @Test
    public void theProvinceChosenGoesOnCheckingThePasswordTyped() throws Exception {
        final BindActivity2 screen = Robolectric.buildActivity(BindActivity2.class).setup().get();
        screen.findViewById(R.id.sweep_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
        scanner.handleDecode(new Result("http://gateway.example/?ssid1=ChinaNet-AABB&password=12345678&useradminpw=wrong&",
                null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> screen.findViewById(R.id.passwd) != null);
        ((EditText) screen.findViewById(R.id.passwd)).setText(standIn.userAdminPassword);
        screen.findViewById(R.id.confirmpwd2).performClick();
        waitFor(() -> screen.findViewById(R.id.confirmBtn) != null);

        standIn.lastCommand = "";
        shadowOf(screen).receiveResult(scan.intent, 1000, new Intent().putExtra("PROCNAME", "310000"));
        waitFor(() -> "CHECK_PASSWD_PARAM".equals(standIn.lastCommand));
        assertEquals("310000", SharePrefUtils.getString("PROCNAME", ""));
    }

    @Test
    public void aScannedCodeWhoseLastValueEndsTheTextIsRead() {
        ActivityController<MipcaActivityCapture> scan = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        scan.get().handleDecode(new Result("http://gateway.example/?ssid1=ChinaNet-AABB&password=12345678&useradminpw=admin1",
                null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(70, shadowOf(scan.get()).getResultCode());
        assertEquals("admin1", AppConfig.userAdminPassword);
        scan.pause().stop().destroy();
    }

    @Test
    public void theGatewayFoundOnTheWifiIsBoundByItsMacAlone() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final BindActivity screen = Robolectric.buildActivity(BindActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.confirmBtn) != null);
        // its own confirm question and buttons, none of the yueme screen's confirm page
        assertTrue(((TextView) screen.findViewById(R.id.bind_tips2)).getText().toString().startsWith("是否确认绑定天翼网关"));
        assertEquals("放弃", ((TextView) screen.findViewById(R.id.cancelBtn)).getText().toString());
        assertNull(screen.findViewById(R.id.rl_confirm_bind));
        screen.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> "恭喜您，绑定成功！".equals(((TextView) screen.findViewById(R.id.bind_tips)).getText().toString()));
        assertTrue(standIn.bound);
    }
}
