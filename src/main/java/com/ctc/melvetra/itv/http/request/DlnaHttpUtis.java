/*
 * Sends one blocking HTTP GET or POST with a new DefaultHttpClient on each call and passes the
 * reply to the given ResponseHandler. Any exception from building, sending or handling sets the
 * shared error text and notifies the listener with code -1. The client is shut down in every case.
 */
package com.ctc.melvetra.itv.http.request;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.listener.OnUpnpListener;
import com.ctc.melvetra.itv.widget.AppLog;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * DLNA相关的HTTP请求工具类
 */
public class DlnaHttpUtis {

	/** 发送GET方式 **/
	public static final int GET = 1;
	/** 发送POST方式 **/
	public static final int POST = 2;

	/**
	 * 
	 * @Title: execute
	 * @Description: 发送http请求执行设备操作
	 * @param url
	 *            发送的地址
	 * @param method
	 *            GET或POST
	 * @param params
	 *            POST请求的内容
	 * @param handler
	 *            处理请求结果
	 */
	public static void execute(String url, int method, List<Header> headers, String params, ResponseHandler<String> handler, OnUpnpListener listener) {
		HttpClient client = new DefaultHttpClient();// 新建一个网络端
		HttpPost post = null;// Get方式请求对象和post方式请求对象
		HttpGet get = null;
		try {
			HttpParams httpPar = null;
			// Any method value other than POST (2) takes the GET path.
			if (method == POST) {// post请求方式
				post = new HttpPost(url);// 根据地址新建一个post请求
				httpPar = post.getParams();
				StringEntity se = new StringEntity(params);
				post.setEntity(se);
				if (headers != null && headers.size() > 0) {
					for (int m = 0, len = headers.size(); m < len; m++) {
						post.addHeader(headers.get(m));
					}
				}
			} else {// get请求方式
				get = new HttpGet(url);// 根据地址新建一个get请求
				httpPar = get.getParams();
				// Expect-continue is switched off only for GET; POST keeps the client default.
				httpPar.setBooleanParameter("http.protocol.expect-continue",
						false);
				if (headers != null && headers.size() > 0) {
					for (int m = 0, len = headers.size(); m < len; m++) {
						get.addHeader(headers.get(m));
					}
				}
			}
			// These params belong to the request object, so both 20 s limits apply to this single
			// request.
			HttpConnectionParams.setConnectionTimeout(httpPar, 20000);// 设置链接超时时间为20秒
			HttpConnectionParams.setSoTimeout(httpPar, 20000);// 设置请求到网络且获取到数据时间为20秒

			if (method == POST) {
				// The handler's return value is discarded, so the handler must act on the result
				// itself; exceptions it throws also reach the catch below.
				client.execute(post, handler);
			} else {
				client.execute(get, handler);
			}
			AppLog.error("dlnahttp", "request over");
		} catch (Exception e) {
			// Shared static error text that other code can read after a failure.
			AppData.errMsg = "网络繁忙，请稍后重试";
			if (listener != null) {
				listener.onDLNAGetError(-1, "网络繁忙，请稍后重试");
			}
			AppLog.error("dlnahttp", e.toString());
		} finally {
			// Releases the connections for success and failure alike; the client is not reused.
			client.getConnectionManager().shutdown();
		}

	}
}
