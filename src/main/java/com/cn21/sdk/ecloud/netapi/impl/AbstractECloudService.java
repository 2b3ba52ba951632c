package com.cn21.sdk.ecloud.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * 服务代理的公共部分：共用的 HttpClient、超时参数、取消和最近一次应答头。
 */
public abstract class AbstractECloudService<P extends BasicServiceParams> implements ECloudService<P> {
	protected P mParams;
	protected HttpClient mHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	protected volatile boolean mbAborted;
	protected Header[] mResponseHeaders;
	private volatile RestfulRequest<?> mCurrentRequest;

	protected void applyServiceParams(P params) {
		HelperUtil.applyServiceParams(params, mHttpClient);
	}

	/**
	 * 发送请求；请求声明的异常原样抛出。
	 */
	protected <T> T send(RestfulRequest<T> request, Session session) {
		mCurrentRequest = request;
		if (mbAborted) {
			mCurrentRequest = null;
			throw new CancellationException();
		}
		try {
			return request.setHttpClient(mHttpClient).send(session);
		} catch (Exception e) {
			throw AbstractECloudService.<RuntimeException>rethrow(e);
		} finally {
			mResponseHeaders = request.getResponseHeaders();
			mCurrentRequest = null;
			request.release();
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Exception> E rethrow(Exception e) throws E {
		throw (E) e;
	}

	protected void reset() {
		mbAborted = false;
		mResponseHeaders = null;
	}

	@Override
	public void abortService() {
		mbAborted = true;
		RestfulRequest<?> request = mCurrentRequest;
		if (request != null) {
			request.cancel();
		}
	}

	@Override
	public boolean isAborted() {
		return mbAborted;
	}

	@Override
	public void getParams(P outParams) {
		outParams.copyFrom(mParams);
	}

	@Override
	public void commitParams(P newParams) {
		mParams.copyFrom(newParams);
		applyServiceParams(mParams);
	}

	@Override
	public void resetParams(P defParams) {
		commitParams(defParams);
	}

	@Override
	public Header[] getLastResponseHeaders(String key) {
		if (mResponseHeaders == null) {
			return null;
		}
		ArrayList<Header> headers = new ArrayList<Header>();
		for (Header header : mResponseHeaders) {
			if (header.getName().equalsIgnoreCase(key)) {
				headers.add(header);
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}
}
