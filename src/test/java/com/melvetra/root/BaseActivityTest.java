package com.melvetra.root;

import android.content.Intent;

import com.ctc.itv.melvetra.LoadingActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.config.AppConfig;
import com.melvetra.dialog.FirstOpenDialog;
import com.melvetra.dialog.MelveTraDialog;
import com.melvetra.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base screen's token error: the dialog, then a new sign-in through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aRefusedTokenAsksThenSignsInAgain() {
        SharePrefUtils.putString3("access_token", "token-1");
        AppConfig.currentGateway = new GateWayDeviceDT().new GateWayList();
        BaseActivity screen = Robolectric.buildActivity(FirstOpenDialog.class).setup().get();

        screen.errorCode(screen, -2);
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MelveTraDialog.class.getName(), ask.getComponent().getClassName());
        assertEquals("TOKENERR2", ask.getStringExtra("type"));

        MelveTraDialog dialog = Robolectric.buildActivity(MelveTraDialog.class, ask).setup().get();
        dialog.findViewById(R.id.promptdialog_confirmBtn).performClick();
        Intent signIn = shadowOf(dialog).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", SharePrefUtils.getString("access_token", ""));
        assertNull(AppConfig.currentGateway);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSessionTakenElsewhereGoesTheSameWay() {
        BaseActivity screen = Robolectric.buildActivity(FirstOpenDialog.class).setup().get();
        screen.errorCode(screen, -1002);
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MelveTraDialog.class.getName(), ask.getComponent().getClassName());
        assertEquals("TOKENERR", ask.getStringExtra("type"));
    }
}
