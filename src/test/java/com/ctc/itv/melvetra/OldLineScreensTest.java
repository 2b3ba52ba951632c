package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetra.dialog.ChangePwdDialog;
import com.melvetra.dialog.IsChangDialog;

import com.smart.db.DbQuery;
import com.smart.router.dialog.ReadMeDialog;
import com.smart.router.dialog.SsidPwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old-line screens: the wireless-cover choice with its install guide; the old menu's SSID dialog and version notes; the Wi-Fi password dialog and its confirmation, which hands the new password to this app alone. */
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

    @Test
    public void theWifiPasswordDialogRefusesAShortOrUnequalPasswordAndAsksBeforeAChange() {
        Activity dialog = Robolectric.buildActivity(ChangePwdDialog.class).setup().get();
        EditText password = (EditText) dialog.findViewById(R.id.passwd), again = (EditText) dialog.findViewById(R.id.repasswd);
        password.setText("short");
        dialog.findViewById(R.id.selectdialog_confirmBtn).performClick();
        assertEquals("密码不得小于8位", ShadowToast.getTextOfLatestToast());
        password.setText("12345678");
        again.setText("12345679");
        dialog.findViewById(R.id.selectdialog_confirmBtn).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        again.setText("12345678");
        dialog.findViewById(R.id.selectdialog_confirmBtn).performClick();
        assertEquals(IsChangDialog.class.getName(), shadowOf(dialog).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theConfirmedWifiPasswordGoesToThisAppAlone() {
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        Activity confirm = Robolectric.buildActivity(IsChangDialog.class,
                new Intent().putExtra("type", "wifipwd").putExtra("data", "12345678")).setup().get();
        confirm.findViewById(R.id.selectdialog_confirmBtn).performClick();
        Intent sent = null;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (WifiInfoSetup.wifiActionName.equals(broadcast.getAction())) sent = broadcast;
        }
        assertEquals("12345678", sent.getStringExtra("data"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getPackage());
        assertTrue(confirm.isFinishing());
    }
}
