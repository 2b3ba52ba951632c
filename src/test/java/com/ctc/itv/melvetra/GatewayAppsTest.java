package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvetra.config.AppConfig;
import com.melvetra.dialog.DlgChangeWiFiPwdActivity;
import com.melvetra.dialog.NoDataDialog;
import com.melvetra.utils.KeepPrefUtils;
import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewaySettingsTest.open;
import static com.ctc.itv.melvetra.GatewaySettingsTest.text;
import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gateway's apps in the home grid: green power, guest Wi-Fi, timed reboot, speed test, mesh, plugin market. */
@RunWith(RobolectricTestRunner.class)
public class GatewayAppsTest {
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
    public void greenPowerTurnsTheWifiTimerOn() throws Exception {
        final GreenPowerActivity2 screen = Robolectric.buildActivity(GreenPowerActivity2.class).setup().get();
        waitFor(() -> text(screen, R.id.intervalId).matches("\\d\\d:\\d\\d")); // the 2.4G band's timer shown
        screen.findViewById(R.id.open_or_closeId).performClick();
        waitFor(() -> "1".equals(standIn.service.getString("wifiEnable")));
        assertEquals("DAY", standIn.service.getString("wifiControlCycle"));
        waitFor(() -> GatewaySettingsTest.icon(screen, R.id.open_or_closeId) == R.drawable.ym_any_toggle_on); // the screen took the answer
    }

