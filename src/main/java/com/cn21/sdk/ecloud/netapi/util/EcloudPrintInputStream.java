package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应答流：调试模式下，关闭时把读过的内容写进日志。
 */
public class EcloudPrintInputStream extends FilterInputStream {
	private final ByteArrayOutputStream mCopy = new ByteArrayOutputStream();

	public EcloudPrintInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int value = super.read();
		if (value >= 0 && ECloudConfig.DEBUG) {
			mCopy.write(value);
		}
		return value;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int count = super.read(buffer, offset, length);
		if (count > 0 && ECloudConfig.DEBUG) {
			mCopy.write(buffer, offset, count);
		}
		return count;
	}

	@Override
	public void close() throws IOException {
		if (ECloudConfig.DEBUG) {
			DLog.d("http-response-sdk", mCopy.toString("UTF-8"));
		}
		super.close();
	}
}
