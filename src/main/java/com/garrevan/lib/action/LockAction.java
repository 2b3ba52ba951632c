/*
 * Locks or unlocks touch on a page. perform parses the exclusions, the enable and mask flags and
 * an optional vertical band. It then sets the page's masked region and enables or disables the
 * root view's children, passing the excluded ids along.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.widget.BaseView;

/**
 * LOCK,UNLOCK操作
 * 
 */
public class LockAction extends BaseAction {

    private String exclude = null;
    private String enable = null;
    private String mask = null;
    private boolean enabled = false;
    private boolean masked = false;
    private String[] array = null;
    private String startY = null;
    private String endY = null;
    
    @Override
    public boolean perform(XmlContainer con, Context context, Object... params) {
        if (exclude != null && !exclude.trim().equals("")) {
            array = exclude.split(",");
        }
        // Any non-null text other than exactly "false" counts as true, so "0" or "no" still
        // enables.
        if (this.enable != null && !this.enable.equals("false")) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }
        if (this.mask != null && !this.mask.equals("false")) {
            this.masked = true;
        } else {
            this.masked = false;
        }
        BaseView view = con.getRootView();
        if (view == null) {
            return false;
        }
        // -1 marks an absent bound. A given bound is scaled to the screen, truncated to int, then
        // multiplied by one plus the container's expand scale: scaled 100 with scale 0.5 gives
        // 150.
        float fStartY = -1;
        if (this.startY != null) {
            int startY = (int) con.scaleSize(this.startY);
            fStartY = startY * (con.getExpendScale()+1);
        }
        float fEndY = -1;
        if (this.endY != null) {
            int endY = (int) con.scaleSize(this.endY);
            fEndY = endY * (1+con.getExpendScale());
        }

        DeviceViewUpdater.setPageRegion(con, masked, fStartY, fEndY);
        DeviceViewUpdater.setChildrenEnabled(con.getPageName(), view, enabled, array, masked);

        return true;
    }
}
