package com.ctc.itv.yueme.manager;

import android.text.TextUtils;

import com.ctc.itv.yueme.mvp.adapter.DevWeekAdapter;
import com.ctc.itv.yueme.mvp.model.jsondata.DevTimeDT;
import com.ctc.itv.yueme.mvp.model.jsondata.RebootTimeDT;
import com.ctc.itv.yueme.util.StringUtil;
import com.melvetra.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Converts time schedules between the gateway's form (days as a "1,3,5" Mode; a period past
 * midnight sent as two halves sharing a ContinueID) and the screens' form (a day list and its text,
 * one entry a period).
 */
public class DevTimeManager {
    private static final DevTimeManager INSTANCE = new DevTimeManager();

    public static DevTimeManager getInstance() {
        return INSTANCE;
    }

    private static ArrayList<String> toModeList(String mode) {
        ArrayList<String> list = new ArrayList<>();
        if (!StringUtil.isEmpty(mode)) {
            list.addAll(Arrays.asList(mode.split(",")));
        }
        return list;
    }

    private static String toMode(List<String> modeList) {
        return modeList == null ? "0" : TextUtils.join(",", modeList);
    }

    /** The screens' form of the gateway's periods; the two halves of a period past midnight become one. */
    public ArrayList<DevTimeDT> formatTimeList(ArrayList<DevTimeDT> list, boolean fromScreen) {
        ArrayList<DevTimeDT> result = new ArrayList<>();
        for (DevTimeDT dt : list) {
            if (dt.modeList == null) {
                dt.modeList = toModeList(dt.Mode);
            }
            if (StringUtil.isEmpty(dt.modeUI)) {
                dt.modeUI = StringUtil.toModeText(dt.modeList);
            }
            if (!StringUtil.isEmpty(dt.ContinueID) && "00:00".equals(dt.StartTime)) {
                continue;
            }
            if (!StringUtil.isEmpty(dt.ContinueID) && "23:59".equals(dt.EndTime)) {
                for (DevTimeDT other : list) {
                    if (other != dt && dt.ContinueID.equals(other.ContinueID) && "00:00".equals(other.StartTime)) {
                        dt = new DevTimeDT(dt.MAC, dt.Mode, dt.modeList, dt.modeUI, dt.StartTime, other.EndTime,
                                dt.Enable, dt.GroupID, dt.ContinueID);
                        break;
                    }
                }
            }
            result.add(dt);
        }
        return result;
    }

    /** The gateway's form of the periods of one device; the after-midnight half of a period falls on the next days. */
    public ArrayList<DevTimeDT> buildSaveList(String mac, ArrayList<DevTimeDT> list) {
        ArrayList<DevTimeDT> result = new ArrayList<>();
        for (DevTimeDT dt : list) {
            if (!StringUtil.isEmpty(dt.ContinueID) && dt.StartTime.compareTo(dt.EndTime) > 0) {
                result.add(new DevTimeDT(mac, toMode(dt.modeList), dt.modeList, dt.modeUI, dt.StartTime, "23:59",
                        dt.Enable, dt.GroupID, dt.ContinueID));
                ArrayList<String> nextDays = ImageUtils.convertWeekDays(dt.modeList);
                result.add(new DevTimeDT(mac, toMode(nextDays), nextDays, "", "00:00", dt.EndTime,
                        dt.Enable, dt.GroupID, dt.ContinueID));
                continue;
            }
            result.add(new DevTimeDT(mac, toMode(dt.modeList), dt.modeList, dt.modeUI, dt.StartTime, dt.EndTime,
                    dt.Enable, dt.GroupID, dt.ContinueID));
        }
        return result;
    }

    /** Ticks the days of the modes ("1" Monday to "7" Sunday) in the week picker. */
    public void applyModes(List<String> modes, DevWeekAdapter adapter) {
        if (modes == null) {
            return;
        }
        for (String mode : modes) {
            int day = StringUtil.toInt(mode);
            if (day >= 1 && day <= 7 && !adapter.getCheckedMap().get(day - 1)) {
                adapter.toggleChecked(day - 1);
            }
        }
    }

    public void setWeekChecked(List<String> modes, DevWeekAdapter adapter) {
        applyModes(modes, adapter);
    }

    /** Reboot times in the screens' form, earliest first. */
    public ArrayList<RebootTimeDT> sortTimeList(ArrayList<RebootTimeDT> list) {
        ArrayList<RebootTimeDT> result = new ArrayList<>(list);
        for (RebootTimeDT dt : result) {
            if (dt.modeList == null) {
                dt.modeList = toModeList(dt.Mode);
            }
            if (StringUtil.isEmpty(dt.modeUI)) {
                dt.modeUI = StringUtil.toModeText(dt.modeList);
            }
        }
        Collections.sort(result, new Comparator<RebootTimeDT>() {
            @Override
            public int compare(RebootTimeDT a, RebootTimeDT b) {
                return String.valueOf(a.RestartTime).compareTo(String.valueOf(b.RestartTime));
            }
        });
        return result;
    }

    /** Reboot times in the gateway's form. */
    public ArrayList<RebootTimeDT> buildRebootList(ArrayList<RebootTimeDT> list) {
        ArrayList<RebootTimeDT> result = new ArrayList<>();
        for (RebootTimeDT dt : list) {
            result.add(new RebootTimeDT(dt.Enable, toMode(dt.modeList), dt.modeList, dt.modeUI, dt.RestartTime, dt.GroupID));
        }
        return result;
    }
}
