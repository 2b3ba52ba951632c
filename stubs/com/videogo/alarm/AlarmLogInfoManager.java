// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the alarms the push connection brought.
package com.videogo.alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmLogInfoManager {
    private static final AlarmLogInfoManager instance = new AlarmLogInfoManager();

    public static AlarmLogInfoManager getInstance() {
        return instance;
    }

    /** The stand-in's push connection brings none. */
    public List<Object> getAllOutsideAlarmList() {
        return new ArrayList<Object>();
    }
}
