/*
 * Passes connectivity-change broadcasts to each listener in a static, process-wide list; every
 * action is logged, but only CONNECTIVITY_CHANGE notifies listeners.
 */
package com.melvetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvetra.utils.LogUtils;

import java.util.ArrayList;

public class NetBroadcastReceiver extends BroadcastReceiver {
    private static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static ArrayList<NetworkChangeListener> listeners = new ArrayList<NetworkChangeListener>();


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.error("Net - " + intent.getAction());
        if (intent.getAction().equals(CONNECTIVITY_ACTION)) {
            if (listeners.size() > 0) {
                for (NetworkChangeListener lis : listeners) {
                    lis.onNetworkChanged();
                }
            }
        }
    }


    public static interface NetworkChangeListener {
        void onNetworkChanged();
    }

    /**
     * Duplicates are skipped (by equals), so each listener is notified once per broadcast.
     */
    public static void addListener(NetworkChangeListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }


}
