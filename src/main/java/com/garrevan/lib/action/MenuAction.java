/*
 * Handles the menu command by posting message id 9008 through MessageHub, always reporting
 * success.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.tools.core.MessageHub;

/**
 * 系统命令MENU
 * 
 */
public class MenuAction extends BaseAction {

    @Override
    public boolean perform(XmlContainer con, Context context, Object... params) {
        MessageHub.sendMessageId(9008);
        return true;
    }
}
