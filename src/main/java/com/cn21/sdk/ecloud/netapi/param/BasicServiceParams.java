package com.cn21.sdk.ecloud.netapi.param;

/**
 * 服务参数：连接、发送和接收超时（毫秒）。
 */
public class BasicServiceParams {
	private int mConnTimeout;
	private int mSendTimeout;
	private int mRecvTimeout;

	public int getDefaultConnTimeout() {
		return mConnTimeout;
	}

	public void setDefaultConnTimeout(int timeout) {
		mConnTimeout = timeout;
	}

	public int getDefaultSendTimeout() {
		return mSendTimeout;
	}

	public void setDefaultSendTimeout(int timeout) {
		mSendTimeout = timeout;
	}

	public int getDefaultRecvTimeout() {
		return mRecvTimeout;
	}

	public void setDefaultRecvTimeout(int timeout) {
		mRecvTimeout = timeout;
	}

	public void copyFrom(BasicServiceParams other) {
		mConnTimeout = other.mConnTimeout;
		mSendTimeout = other.mSendTimeout;
		mRecvTimeout = other.mRecvTimeout;
	}
}
