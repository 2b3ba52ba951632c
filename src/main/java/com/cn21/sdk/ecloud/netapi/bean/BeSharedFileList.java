package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 别人分享给我的文件列表。
 */
public class BeSharedFileList {
	public int _count;
	public List<BeSharedFile> _beSharedFiles = new ArrayList<BeSharedFile>();
}
