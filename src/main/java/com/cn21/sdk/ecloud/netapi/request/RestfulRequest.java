package com.cn21.sdk.ecloud.netapi.request;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 一次 REST 请求：收集参数和头，发送后交回应答内容，由子类解析出结果。
 */
public abstract class RestfulRequest<T> {
	protected HttpRequestBase mHttpRequest;
	protected List<NameValuePair> mRequestParams = new ArrayList<NameValuePair>();
	protected volatile boolean mbCancelled;
	protected HttpClient mHttpClient;
	private HttpEntity mHttpEntity;
	private Header[] mResponseHeaders;

	public RestfulRequest(String method) {
		mHttpRequest = "POST".equalsIgnoreCase(method) ? new HttpPost() : new HttpGet();
	}

	public RestfulRequest<T> setHttpClient(HttpClient httpClient) {
		mHttpClient = httpClient;
		return this;
	}

	public void setRequestParam(String name, String value) {
		mRequestParams.add(new BasicNameValuePair(name, value));
	}

	public void setHeader(String name, String value) {
		mHttpRequest.setHeader(name, value);
	}

	protected void setHttpEntity(HttpEntity entity) {
		mHttpEntity = entity;
	}

	protected void setContentType() {
		mHttpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	}

	protected void addSessionHeaders(Session session, String requestUri) {
		if (session != null) {
			HelperUtil.addSessionHeader(mHttpRequest, session, requestUri);
		}
	}

	public Header[] getResponseHeaders() {
		return mResponseHeaders;
	}

	/** 释放本次请求占用的连接。 */
	public void release() {
		mHttpRequest.releaseConnection();
	}

	public void cancel() {
		mbCancelled = true;
		mHttpRequest.abort();
	}

	/**
	 * 发送请求，返回应答内容；应答状态不是 2xx 时交给 onError，默认按云平台的 XML 错误应答抛出
	 * ECloudResponseException（网关与家庭云请求抛出 GatewayResponseException），不经声明原样抛出。
	 */
	protected InputStream send(String uri) throws IOException, CancellationException {
		if (mbCancelled) {
			throw new CancellationException();
		}
		String url = ECloudConfig.resolveUrl(uri);
		if (mHttpRequest instanceof HttpPost) {
			HttpPost post = (HttpPost) mHttpRequest;
			if (mHttpEntity != null) {
				post.setEntity(mHttpEntity);
			} else if (post.getEntity() == null && !mRequestParams.isEmpty()) {
				setContentType();
				post.setEntity(new UrlEncodedFormEntity(mRequestParams, "UTF-8"));
			}
		} else if (!mRequestParams.isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(mRequestParams, "UTF-8");
		}
		mHttpRequest.setURI(URI.create(url));
		HttpClient client = mHttpClient != null ? mHttpClient : new DefaultHttpClient();
		HttpResponse response = client.execute(mHttpRequest);
		mResponseHeaders = response.getAllHeaders();
		int status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		InputStream content = entity == null ? null : entity.getContent();
		if (status < 200 || status >= 300) {
			try {
				onError(content, status, entity);
			} catch (ECloudResponseException e) {
				throw RestfulRequest.<RuntimeException>rethrow(e);
			} finally {
				mHttpRequest.abort();
			}
			return null;
		}
		return content;
	}

	protected void onError(InputStream is, int statusCode, HttpEntity result) throws IOException, ECloudResponseException {
		if (is == null) {
			throw new ECloudResponseException("StatusCode:" + statusCode + " No response content!");
		}
		ErrorAnalysis analysis = new ErrorAnalysis();
		Analysis.parser(analysis, is);
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		throw new HttpResponseException(statusCode, "StatusCode:" + statusCode);
	}

	@SuppressWarnings("unchecked")
	protected static <E extends Exception> E rethrow(Exception e) throws E {
		throw (E) e;
	}

	protected String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	public abstract T send(Session session) throws ECloudResponseException, GatewayResponseException,
			IOException, CancellationException, IllegalArgumentException;
}
