package com.ctc.itv.yueme.mvp.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil;

/** Keeps the phone's city for the weather, then stops the location client. */
public class LocationHelper implements BDLocationListener {
    private Context context;
    private LocationClient locationClient;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLocationClient(LocationClient client) {
        this.locationClient = client;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && location.getCity() != null) {
            LogUtil.log("location city = " + location.getCity());
            PrefUtil.putString("city", location.getCity());
        }
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
