package com.ctc.itv.yueme.mvp;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ctc.itv.yueme.mvp.fragment.BreakNetTimeFragment;
import com.ctc.itv.yueme.mvp.fragment.BreakNetTimeListFragment;
import com.ctc.itv.yueme.mvp.fragment.ElinkDesFragment;
import com.ctc.itv.yueme.mvp.fragment.GuestWiFiFragment;
import com.ctc.itv.yueme.mvp.fragment.LimitSpeedFragment;
import com.ctc.itv.yueme.mvp.fragment.OnlineDeviceMsgFragment;
import com.ctc.itv.yueme.mvp.fragment.RebootOnTimeListFragment;
import com.ctc.itv.yueme.mvp.fragment.RebootTimeFragment;
import com.ctc.itv.yueme.mvp.fragment.WiFiChannelFragment;
import com.ctc.itv.yueme.mvp.fragment.WiFiSphyFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the pages named by "tywg:fragment_*" keys over a screen, each on the back stack, and
 * closes them again. A page gets its data under PARAM.
 */
public class PageManager {
    public static final String PARAM = "bundle_key:param";
    private static final Map<String, Class<? extends Fragment>> PAGES = new HashMap<>();

    static {
        PAGES.put("tywg:fragment_reboot_ontime_list", RebootOnTimeListFragment.class);
        PAGES.put("tywg:fragment_reboot_ontime", RebootTimeFragment.class);
        PAGES.put("tywg:fragment_guest_wifi", GuestWiFiFragment.class);
        PAGES.put("tywg:fragment_wifi_sphy", WiFiSphyFragment.class);
        PAGES.put("tywg:fragment_wifi_channel", WiFiChannelFragment.class);
        PAGES.put("tywg:fragment_elink_des", ElinkDesFragment.class);
        PAGES.put("tywg:fragment_online_device_msg", OnlineDeviceMsgFragment.class);
        PAGES.put("tywg:fragment_break_net_time_list", BreakNetTimeListFragment.class);
        PAGES.put("tywg:fragment_break_net_time", BreakNetTimeFragment.class);
        PAGES.put("tywg:fragment_limit_device_speed", LimitSpeedFragment.class);
    }

    private final FragmentActivity activity;

    public PageManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Opens the page of the key with the data (a Serializable, Parcelable or Bundle). */
    public Fragment openPage(String key, Object data, Bundle extra) {
        Class<? extends Fragment> page = PAGES.get(key);
        if (page == null) {
            throw new IllegalArgumentException("No page for " + key);
        }
        try {
            Fragment fragment = page.newInstance();
            Bundle args = extra != null ? new Bundle(extra) : new Bundle();
            if (data instanceof Parcelable) {
                args.putParcelable(PARAM, (Parcelable) data);
            } else if (data instanceof Serializable) {
                args.putSerializable(PARAM, (Serializable) data);
            }
            fragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, key).addToBackStack(key).commitAllowingStateLoss();
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Fragment openPage(String key) {
        return openPage(key, null, null);
    }

    public Fragment openFragment(String key, Object data, Bundle extra) {
        return openPage(key, data, extra);
    }

    public Fragment openFragment(String key, Bundle bundle) {
        return openPage(key, bundle, null);
    }

    /** Closes the page on top, or the screen when no page is open. */
    public void popPage() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }

    public void goBack() {
        popPage();
    }

    public void onBack() {
        popPage();
    }

    public void popBack() {
        popPage();
    }
}
