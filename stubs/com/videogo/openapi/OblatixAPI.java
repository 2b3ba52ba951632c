// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the account API, over the same cameras as the EZOpenSDK stand-in.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.req.GetAlarmInfoList;
import com.videogo.openapi.bean.req.GetCameraInfoList;
import com.videogo.openapi.bean.req.GetCloudFileList;
import com.videogo.openapi.bean.resp.AlarmInfo;
import com.videogo.openapi.bean.resp.CameraInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OblatixAPI {
    private static OblatixAPI instance;
    private Application application;

    public static void init(Application application, String appKey, String libraryPath) {
        getInstance().application = application;
        EZOpenSDK.initLib(application, appKey, libraryPath);
    }

    public static synchronized OblatixAPI getInstance() {
        if (instance == null) {
            instance = new OblatixAPI();
        }
        return instance;
    }

    public void setServerUrl(String apiUrl, String webUrl) {
        EzvizAPI.getInstance().setServerUrl(apiUrl, webUrl);
    }

    public void setAccessToken(String accessToken) {
        EZOpenSDK.getInstance().setAccessToken(accessToken);
    }

    static CameraInfo toCameraInfo(EZDeviceInfo device) {
        return new CameraInfo(device.getDeviceSerial(), device.getDeviceName(), device.getStatus(), device.getDefence());
    }

    /** A page of the account's cameras; an empty list without an access token. */
    public List<CameraInfo> getCameraInfoList(GetCameraInfoList request) {
        List<CameraInfo> list = new ArrayList<CameraInfo>();
        try {
            for (EZDeviceInfo device : EZOpenSDK.getInstance().getDeviceList(request.getPageStart(), request.getPageSize())) {
                list.add(toCameraInfo(device));
            }
        } catch (com.videogo.exception.BaseException e) {
            // no token: no cameras
        }
        return list;
    }

    /** The camera with this serial, or null when it is not in the account. */
    public CameraInfo getCameraInfo(int type, String deviceSerial) {
        try {
            return toCameraInfo(EZOpenSDK.getInstance().getDeviceInfo(deviceSerial));
        } catch (com.videogo.exception.BaseException e) {
            return null;
        }
    }

    public boolean deleteDevice(String deviceId) {
        try {
            return EZOpenSDK.getInstance().deleteDevice(deviceId);
        } catch (com.videogo.exception.BaseException e) {
            return false;
        }
    }

    /** The device settings page is the vendor's own screen, which this stand-in does not have. */
    public void gotoSetDevicePage(String deviceId, String cameraId) {
    }

    private static Calendar time(String text) throws ParseException {
        Calendar time = Calendar.getInstance();
        time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text));
        return time;
    }

    /** A page of the camera's alarms (EZCloud.addAlarm) in the time range asked. */
    public List<AlarmInfo> getAlarmInfoList(GetAlarmInfoList request) throws com.videogo.exception.BaseException, ParseException {
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        String name = sdk.getDeviceInfo(request.getCameraId()).getDeviceName();
        List<AlarmInfo> list = new ArrayList<AlarmInfo>();
        for (EZAlarmInfo alarm : sdk.getAlarmList(request.getCameraId(), request.getPageStart(), request.getPageSize(),
                time(request.getStartTime()), time(request.getEndTime()))) {
            list.add(new AlarmInfo(alarm, request.getCameraId(), name));
        }
        return list;
    }

    /** The camera's recordings (EZCloud.addRecord) that overlap the time range asked. */
    public List<EZDeviceRecordFile> getCloudFileList(GetCloudFileList request) throws com.videogo.exception.BaseException, ParseException {
        return EZOpenSDK.getInstance().searchRecordFileFromDevice(request.getCameraId(), 1,
                time(request.getStartTime()), time(request.getEndTime()));
    }

    /** Where a camera's snapshot is kept. */
    public String getSnapshotPath(String cameraId) {
        return new File(application.getFilesDir(), "snapshot" + File.separator + cameraId + ".jpg").getAbsolutePath();
    }

    /** Takes a snapshot of a camera that is on line (a blank frame) and returns its path. */
    public String getCameraSnapshot(String cameraId) {
        CameraInfo camera = getCameraInfo(1, cameraId);
        if (camera == null || camera.getStatus() != 1) {
            return null;
        }
        File file = new File(getSnapshotPath(cameraId));
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            android.graphics.Bitmap.createBitmap(640, 360, android.graphics.Bitmap.Config.RGB_565)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to add
                }
            }
        }
    }
}
