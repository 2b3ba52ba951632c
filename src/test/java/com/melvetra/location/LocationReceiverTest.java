package com.melvetra.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.melvetra.utils.ProvinceCodeReader;
import com.melvetra.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start's one-shot location: the first fix kept in the settings, and the province's code. */
@RunWith(RobolectricTestRunner.class)
public class LocationReceiverTest {

    @Test
    public void theFirstFixIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        LocationClient client = new LocationClient(app);
        LocationReceiver receiver = new LocationReceiver();
        receiver.setContext(app);
        client.registerLocationListener(receiver);
        receiver.initClient(client);
        client.start();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(23.13f, SharePrefUtils.getFloat("latitude", 0), 0.001f);
        assertEquals(113.26f, SharePrefUtils.getFloat("lontitude", 0), 0.001f);
    }

    @Test
    public void aProvinceIsKnownByItsName() throws Exception {
        ProvinceCodeReader reader = new ProvinceCodeReader();
        assertEquals("440000", reader.getProvinceCode(RuntimeEnvironment.getApplication(), "广东省"));
        assertEquals("", reader.getProvinceCode(RuntimeEnvironment.getApplication(), null));
    }
}
