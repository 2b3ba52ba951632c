package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.config.AppConfig;
import com.melvetra.dialog.DialogTwo;
import com.melvetra.dialog.DlgUpdateRouterNameActivity;
import com.melvetra.dialog.IsChangDialog;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gateway's settings: its information, its name, unbinding it, its Wi-Fi and each band's switch. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySettingsTest {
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
    public void gatewayInfoShowsFirmwareAndLoad() throws Exception {
        final GatewayInfoActivity screen = Robolectric.buildActivity(GatewayInfoActivity.class).setup().get();
        waitFor(() -> "V1.0.2".equals(text(screen, R.id.fw_name)));
        assertEquals("12%", text(screen, R.id.net_cpu_use_rate));
        assertEquals("34%", text(screen, R.id.net_memory_use_usage));
    }

    @Test
    public void renameStoresTheNewNameOnThePlatform() throws Exception {
        final GatewayNameEditActivity screen = Robolectric.buildActivity(GatewayNameEditActivity.class).setup().get();
        screen.btnSave(null);
        ((EditText) screen.findViewById(R.id.et_name)).setText("客厅网关");
        screen.btnSave(null);
        waitFor(() -> "客厅网关".equals(standIn.info.getString("Name")));
        waitFor(() -> "客厅网关".equals(AppConfig.currentGateway.getName()));
        assertEquals("客厅网关", text(screen, R.id.tv_name));
    }

    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        GatewayNameEditActivity screen = Robolectric.buildActivity(GatewayNameEditActivity.class).setup().get();
        screen.btnSave(null);
        ((EditText) screen.findViewById(R.id.et_name)).setText("  ");
        screen.btnSave(null);
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("我的网关", standIn.info.getString("Name"));
    }

    @Test
    public void theNameFieldDropsOnlyCharactersXmlRefuses() throws Exception {
        GatewayNameEditActivity screen = Robolectric.buildActivity(GatewayNameEditActivity.class).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.et_name);
        name.setText("");
        for (String typed : new String[]{"\u0001", "客", "厅", "\u0002"})
            name.getText().insert(name.getSelectionStart(), typed);
        assertEquals("客厅", name.getText().toString());
    }

    @Test
    public void unbindRunsAfterTheConfirmation() throws Exception {
        SharePrefUtils.putBoolean3("isBind", true);
        final GatewayUnbindActivity screen = Robolectric.buildActivity(GatewayUnbindActivity.class).setup().get();
        screen.btnSwitch(null);
        Intent confirm = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DialogTwo.class.getName(), confirm.getComponent().getClassName());
        assertTrue(standIn.bound);

        shadowOf(screen).receiveResult(confirm, 1002, null);
        waitFor(screen::isFinishing);
        assertFalse(standIn.bound);
        assertEquals(1004, shadowOf(screen).getResultCode());
        assertFalse(SharePrefUtils.getBoolean("isBind", true));
    }

    @Test
    public void wifiNameChangedThroughItsDialogs() throws Exception {
        final WifiInfoSetup2 screen = Robolectric.buildActivity(WifiInfoSetup2.class).setup().get();
        waitFor(() -> "ChinaNet-AABB".equals(text(screen, R.id.wifi_name_2)));
        assertEquals("12345678", text(screen, R.id.wifi_pwd_2));

        screen.findViewById(R.id.wifi_name_2).performClick();
        Activity nameDialog = open(shadowOf(screen).getNextStartedActivity(), DlgUpdateRouterNameActivity.class);
        ((EditText) nameDialog.findViewById(R.id.routernameedit)).setText("Home");
        nameDialog.findViewById(R.id.promptdialog_confirmBtn).performClick();
        Activity confirm = open(shadowOf(nameDialog).getNextStartedActivity(), IsChangDialog.class);
        confirm.findViewById(R.id.selectdialog_confirmBtn).performClick();

        waitFor(() -> "ChinaNet-Home".equals(standIn.wifi.get("1").getString("SSID")));
        assertEquals("12345678", standIn.wifi.get("1").getString("PWD"));
        waitFor(() -> "ChinaNet-Home".equals(text(screen, R.id.wifi_name_2))); // the screen took the answer
    }

    @Test
    public void aBandIsTurnedOffAndOnAgain() throws Exception {
        final WifiInfoSetup2 screen = Robolectric.buildActivity(WifiInfoSetup2.class).setup().get();
        waitFor(() -> "ChinaNet-AABB-5G".equals(text(screen, R.id.wifi_name_5)));
        screen.findViewById(R.id.img_wifi_5).performClick();
        waitFor(() -> "0".equals(standIn.wifi.get("5").getString("Enable")));
        waitFor(() -> icon(screen, R.id.img_wifi_5) == R.drawable.ym_any_toggle_off);

        // opened again, the screen shows the band off, and turns it on
        final WifiInfoSetup2 again = Robolectric.buildActivity(WifiInfoSetup2.class).setup().get();
        waitFor(() -> "ChinaNet-AABB-5G".equals(text(again, R.id.wifi_name_5)));
        assertEquals(R.drawable.ym_any_toggle_off, icon(again, R.id.img_wifi_5));
        again.findViewById(R.id.img_wifi_5).performClick();
        waitFor(() -> "1".equals(standIn.wifi.get("5").getString("Enable")));
        waitFor(() -> icon(again, R.id.img_wifi_5) == R.drawable.ym_any_toggle_on);
        assertEquals("1", standIn.wifi.get("1").getString("Enable"));
    }

    static int icon(Activity screen, int id) {
        Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
