package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.smart.router.dialog.ReadMeDialog;
import com.smart.router.dialog.SsidPwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old-line screens: the wireless-cover choice with its install guide; the old menu's SSID dialog and version notes. */
@RunWith(RobolectricTestRunner.class)
public class OldLineScreensTest {

    @Test
    public void wirelessCoverOpensTheInstallGuideWhoseLastPageClosesIt() {
        WifiCoverActivity cover = Robolectric.buildActivity(WifiCoverActivity.class).setup().get();
        cover.findViewById(R.id.wifi_mao).performClick();
        Intent guide = shadowOf(cover).getNextStartedActivity();
        assertEquals(WifiApActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(2, guide.getIntExtra("type", 0));

        Activity install = Robolectric.buildActivity(WifiApActivity.class, guide).setup().get();
        ViewPager pages = (ViewPager) install.findViewById(R.id.guidepagers);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2, false);
        pages.findViewById(R.id.btn_find_device).performClick();
        assertTrue(install.isFinishing());
    }

    @Test
    public void theVersionNotesShowAndTheirCloseIconAndConfirmAnswer() {
        Intent notes = new Intent().putExtra("title", "新版本").putExtra("text", "修复问题。");
        Activity dialog = Robolectric.buildActivity(ReadMeDialog.class, notes).setup().get();
        assertEquals("修复问题。", ((TextView) dialog.findViewById(R.id.promptdialog_title)).getText().toString());
        dialog.findViewById(R.id.promptdialog_cancelBtn).performClick();
        assertTrue(dialog.isFinishing());

        dialog = Robolectric.buildActivity(ReadMeDialog.class, notes).setup().get();
        dialog.findViewById(R.id.promptdialog_confirmBtn).performClick();
        assertEquals(1002, shadowOf(dialog).getResultCode());
    }

    @Test
    public void theOldMenusLogoAsksForTheGatewaysSsidAndPassword() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.ym_logo).performClick();
        Intent ask = shadowOf(menu).getNextStartedActivity();
        assertEquals(SsidPwdDialog.class.getName(), ask.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(SsidPwdDialog.class, ask).setup().get();
        assertEquals("请输入当前网关下的SSID和密码", ((TextView) dialog.findViewById(R.id.tx_ssid)).getText().toString());
    }
}
