/*
 * Posts message id 2033 with the page id through MessageHub, always reporting success.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.tools.core.MessageHub;

public class ShowMessageAction extends BaseAction {

    @Override
    public boolean perform(XmlContainer con, Context context, Object... params) {
        MessageHub.sendMessage(2033,
            con.getPageId());
        return true;
    }
}
