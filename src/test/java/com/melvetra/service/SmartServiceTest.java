package com.melvetra.service;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The smart-home service: what it registers while it runs goes when it stops. */
@RunWith(RobolectricTestRunner.class)
public class SmartServiceTest {

    @Test
    public void aStoppedServiceLeavesNoReceiverBehind() {
        Robolectric.buildService(SmartService.class).create().startCommand(0, 1).destroy();

        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.getIntentFilter().hasAction("com.videogo.androidpn.NOTIFICATION_RECEIVED_ACTION"));
        }
    }
}
