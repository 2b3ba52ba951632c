/*
 * Listens for Baidu location results and saves the first usable fix to shared preferences: the
 * city name and code, the coordinates, and the province name together with a province code looked
 * up by ProvinceCodeReader. initClient must run before any callback arrives, because it configures
 * the client and keeps the reference that handleLocation later uses to stop it. setContext
 * supplies the context that the province lookup needs.
 */
package com.melvetra.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProvinceCodeReader;
import com.melvetra.utils.SharePrefUtils;

public class LocationReceiver implements BDLocationListener {

    private static final String TAG = "a";
    private Context context;
    private LocationClient locationClient;

    public void setContext(Context context){
        this.context=context;
    }
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only GPS and network fixes are handled. Any other location type is ignored, and the
        // client keeps running until a usable fix comes in.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            handleLocation(bdLocation);

        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            handleLocation(bdLocation);
        }
    }

    private void handleLocation(BDLocation bdLocation) {
        ProvinceCodeReader provinceCodeReader = new ProvinceCodeReader();
        String proId;
        String provinceName = bdLocation.getProvince();
        try {
            // If the lookup throws, the province code is stored as an empty string while the other
            // values are still saved.
            proId = provinceCodeReader.getProvinceCode(context, provinceName);
        } catch (Exception e) {
            e.printStackTrace();
            proId = "";
        }

        LogUtils.info("proId = " + proId);
        LogUtils.info("City = " + bdLocation.getCity() + " CityCode = " + bdLocation.getCityCode() + " Province = " + bdLocation.getProvince());
        // City and province strings come from the address lookup, which initClient enables with
        // setIsNeedAddress(true).
        SharePrefUtils.putString3("cityName",bdLocation.getCity());
        SharePrefUtils.putString3("cityCode",bdLocation.getCityCode());
        SharePrefUtils.putFloat2("latitude",(float)bdLocation.getLatitude());
        SharePrefUtils.putFloat2("lontitude",(float)bdLocation.getLongitude());
        SharePrefUtils.putString3("proName",provinceName);
        SharePrefUtils.putString3("proCode",proId);
        // Stopping here makes the receiver one-shot: it saves the first GPS or network fix and
        // then stops the client.
        locationClient.stop();
    }


    /**
     * Configures high-accuracy mode, bd09ll coordinates, a request every 1000 ms, address results,
     * the cache-exception setting and simulated-GPS acceptance. It then keeps the client so
     * handleLocation can stop it.
     */
    public  void initClient(LocationClient mLocationClient){
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.SetIgnoreCacheException(true);
        option.setEnableSimulateGps(true);
        mLocationClient.setLocOption(option);
        locationClient=mLocationClient;
    }
}
