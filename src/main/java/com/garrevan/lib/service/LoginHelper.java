/*
 * Starts a login. When the app folder check fails it shows a toast and returns false. Otherwise it
 * sends the pair request, checks the user's error file and loads product data with the password,
 * then returns true whatever the pair request leads to.
 */
package com.garrevan.lib.service;

import com.garrevan.lib.R;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ErrorMessages;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.ProductCatalog;
import com.garrevan.tools.core.MessageHub;

public class LoginHelper {
	public static boolean login(String userName, String password) {
		if (!FileUtil.checkAppFolders()) {
			AppUtils.showToast(MessageHub.context, R.string.tip_sdcard_not_exists, 1);
			return false;
		}
		CloudCommands.sendPairRequest(userName, password);
		ErrorMessages.getInstance().checkErrorFile(userName);
		ProductCatalog.getInstance().loadProduct(password);
		return true;
	}
}
