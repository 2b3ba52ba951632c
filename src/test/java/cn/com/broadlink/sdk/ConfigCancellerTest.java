package cn.com.broadlink.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import cn.com.broadlink.sdk.result.BLBaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stopping a BroadLink device's Wi-Fi configuration (what the add screen does when it stops). */
@RunWith(RobolectricTestRunner.class)
public class ConfigCancellerTest {

    @Test
    public void cancellingTheConfigurationSucceeds() {
        BLBaseResult result = SdkHolder.ConfigCanceller.cancelConfig();
        assertEquals(0, result.getStatus());
        assertTrue(result.succeed());
    }
}
