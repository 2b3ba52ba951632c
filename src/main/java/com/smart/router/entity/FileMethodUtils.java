package com.smart.router.entity;

import android.net.Uri;

import com.smart.router.root.BaseApplication;

public class FileMethodUtils {

	/**
	 * Base URL comes from the udpPath preference, with a fixed default when unset.
	 */
	public String getDownLoadString(String localPath) {
		String path = BaseApplication.getShares().getString("udpPath",
				"http://192.168.1.1:10000");
		// localPath is percent-encoded (keeping '/') as the filefullpath query value.
		String string = path + "?filefullpath=" + Uri.encode(localPath, "/");
		return string;
	}
	
	

}
