/*
 * Static facade over DBUtil for stored Msg records. Listing, bulk delete and count queries are
 * scoped to UserSession.currentUser's id, so a user must be set before those calls.
 */
package com.garrevan.lib.util;

import android.content.ContentValues;

import com.garrevan.lib.service.UserSession;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;
import com.garrevan.tools.domain.Msg;

import java.util.List;

public class MessageStore {

    public static long save(Msg msg) {
        return DBUtil.getInstance().insertMsg(msg);
    }

    /**
     * Only "typeDevice", filtered by device mac as well, and "typeOfficial" are handled. Any other
     * type returns null rather than an empty list. startIndex and count are passed through for
     * paging, and each filter fragment starts with " and " so it can extend the base query.
     */
    public static List<Msg> queryMessages(String type, int startIndex, int count, String mac) {
        if ("typeDevice".equals(type)) {
            return DBUtil.getInstance().listMsgs(startIndex, count,
                    " and TYPE = ? and DEVICE = ?", new String[] { "typeDevice", mac }, UserSession.currentUser.getUserId());
        } else if ("typeOfficial".equals(type)) {
            return DBUtil.getInstance().listMsgs(startIndex, count,
                    " and TYPE = ?", new String[] { "typeOfficial" }, UserSession.currentUser.getUserId());
        }
        return null;
    }

    public static Msg findById(String msgId) {
        return DBUtil.getInstance().getMsgById(msgId, (String[]) null);
    }

    /**
     * ISREAD is stored as the string "1", and the row is matched on its ID column.
     */
    public static void markRead(String msgId) {
        ContentValues values = new ContentValues();
        values.put("ISREAD", "1");
        DBUtil.getInstance().updateMsg(values, "ID= ?", new String[] { msgId });
    }

    public static void delete(String msgId) {
        DBUtil.getInstance().deleteMsg(msgId);
    }

    public static void deleteByType(String type) {
        DBUtil.getInstance().deleteDeviceMsgs(type, UserSession.currentUser.getUserId());
    }

    /**
     * Counts only unread messages of the given type for the current user.
     */
    public static int countByType(String type) {
        return DBUtil.getInstance().countUnreadMsgWithFilter(" and TYPE = ?", new String[] { type }, UserSession.currentUser.getUserId());
    }

    public static BaseDevice findDetail(String id, String n) {
    	return DBUtil.getInstance().getDevice(id, n);
    }
	
}