    @Test
    public void greenPowerOnAPlatformOneGatewaySetsTheSignalLevel() throws Exception {
        AppConfig.platformVersion = 1;
        standIn.wifi.get("1").put("PowerLevel", "80");
        final GreenPowerActivity screen = Robolectric.buildActivity(GreenPowerActivity.class).setup().get();
        final SeekBar level = (SeekBar) screen.findViewById(android.R.id.progress);
        waitFor(() -> level.getProgress() == 50); // the middle level read
        level.setProgress(100);
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        waitFor(() -> "100".equals(standIn.wifi.get("1").getString("PowerLevel")));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null); // the screen took the answer (its notice)
    }

    @Test
    public void guestWifiSwitchedOnOpensItsSettings() throws Exception {
        final NewGuestWiFiActivity screen = Robolectric.buildActivity(NewGuestWiFiActivity.class).setup().get();
        waitFor(() -> "ChinaNet-AABB".equals(text(screen, R.id.wifi_ssid)));
        screen.findViewById(R.id.img_wifi_switch).performClick();
        waitFor(() -> "1".equals(standIn.guest.getString("SSIDEnable")));
        waitFor(() -> screen.findViewById(R.id.rl_setting).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.rl_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click guard open again before anything can fail
        Activity settings = open(shadowOf(screen).getNextStartedActivity(), GuestWiFiSettingActivity.class);
        assertEquals("ChinaNet-AABB-guest", text(settings, R.id.tv_wifi_name));
    }

    @Test
    public void guestWifiEmptyPasswordShowsAWordThatOpensItsDialog() throws Exception {
        standIn.guest.put("SSIDEnable", "1"); // on, with its empty password
        final NewGuestWiFiActivity screen = Robolectric.buildActivity(NewGuestWiFiActivity.class).setup().get();
        waitFor(() -> "ChinaNet-AABB-guest".equals(text(screen, R.id.wifi_ssid))); // the guest network read (rl_setting shows from the start)
        screen.findViewById(R.id.rl_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click guard open again before anything can fail
        Activity settings = open(shadowOf(screen).getNextStartedActivity(), GuestWiFiSettingActivity.class);
        TextView pwd = (TextView) settings.findViewById(R.id.tv_wifi_passwd);
        assertEquals("", pwd.getText().toString());
        assertEquals("未设置", String.valueOf(pwd.getHint()));
        pwd.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click guard open again for the next test's taps
        assertEquals(DlgChangeWiFiPwdActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestWifiThatFailsToLoadKeepsTheUserSignedIn() throws Exception {
        standIn.refuse("GET_GUEST_WIFI_INFO", -4); // the gateway offline
        GuestWiFiActivity screen = Robolectric.buildActivity(GuestWiFiActivity.class).setup().get();
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity()); // no sign-in dialog
    }

    @Test
    public void guestWifiPasswordSwitchShownOnTurnsThePasswordOff() throws Exception {
        KeepPrefUtils.putBoolean2("guest_wifi_password_key", false); // as on a fresh install
        standIn.guest.put("SSIDEnable", "1").put("Encrypt", "5"); // on, with a password
        final NewGuestWiFiActivity screen = Robolectric.buildActivity(NewGuestWiFiActivity.class).setup().get();
        waitFor(() -> "ChinaNet-AABB-guest".equals(text(screen, R.id.wifi_ssid)));
        screen.findViewById(R.id.rl_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click guard open again before anything can fail
        final Activity settings = open(shadowOf(screen).getNextStartedActivity(), GuestWiFiSettingActivity.class);
        assertEquals(R.drawable.ym_any_toggle_on, GatewaySettingsTest.icon(settings, R.id.img_wifi_switch));
        settings.findViewById(R.id.img_wifi_switch).performClick();
        waitFor(() -> "1".equals(standIn.guest.getString("Encrypt")));
        waitFor(() -> GatewaySettingsTest.icon(settings, R.id.img_wifi_switch) == R.drawable.ym_any_toggle_off);
    }

    @Test
    public void timedRebootAddsADailyTime() throws Exception {
        final TimeRebootActivity list = Robolectric.buildActivity(TimeRebootActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter() != null);
        list.findViewById(R.id.btn_add).performClick();
        final Activity set = open(shadowOf(list).getNextStartedActivity(), TimeRebootSetActivity.class);
        assertEquals("03:30", OnlineDeviceSettingsTest.pick(set, R.id.rl_time_start, R.id.time_start, 3, 30));
        set.findViewById(R.id.toolbar_right).performClick();

        waitFor(set::isFinishing);
        assertEquals(70, shadowOf(set).getResultCode());
        assertEquals(1, standIn.restartTimers.length());
        assertEquals("03:30", standIn.restartTimers.getJSONObject(0).getString("RestartTime"));
        assertEquals("0", standIn.restartTimers.getJSONObject(0).getString("Mode"));
    }

    @Test
    public void aTimedRebootListThatFailsToLoadKeepsTheUserSignedIn() throws Exception {
        standIn.stop(); // the gateway out of reach
        TimeRebootActivity list = Robolectric.buildActivity(TimeRebootActivity.class).setup().get();
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity()); // no sign-in dialog
    }

    @Test
    public void aRebootTimeAddedWithNoListGivenIsSaved() throws Exception {
        final Activity set = Robolectric.buildActivity(TimeRebootSetActivity.class, new Intent().putExtra("type", "add")).setup().get();
        set.findViewById(R.id.toolbar_right).performClick();
        waitFor(set::isFinishing);
        assertEquals(1, standIn.restartTimers.length());
    }

    @Test
    public void speedTestShowsTheLineRate() throws Exception {
        final TestVActivity screen = Robolectric.buildActivity(TestVActivity.class).setup().get();
        waitFor(() -> "SET_HTTP_CFG".equals(standIn.lastCommand));
        screen.findViewById(R.id.testv_test).performClick();
        waitFor(() -> "20.00Mbps".equals(text(screen, R.id.testv_mean)));
        assertEquals("20.00Mbps", text(screen, R.id.testv_max));
    }

    @Test
    public void meshNetworkingSwitchedOnFromTheWifiScreen() throws Exception {
        SharePrefUtils.putBoolean3("hasZuWang", true);
        final WifiInfoSetup2 wifi = Robolectric.buildActivity(WifiInfoSetup2.class).setup().get();
        waitFor(() -> wifi.findViewById(R.id.rl_wificover).getVisibility() == View.VISIBLE
                && wifi.findViewById(R.id.btn_switch).getVisibility() == View.VISIBLE); // the mesh plugin's version read
        wifi.findViewById(R.id.rl_wificover).performClick();
        Activity mesh = open(shadowOf(wifi).getNextStartedActivity(), IntelNetworkActivity.class);
        waitFor(() -> GatewaySettingsTest.icon(mesh, R.id.config_switch) == R.drawable.ym_any_toggle_off); // the switch's state read

        mesh.findViewById(R.id.config_switch).performClick();
        waitFor(() -> standIn.mesh.getInt("SameWiFiSwitch") == 1);
        waitFor(() -> GatewaySettingsTest.icon(mesh, R.id.config_switch) == R.drawable.ym_any_toggle_on); // the screen took the answer
    }

    /** An access point's row opens from a tap on its name; its page scrolls to the 5G password, masked until 显示 shows it. */
    @Test
    public void meshAccessPointOpensFromItsName() throws Exception {
        SharePrefUtils.putBoolean3("hasZuWang", true);
        final WifiInfoSetup2 wifi = Robolectric.buildActivity(WifiInfoSetup2.class).setup().get();
        waitFor(() -> wifi.findViewById(R.id.rl_wificover).getVisibility() == View.VISIBLE
                && wifi.findViewById(R.id.btn_switch).getVisibility() == View.VISIBLE);
        wifi.findViewById(R.id.rl_wificover).performClick();
        Activity mesh = open(shadowOf(wifi).getNextStartedActivity(), IntelNetworkActivity.class);
        waitFor(() -> GatewaySettingsTest.icon(mesh, R.id.config_switch) == R.drawable.ym_any_toggle_off); // the switch's state read

        View name = ((ListView) mesh.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.intel_name);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        tap(mesh.getWindow().getDecorView(), at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f);
        Activity ap = open(shadowOf(mesh).getNextStartedActivity(), IntelNetworkSetActivity.class);
        View key = ap.findViewById(R.id.pwd_icon5);
        ViewParent page = key.getParent();
        while (page != null && !(page instanceof ScrollView)) page = page.getParent();
        assertNotNull(page);

        waitFor(() -> "12345678".equals(text(ap, R.id.et_pwd5)));
        TextView word = (TextView) ((ViewGroup) key.getParent()).getChildAt(1);
        assertEquals("显示", word.getText().toString());
        TextView pwd = (TextView) ap.findViewById(R.id.et_pwd5);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap((View) key.getParent(), word.getLeft() + word.getWidth() / 2f, word.getTop() + word.getHeight() / 2f);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void theMeshErrorPromptOpenedWithoutItsTypeCloses() {
        NoDataDialog prompt = Robolectric.buildActivity(NoDataDialog.class).setup().get();
        assertTrue(prompt.isFinishing());
    }

    /** A finger's tap on the view at the point (in its own coordinates). */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pluginMarketOpensForTheBoundGateway() throws Exception {
        SharePrefUtils.putBoolean3("isBind", true);
        ApplicationActivity screen = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        WebView market = (WebView) screen.findViewById(R.id.appstore);
        assertEquals("https://" + standIn.host() + "/plugin/market?token=" + standIn.accessToken + "&MAC="
                + standIn.info.getString("MAC"), shadowOf(market).getLastLoadedUrl());
        waitFor(() -> AppConfig.pluginInfo != null);
        assertEquals("xunlei_plugin", AppConfig.pluginInfo.Plugin_Name);

        shadowOf(market).getWebViewClient().onPageFinished(market,
                "https://" + standIn.host() + "/plugin/result?status=success&flag=0");
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
    }
}
