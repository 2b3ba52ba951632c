/*
 * Saves, counts and queries push message beans through DbQuery. Every read is limited to one
 * category and to the user name stored in shared preferences under "mobile_name". Write and delete
 * calls go straight to DbQuery with no user filtering.
 */
package com.melvetra.database;

import android.util.Log;

import com.smart.db.DbQuery;
import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.utils.SharePrefUtils;

import java.util.HashMap;
import java.util.List;

public class PushMessageHelper {

	private static final String TAG = "b";

	public static void savePushMsg(PushMsgBean pushMsgBean) {
		DbQuery.save(pushMsgBean);
	}

	public static boolean hasMessages(int category) {
		// With no stored user, "melvetra" is used, so only rows saved under that name match.
		String user = SharePrefUtils.getString("mobile_name", "melvetra");
		long queryCount = DbQuery
				.count(PushMsgBean.class, "category", new String[]{category + ""}, "user", new String[]{user + ""});
		Log.e(TAG, "queryCount:" + queryCount);
		return queryCount > 0;
	}

	/**
	 * Unread means the stored isRead value is "0". Each map key is a selection fragment with a "?"
	 * placeholder, and the map value is the argument bound to it.
	 */
	public static boolean hasUnread(int category) {
		String user = SharePrefUtils.getString("mobile_name", "melvetra");
		HashMap<String, String> selMap = new HashMap<>();
		selMap.put("category=?", category + "");
		selMap.put("isRead=?", "0");
		selMap.put("user=?", user);
		List<PushMsgBean> pushMsgs = DbQuery.query(PushMsgBean.class, selMap);
		return pushMsgs != null && pushMsgs.size() > 0;
	}

	public static List<PushMsgBean> listMessages(int category) {
		String user = SharePrefUtils.getString("mobile_name", "melvetra");
		HashMap<String, String> selMap = new HashMap<>();
		selMap.put("category=?", category + "");
		selMap.put("user=?", user);
		// Same user and category filter as hasUnread without the read flag, with the rows handed
		// back ordered by the "time" column.
		return DbQuery.queryOrdered(PushMsgBean.class, selMap, "time");
	}

	/**
	 * Counts the matching rows first and then asks for the one-row range from count-1 to count.
	 * With 5 matches it requests 4 to 5. It returns null when nothing matches or the range comes
	 * back empty.
	 */
	public static PushMsgBean latestMessage(int category) {
		String user = SharePrefUtils.getString("mobile_name", "melvetra");
		long queryCount = DbQuery
				.count(PushMsgBean.class, "category", new String[]{category + ""}, "user", new String[]{user + ""});
		List<PushMsgBean> pushMsgs = null;
		// Skipping the range query at zero avoids a start index of -1.
		if (queryCount > 0) {
			HashMap<String, String> selMap = new HashMap<>();
			selMap.put("category=?", category + "");
			selMap.put("user=?", user);
			pushMsgs = DbQuery.queryRange(PushMsgBean.class, selMap,
					(int) queryCount - 1, (int) queryCount);
		}
		if (pushMsgs != null && pushMsgs.size() > 0) {
			return pushMsgs.get(0);
		} else {
			return null;
		}
	}

	public static void saveMessages(List<PushMsgBean> pushMsgs) {
		DbQuery.saveAll(pushMsgs);
	}

	public static void deleteMessages(List<PushMsgBean> pushMsgs) {
		DbQuery.deleteAll(pushMsgs);
	}

	public static void deleteAllMessages() {
		DbQuery.deleteAll(PushMsgBean.class);
	}
}
