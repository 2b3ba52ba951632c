package com.smart.router.entity;

import com.smart.router.root.BaseApplication;

public class FileMethodUtils {

	/**
	 * Base URL comes from the udpPath preference, with a fixed default when unset.
	 */
	public String getDownLoadString(String localPath) {
		String path = BaseApplication.getShares().getString("udpPath",
				"http://192.168.1.1:10000");
		// localPath is appended verbatim as the filefullpath query value.
		String string = path + "?filefullpath=" + localPath;
		return string;
	}
	
	

}
