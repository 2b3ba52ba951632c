package com.smart.router.dialog;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forced-upgrade prompt: the new version shown, upgrade answers 1111, back answers 1006. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpgradeDialogTest {

    private ForcedUpgradeDialog open() {
        Intent intent = new Intent().putExtra("title", "3.2.0").putExtra("text", "修复问题。");
        return Robolectric.buildActivity(ForcedUpgradeDialog.class, intent).setup().get();
    }

    @Test
    public void upgradeOrBackEndsThePromptWithItsAnswer() {
        ForcedUpgradeDialog dialog = open();
        assertEquals("最新版本3.2.0", ((TextView) dialog.findViewById(R.id.readtitle)).getText().toString());
        assertEquals("修复问题。", ((TextView) dialog.findViewById(R.id.promptdialog_title)).getText().toString());
        dialog.findViewById(R.id.promptdialog_confirmBtn).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(1111, shadowOf(dialog).getResultCode());

        dialog = open();
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isFinishing());
        assertEquals(1006, shadowOf(dialog).getResultCode());
    }
}
