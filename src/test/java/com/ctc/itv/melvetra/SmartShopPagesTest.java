package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melvetra.config.SessionStore;
import com.melvetra.content.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old line's device shop pages and its remote-type choice. */
@RunWith(RobolectricTestRunner.class)
public class SmartShopPagesTest {

    @Test
    public void shopPagesShowTheirDevicesPage() {
        Class<?>[] screens = {SocketTypeActivity.class, ControlActivity.class, EnvironmentActivity.class,
                EnvironmentYSActtivity.class};
        String[] pages = {Constant.socket_id_url, Constant.control_id_url, Constant.bl_environment_id_url,
                SessionStore.PURCHASE_DEVICE_URL};
        for (int i = 0; i < screens.length; i++) {
            Activity shop = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertFalse(screens[i].getSimpleName() + " stays open", shop.isFinishing());
            WebView web = shop.findViewById(R.id.socket_webview);
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
            shop.findViewById(R.id.left_icon).performClick();
            assertTrue(shop.isFinishing());
        }
    }

    @Test
    public void controlTypePopupAnswersTheChosenTypeForTheDevice() {
        Intent device = new Intent().putExtra("mac", "b4:43:0d:00:00:01").putExtra("deviceUrlId", 7);
        SmartControlTypePopupActivity popup =
                Robolectric.buildActivity(SmartControlTypePopupActivity.class, device).setup().get();
        popup.findViewById(R.id.line_box).performClick();
        Intent answer = shadowOf(popup).getResultIntent();
        assertEquals(65537, shadowOf(popup).getResultCode());
        assertEquals("box", answer.getStringExtra("controlType"));
        assertEquals("b4:43:0d:00:00:01", answer.getStringExtra("mac"));
        assertEquals(7, answer.getIntExtra("deviceUrlId", -1));
        assertTrue(popup.isFinishing());
    }
}
