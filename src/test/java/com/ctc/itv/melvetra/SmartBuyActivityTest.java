package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garrevan.lib.view.WebViewActivity;
import com.smart.SmartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add dialog's shop and help pages: a device's shop page, and a how-to page. */
@RunWith(RobolectricTestRunner.class)
public class SmartBuyActivityTest {

    @Test
    public void opensTheSocketsShopPage() {
        SmartBuyActivity shop = SmartHome.open(SmartBuyActivity.class, new Intent());
        shop.findViewById(R.id.socket_id).performClick();
        Intent page = shadowOf(shop).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("插座购买链接", page.getStringExtra("title"));
        WebViewActivity web = SmartHome.open(WebViewActivity.class, page);
        assertEquals("http://127.0.0.1:18092/shop/socket.html",
                shadowOf((WebView) web.findViewById(R.id.progressWebView)).getLastLoadedUrl());
    }

    @Test
    public void opensTheHowToPageOfTheChosenTopic() {
        SmartInstractionsActivity help = SmartHome.open(SmartInstractionsActivity.class, new Intent());
        help.findViewById(R.id.explain_delete).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(SmartInstractionsHowtoDoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(3, page.getIntExtra("type", 0));
        SmartHome.open(SmartInstractionsHowtoDoActivity.class, page);
    }
}
