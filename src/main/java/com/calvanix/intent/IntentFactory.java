package com.calvanix.intent;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * 为预览地址生成打开它的 Intent，类型按文件扩展名。
 */
public final class IntentFactory {
	private static final IntentFactory INSTANCE = new IntentFactory();

	public static IntentFactory getInstance() {
		return INSTANCE;
	}

	public Intent createIntent(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase());
		if (type == null) {
			intent.setData(uri);
		} else {
			intent.setDataAndType(uri, type);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
