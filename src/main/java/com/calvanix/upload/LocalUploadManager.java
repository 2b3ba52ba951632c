package com.calvanix.upload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选好要上传到家庭存储的手机文件。
 */
public final class LocalUploadManager {
	private static final List<File> files = new ArrayList<File>();

	public static synchronized void addFile(File file) {
		files.add(file);
	}

	public static synchronized void clearFiles() {
		files.clear();
	}

	public static synchronized List<File> getFiles() {
		return new ArrayList<File>(files);
	}
}
