/*
 * Shows a toast. tip text beginning with "@" is looked up as a localized string; other text is
 * resolved as a template using decimal and round. A null result shows nothing.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;

/**
 * 气泡显示
 * 
 * 
 */
public class TipAction extends BaseAction {

    private String tip;
    private String decimal = "0";
    private String round = "down";

    @Override
    public boolean perform(XmlContainer con, Context context, Object... params) {
        String text = tip;
        if (tip.startsWith("@")) {
            text = I18nResources.getLocalizedString(con.getPageName(), this.tip);
        } else {
            text = getRealValue(con, tip, decimal, round, params);
        }
        
        if (text == null) {
            return false;
        }
        AppUtils.showToast(context, text);
        return false;
    }
}
