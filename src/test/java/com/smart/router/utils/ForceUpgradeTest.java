package com.smart.router.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forced upgrade's download, behind its progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpgradeTest {

    @Test
    public void aFailedDownloadTakesDownItsProgressDialog() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        try {
            Activity screen = host.get();
            // nothing listens on port 1: the download fails at once
            new ForceUpgrade(screen, "http://127.0.0.1:1/app.apk", screen).startDown();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            long end = System.currentTimeMillis() + 20000;
            while (!screen.isFinishing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(progress.isShowing());
            assertTrue(screen.isFinishing());
        } finally {
            host.destroy();
        }
    }
}
