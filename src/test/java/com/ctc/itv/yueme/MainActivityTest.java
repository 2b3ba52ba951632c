package com.ctc.itv.yueme;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ctc.itv.yueme.mvp.activity.WebViewActivity;
import com.ctc.itv.yueme.mvp.dialog.ProgressDialog;
import com.ctc.itv.yueme.util.PrefUtil;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private YuemeStandIn standIn;

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** The dashboard of a bound gateway: its name, the user, the devices and access points online. */
    @Test
    public void showsTheBoundGateway() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();

        assertEquals("天翼网关", ((TextView) home.findViewById(R.id.tv_gateway_name)).getText().toString());
        assertEquals(standIn.phone, ((TextView) home.findViewById(R.id.tv_user_phone)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_current_online_value)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_ap_count_value)).getText().toString());
        // The counts stand one above the other, and each Wi-Fi page has room for its 穿墙 row.
        assertTrue(home.findViewById(R.id.tv_ap_count_value).getBottom() <= home.findViewById(R.id.tv_current_online_value).getTop());
        assertTrue(((ViewPager) home.findViewById(R.id.wifi_viewpager)).getChildAt(0).findViewById(R.id.rl_cq).getHeight() > 0);
    }

    /** With the location allowed, the dashboard shows the weather of the city where the splash found the phone. */
    @Test
    public void showsTheWeatherOfThePhonesCity() throws Exception {
        standIn = YuemeTestSupport.start(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PrefUtil.putString("city", "南京市");
        final MainActivity home = YuemeTestSupport.home();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "南京市".equals(((TextView) home.findViewById(R.id.tv_city)).getText().toString());
            }
        });
        assertEquals("18℃", ((TextView) home.findViewById(R.id.tv_temp)).getText().toString());
    }

    /** A banner of type 1 opens its page in the app's own web view. */
    @Test
    public void opensABannerInTheApp() throws Exception {
        standIn = YuemeTestSupport.start(true);
        standIn.banner.getAsJsonObject("BannerData").getAsJsonArray("bannerUrlParamTypeList").set(0, new JsonPrimitive(1));
        final MainActivity home = YuemeTestSupport.home();
        final ViewGroup banner = home.findViewById(R.id.viewpager_msg_center);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) banner.getChildAt(0)).getChildCount() == 1;
            }
        });
        YuemeTestSupport.click(((ViewPager) banner.getChildAt(0)).getChildAt(0));
        WebViewActivity page = YuemeTestSupport.next(home, WebViewActivity.class);
        assertEquals("http://127.0.0.1/news", shadowOf((WebView) page.findViewById(R.id.webView_main)).getLastLoadedUrl());
    }

    /** Without a bound gateway the dashboard offers the binding. */
    @Test
    public void offersBindingWithoutAGateway() throws Exception {
        standIn = YuemeTestSupport.start(false);
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.refresh_layout).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_no_bind).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_gateway_name).getVisibility());
    }

    /** A newer optional version is offered on the dashboard; 确定 downloads it from the address the offer names. */
    @Test
    public void downloadsTheOptionalUpdate() throws Exception {
        standIn = YuemeTestSupport.start(true);
        standIn.latestVersion = 2;
        final MainActivity home = YuemeTestSupport.home();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null;
            }
        });
        YuemeTestSupport.click(YuemeTestSupport.dialog(home, "ConfirmDialog").findViewById(R.id.btn_positive));
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(standIn.url("/app.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /** The forced update's download ends while the user is in another app; its progress closes without a crash. */
    @Test
    public void closesTheUpdateProgressWhileAway() throws Exception {
        standIn = YuemeTestSupport.start(true);
        standIn.latestVersion = 2;
        standIn.version.addProperty("method", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity home = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null;
            }
        });
        YuemeTestSupport.click(YuemeTestSupport.dialog(home, "ConfirmDialog").findViewById(R.id.btn_positive));
        assertTrue(ProgressDialog.isShowing(home.getSupportFragmentManager()));
        controller.pause().stop().saveInstanceState(new Bundle());
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ProgressDialog.isShowing(home.getSupportFragmentManager()));
    }
}
