/*
 * Result with a code string and a match list; each entry pairs a name with a download URL.
 */
package com.smart.model;

import java.util.List;

/**
 * 云端匹配结果
 * 
 */
public class ResSDKBLCloudModel extends BaseModel {
	private static final long serialVersionUID = 1L;
	public String code;
	public List<CloudMsg> match;

	public class CloudMsg {
		public String name;
		public String download_url;
	}

}
