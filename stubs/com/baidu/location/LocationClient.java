// Stand-in for the Baidu location SDK's client: it hands on to Android's last known location
// (GPS, then network) and its Geocoder for the address, and delivers the fix on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final BDLocation fix = locate();
        if (fix == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        int[] types = {BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation};
        for (int i = 0; i < providers.length; i++) {
            Location location;
            try {
                location = manager == null ? null : manager.getLastKnownLocation(providers[i]);
            } catch (SecurityException e) {
                location = null;
            }
            if (location != null) {
                BDLocation fix = new BDLocation();
                fix.locType = types[i];
                fix.latitude = location.getLatitude();
                fix.longitude = location.getLongitude();
                if (option.isNeedAddress) {
                    address(fix);
                }
                return fix;
            }
        }
        return null;
    }

    private void address(BDLocation fix) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                fix.province = address.getAdminArea();
                fix.city = address.getLocality();
                fix.cityCode = address.getPostalCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
