/*
 * Switches pages: a set name opens that page in the container. Otherwise a set action string
 * starts an activity with an Intent for that action. With neither set, nothing happens but true is
 * returned.
 */
package com.garrevan.lib.action;

import android.content.Context;
import android.content.Intent;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.DeviceViewUpdater;

/**
 * 页面切换ACTION
 * 
 */
public class PageAction extends BaseAction {

    private String action;
    
    @Override
    public boolean perform(XmlContainer con, Context context, Object... params) {
        if (this.name != null) {
            DeviceViewUpdater.openPage(con, this.name);
        } else if (this.action != null) {
            Intent intent = new Intent(this.action);
            context.startActivity(intent);
        }
        return true;
    }
}
