/*
 * Formats push-message times in the default locale and sorts messages into kinds 1 to 3. Per kind,
 * it caches in SharePrefUtils whether unread messages exist, so the database is asked once per
 * kind.
 */
package com.melvetra.utils;

import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.database.PushMessageHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsgTimeUtils {

	private static final String TAG = "s";

	public static String formatDateTime(long when) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  HH:mm", Locale.getDefault());
		return sdf.format(new Date(when));
	}

	public static String formatDate(long when) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		return sdf.format(new Date(when));
	}

	public static String formatTime(long when) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return sdf.format(new Date(when));
	}

	public static int getMsgKind(PushMsgBean msg) {
		// Category 1 with type 1 gives 1, category 1 with type 2 gives 2, category 2 with type 1
		// gives 3, and anything else gives 0.
		if (msg.getCategory() == 1 && msg.getType() == 1) {
			return 1;
		}
		if (msg.getCategory() == 1 && msg.getType() == 2) {
			return 2;
		}
		if (msg.getCategory() == 2 && msg.getType() == 1) {
			return 3;
		}

		return 0;
	}

	// stored state: 0 = not checked yet, 1 = nothing unread, 2 = unread present
	public static boolean hasUnread(int kind) {
		// The key is suffixed with the kind, e.g. kind 2 reads "haveUnReadMsg2";
		// SharePrefUtils.init must have run.
		int hasUnread = SharePrefUtils.getInt("haveUnReadMsg" + kind, 0);
		switch (hasUnread) {
		case 0:
			// First check for this kind: ask PushMessageHelper and store the answer so later calls
			// skip the database.
			if (PushMessageHelper.hasUnread(kind)) {
				SharePrefUtils.putInt3("haveUnReadMsg" + kind, 2);
				return true;
			} else {
				SharePrefUtils.putInt3("haveUnReadMsg" + kind, 1);
				return false;
			}
		case 1:
			return false;
		case 2:
			return true;
		default:
			return false;
		}
	}
	
	public static void setUnread(int kind, boolean unread){
		if(unread){
			SharePrefUtils.putInt3("haveUnReadMsg" + kind, 2);
		}else{
			SharePrefUtils.putInt3("haveUnReadMsg" + kind, 1);
		}
	}
}
