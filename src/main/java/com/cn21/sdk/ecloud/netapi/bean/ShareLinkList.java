package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享链接，每个文件一条。
 */
public class ShareLinkList {
	public List<ShareLink> shareLinkList = new ArrayList<ShareLink>();

	public static class ShareLink {
		public long fileId;
		public String url;
		public String accessCode;
	}
}
