package com.smart.router.fragment;

import android.app.Activity;
import android.app.Dialog;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.norbenex.smart.core.NorbeNexConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old line's smart-home landing view, shown while no device is bound. */
@RunWith(RobolectricTestRunner.class)
public class HomeFurnishingFragmentTest {

    @Test
    public void itsAddButtonOpensTheAddList() {
        String serverUrl = AppConfig.serverUrl;
        int setupFlag = NorbeNexConfig.setupFlag;
        AppConfig.serverUrl = "http://127.0.0.1";
        NorbeNexConfig.setupFlag = 1; // the devices' set-up has run
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        try {
            HomeFurnishingFragment page = new HomeFurnishingFragment();
            host.get().getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.getView().findViewById(R.id.add).performClick();
            Dialog list = ShadowDialog.getLatestDialog();
            assertTrue(list.isShowing());
            assertNotNull(list.findViewById(R.id.line_add_socket));
            list.dismiss();
        } finally {
            host.destroy();
            AppConfig.serverUrl = serverUrl;
            NorbeNexConfig.setupFlag = setupFlag;
        }
    }
}
