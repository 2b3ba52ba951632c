package com.ixradex.vip;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 访问门户和测试地址的 HTTP 客户端。followRedirects 为 false 时 3xx 原样返回（调用方读 location 头）
 */
public class HttpClient2 {
	private final String userAgent;
	private final int connectTimeout;
	private final int readTimeout;
	private final boolean followRedirects;

	public HttpClient2(String userAgent, int connectTimeout, int readTimeout) {
		this(userAgent, connectTimeout, readTimeout, true);
	}

	public HttpClient2(String userAgent, int connectTimeout, int readTimeout, boolean followRedirects) {
		this.userAgent = userAgent;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.followRedirects = followRedirects;
	}

	/** keepAlive 为 false 时请求后关闭连接 */
	public HttpResponse2 get(String url, boolean keepAlive) {
		return execute("GET", url, null, keepAlive);
	}

	public HttpResponse2 post(String url, HttpEntity entity, boolean keepAlive) {
		return execute("POST", url, entity, keepAlive);
	}

	private HttpResponse2 execute(String method, String url, HttpEntity entity, boolean keepAlive) {
		HttpResponse2 response = new HttpResponse2();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setInstanceFollowRedirects(followRedirects);
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			if (!keepAlive) {
				connection.setRequestProperty("Connection", "close");
			}
			if (entity != null) {
				connection.setDoOutput(true);
				if (entity.getContentType() != null) {
					connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream out = connection.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			response.statusCode = connection.getResponseCode();
			response.location = connection.getHeaderField("Location");
			InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				response.body = bytes.toString("UTF-8");
			}
		} catch (Exception e) {
			response.statusCode = -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	public void close() {
	}

	public void shutdown() {
	}

	/**
	 * 一次请求的结果；连不上时状态码为 -1
	 */
	public static class HttpResponse2 {
		int statusCode = -1;
		String body;
		String location;

		public int getStatusCode() {
			return statusCode;
		}

		public String getBody() {
			return body;
		}

		public String getContent() {
			return body;
		}

		/** 只有 location 头 */
		public String getHeader(String name) {
			return "location".equalsIgnoreCase(name) ? location : null;
		}

		public void close() {
		}

		public void release() {
		}
	}
}
