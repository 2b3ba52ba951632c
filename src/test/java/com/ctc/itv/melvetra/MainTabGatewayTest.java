package com.ctc.itv.melvetra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.ctc.melvetra.itv.aidl.service.IProxyTVService;
import com.melvetra.root.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old line's tab screen: the TV tab once the TV service is bound, and leaving through back. */
@RunWith(RobolectricTestRunner.class)
public class MainTabGatewayTest {

    @After
    public void tearDown() {
        BaseApplication.proxyTVService = null;
    }

    @Test
    public void tvTabOnlyWithTheTvServiceAndBackAsksBeforeLeaving() {
        Main_Tab_Gateway screen = Robolectric.buildActivity(Main_Tab_Gateway.class).setup().get();
        assertEquals("TV服务启动失败！", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getTabHost().getCurrentTabTag());

        BaseApplication.proxyTVService = (IProxyTVService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IProxyTVService.class}, (proxy, method, args) -> null);
        screen = Robolectric.buildActivity(Main_Tab_Gateway.class).setup().get();
        assertEquals("tv_radio", screen.getTabHost().getCurrentTabTag());
        ((RadioButton) screen.findViewById(R.id.tv_radio)).setChecked(true);
        assertEquals("tv_radio", screen.getTabHost().getCurrentTabTag());

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
