// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: the cameras' side of the account the SDK stand-in holds (cameras that come on line, are in the account, raise alarms and record).
package com.videogo.openapi;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * What the cameras do to the account of EZOpenSDK.getInstance(): come on the network, be in the
 * account, go off line, raise an alarm, record to their card. reset() empties it and signs out.
 */
public final class EZCloud {

    private EZCloud() {
    }

    private static EZOpenSDK sdk() {
        return EZOpenSDK.getInstance();
    }

    public static void reset() {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            sdk.devices.clear();
            sdk.onlineSerials.clear();
            sdk.alarms.clear();
            sdk.records.clear();
            sdk.verifyCodes.clear();
            sdk.pushStarted = false;
            sdk.logout();
        }
    }

    /** A camera on the network, not yet in the account (the Wi-Fi configuration brings one too). */
    public static void bringOnline(String deviceSerial) {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            if (!sdk.onlineSerials.contains(deviceSerial)) {
                sdk.onlineSerials.add(deviceSerial);
            }
        }
    }

    /** A new camera by the phone, off the network until the Wi-Fi configuration reaches it; its label gives the verification code. */
    public static void newCamera(String deviceSerial, String verifyCode) {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            sdk.verifyCodes.put(deviceSerial, verifyCode);
        }
    }

    /** The older SDK's Wi-Fi configuration reaches the new cameras by the phone: they come on line. */
    public static void configureWifi() {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            for (String serial : sdk.verifyCodes.keySet()) {
                bringOnline(serial);
            }
        }
    }

    /** The cameras that came on the network (bringOnline, a Wi-Fi configuration), as a search there finds them. */
    public static List<String> onNetwork() {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            return new ArrayList<String>(sdk.onlineSerials);
        }
    }

    /** What the push connection has brought once it runs: an entry for each alarm of the account's cameras. */
    public static List<AlarmLogInfoEx> pushedAlarms() {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            List<AlarmLogInfoEx> pushed = new ArrayList<AlarmLogInfoEx>();
            for (String serial : sdk.alarms.keySet()) {
                for (EZAlarmInfo alarm : sdk.pushStarted && sdk.devices.containsKey(serial) ? sdk.alarms.get(serial) : new ArrayList<EZAlarmInfo>()) {
                    pushed.add(new AlarmLogInfoEx(OblatixAPI.toCameraInfo(sdk.devices.get(serial))));
                }
            }
            return pushed;
        }
    }

    /** A camera in the account; status 1 on line, 2 off line. */
    public static EZDeviceInfo addCamera(String deviceSerial, String name, int status) {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            EZDeviceInfo device = new EZDeviceInfo(deviceSerial, name, "C2C", "C2C", status);
            sdk.devices.put(deviceSerial, device);
            return device;
        }
    }

    /** An alarm of the camera at this time (the stand-in keeps no alarm pictures). */
    public static EZAlarmInfo addAlarm(String deviceSerial, Calendar time) {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            if (!sdk.alarms.containsKey(deviceSerial)) {
                sdk.alarms.put(deviceSerial, new ArrayList<EZAlarmInfo>());
            }
            String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time.getTime());
            EZAlarmInfo alarm = new EZAlarmInfo(deviceSerial + "-" + (sdk.alarms.get(deviceSerial).size() + 1), start, "");
            sdk.alarms.get(deviceSerial).add(alarm);
            return alarm;
        }
    }

    /** A recording on the camera's card from start to stop. */
    public static void addRecord(String deviceSerial, Calendar start, Calendar stop) {
        EZOpenSDK sdk = sdk();
        synchronized (sdk) {
            if (!sdk.records.containsKey(deviceSerial)) {
                sdk.records.put(deviceSerial, new ArrayList<EZDeviceRecordFile>());
            }
            sdk.records.get(deviceSerial).add(new EZDeviceRecordFile(start, stop));
        }
    }
}
