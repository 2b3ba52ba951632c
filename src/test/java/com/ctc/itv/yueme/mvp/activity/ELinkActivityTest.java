package com.ctc.itv.yueme.mvp.activity;

import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ELinkActivityTest {

    private YuemeStandIn standIn;

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /**
     * The E-Link access points are listed; the same-Wi-Fi sync is switched off, and an access
     * point's 5G band is turned off and its 2.4G password changed.
     */
    @Test
    public void setsTheAccessPoints() throws Exception {
        standIn = YuemeTestSupport.start(true);
        final ELinkActivity elink = openELink();

        click(elink.findViewById(R.id.same_wifi));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return standIn.object("ELINK_SWITCH").get("SameWiFiSwitch").getAsInt() == 0 && !elink.isLoading();
            }
        });

        YuemeTestSupport.clickRow((RecyclerView) elink.findViewById(R.id.recyclerView), 0);
        final ELinkInfoActivity ap = YuemeTestSupport.next(elink, ELinkInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ChinaNet-ym01".equals(((TextView) ap.findViewById(R.id.ssid2)).getText().toString());
            }
        });
        final JsonObject device = standIn.object("AP_LIST").getAsJsonArray("Info").get(0).getAsJsonObject();
        click(ap.findViewById(R.id.onoff5));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device.getAsJsonObject("APWifiInfo5").get("enable").getAsInt() == 0 && !ap.isLoading();
            }
        });

        click(ap.findViewById(R.id.pwd2));
        View dialog = YuemeTestSupport.dialog(ap, "PWDDialog");
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("ApPwd2019");
        click(dialog.findViewById(R.id.btn_positive));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ApPwd2019".equals(device.getAsJsonObject("APWifiInfo2").get("pwd").getAsString()) && !ap.isLoading();
            }
        });
    }

    /** The access point's page shows each band's switch as the gateway holds it. */
    @Test
    public void showsEachBandsState() throws Exception {
        standIn = YuemeTestSupport.start(true);
        standIn.object("AP_LIST").getAsJsonArray("Info").get(0).getAsJsonObject().getAsJsonObject("APWifiInfo5").addProperty("enable", 0);
        ELinkInfoActivity ap = openAccessPoint();
        assertEquals(R.drawable.button_on, shadowOf(((ImageView) ap.findViewById(R.id.onoff2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.button_off, shadowOf(((ImageView) ap.findViewById(R.id.onoff5)).getDrawable()).getCreatedFromResId());
    }

    /** The eye key reads 显示; the password opens masked, and a tap on the word shows it. */
    @Test
    public void eyeKeyReadsItsWord() throws Exception {
        standIn = YuemeTestSupport.start(true);
        ELinkInfoActivity ap = openAccessPoint();
        TextView word = (TextView) ((ViewGroup) ap.findViewById(R.id.icon_pwd_eye2).getParent()).getChildAt(1);
        assertEquals("显示", word.getText().toString());
        TextView pwd = ap.findViewById(R.id.pwd2);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        YuemeTestSupport.tapOn(word);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** The password dialog's clear key reads 清除; a tap on the word empties the field, which keeps room to type. */
    @Test
    public void passwordDialogClearKeyReadsItsWord() throws Exception {
        standIn = YuemeTestSupport.start(true);
        ELinkInfoActivity ap = openAccessPoint();
        click(ap.findViewById(R.id.pwd2));
        View dialog = YuemeTestSupport.dialog(ap, "PWDDialog");
        TextView word = (TextView) ((ViewGroup) dialog.findViewById(R.id.iv_img_delete).getParent()).getChildAt(1);
        assertEquals("清除", word.getText().toString());
        YuemeTestSupport.tapOn(word);
        EditText field = dialog.findViewById(R.id.dialog_edit_text);
        assertEquals("", field.getText().toString());
        assertTrue(field.getWidth() >= 200 * ap.getResources().getDisplayMetrics().density);
    }

    /** Opens the E-Link list from the home's Wi-Fi menu, once it shows its one access point. */
    private static ELinkActivity openELink() throws Exception {
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.rl_wifi));
        WifiMenuActivity3 menu = YuemeTestSupport.next(home, WifiMenuActivity3.class);
        click(menu.findViewById(R.id.wifi_elink));
        final ELinkActivity elink = YuemeTestSupport.next(menu, ELinkActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = elink.findViewById(R.id.recyclerView);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && !elink.isLoading();
            }
        });
        return elink;
    }

    /** Opens the only access point's page from the E-Link list, once it shows the AP's Wi-Fi. */
    private static ELinkInfoActivity openAccessPoint() throws Exception {
        final ELinkActivity elink = openELink();
        YuemeTestSupport.clickRow((RecyclerView) elink.findViewById(R.id.recyclerView), 0);
        final ELinkInfoActivity ap = YuemeTestSupport.next(elink, ELinkInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "ChinaNet-ym01".equals(((TextView) ap.findViewById(R.id.ssid2)).getText().toString()) && !ap.isLoading();
            }
        });
        return ap;
    }
}
