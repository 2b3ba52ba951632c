package com.ctc.itv.melvetra;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.config.ServiceDescription;
import com.melvetra.utils.SharePrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home-storage file is pushed to the renderer chosen, which plays it from the gateway, and stops. */
@RunWith(RobolectricTestRunner.class)
public class DLNApushTest {

    @After
    public void tearDown() {
        DiscoveryManager.getInstance().onDestroy();
    }

    @Test
    public void aGatewayFileIsPlayedOnTheChosenRenderer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharePrefUtils.putString3("udpPath", "http://127.0.0.1:10000");
        DiscoveryManager.init(app);
        ServiceDescription tv = new ServiceDescription("127.0.0.3", "living room TV");
        DiscoveryManager.getInstance().onDeviceFound(new ConnectableDevice(tv));

        DLNApush push = Robolectric.buildActivity(DLNApush.class,
                new Intent(app, DLNApush.class).putExtra("path", "/mnt/usb1/film.mp4")).setup().get();
        ListView renderers = (ListView) push.findViewById(R.id.deviceList);
        for (int i = 0; i < 200 && (renderers.getAdapter() == null || renderers.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        renderers.performItemClick(null, 0, 0);

        Intent render = shadowOf(push).getNextStartedActivity();
        MediaRenderActivity player = Robolectric.buildActivity(MediaRenderActivity.class, render).setup().get();
        assertTrue(tv.playing);
        assertEquals("http://127.0.0.1:10000?filefullpath=%2Fmnt%2Fusb1%2Ffilm.mp4", tv.mediaUrl);
        player.findViewById(R.id.render_stop).performClick();
        assertFalse(tv.playing);
    }
}
