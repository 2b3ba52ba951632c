package com.melvetra.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The prompt a screen opens for the user's answer, by its type. */
@RunWith(RobolectricTestRunner.class)
public class MelveTraDialogTest {

    @Test
    public void confirmingTheUnbindOfANamedNetworkReturnsTheUnbindCode() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), MelveTraDialog.class)
                .putExtra("type", "CF_UNBINDER").putExtra("net_name", "客厅");
        ActivityController<MelveTraDialog> prompt = Robolectric.buildActivity(MelveTraDialog.class, ask).setup();
        try {
            MelveTraDialog dialog = prompt.get();
            assertEquals("是否确认要解绑客厅", ((TextView) dialog.findViewById(R.id.promptdialog_title)).getText().toString());
            dialog.findViewById(R.id.promptdialog_confirmBtn).performClick();
            assertTrue(dialog.isFinishing());
            assertEquals(1002, shadowOf(dialog).getResultCode());
        } finally {
            prompt.destroy();
        }
    }
}
