// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the alarms the push connection brought.
package com.videogo.alarm;

import com.videogo.openapi.EZCloud;

import java.util.List;

public class AlarmLogInfoManager {
    private static final AlarmLogInfoManager instance = new AlarmLogInfoManager();

    public static AlarmLogInfoManager getInstance() {
        return instance;
    }

    /** The alarms of the account's cameras, once the push connection runs (AndroidpnUtils). */
    public List<AlarmLogInfoEx> getAllOutsideAlarmList() {
        return EZCloud.pushedAlarms();
    }
}
