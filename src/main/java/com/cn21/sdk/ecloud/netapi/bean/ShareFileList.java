package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我分享的文件。
 */
public class ShareFileList {
	public int count;
	public List<File> _fileList = new ArrayList<File>();
}
