/*
 * Performs blocking HTTP and raw TCP requests and reports each outcome to an OnJsonResponse
 * callback as a status code plus text. Most public entry points start a new thread that calls one
 * of the request methods. Each HTTP request method opens a connection with 6-second timeouts,
 * sends the body, treats only HTTP 200 as success, reads the whole reply through
 * dealResponseResult and records the attempt with saveLog. The uiThread flag chooses between
 * calling the callback on the worker thread and posting it through UIResult to the activity's main
 * thread. The TCP path frames messages with a 4-byte big-endian length written by int2Byte and
 * parsed by byte2Int.
 */
package com.melvetra.http;

import android.content.Context;

import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.Statistics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

/**
 * 网络请求工具
 */
public class MyRequest {
	/**
	 * Charset name handed to URLEncoder.encode for form and query values, and to String.getBytes
	 * where a body is sent as UTF-8.
	 */
	private static final String encode = "utf-8";
	/**
	 * The request methods use these values as literal numbers: 100 for success and 101 for failure
	 * everywhere, except requestGetCode, which reports failures as 102 to 106 by kind.
	 */
	public static final int request_success = 100;
	public static final int request_failure = 101;
	public static final int error_code = 102;
	public static final int error_timeout = 103;
	public static final int error_unknowhost = 104;
	public static final int error_io = 105;
	public static final int error_else = 106;
	/**
	 * Log type passed to saveLog after a 200 reply by every HTTP method except headPostRq, which
	 * passes "2". The field is public and mutable on the shared instance, so a change affects
	 * every later request.
	 */
	public String LogTYPE = "4";
	/**
	 * Log type passed to saveLog for every non-200 reply and every caught exception.
	 */
	public String errTYPE = "1";
	private static MyRequest myRequest;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static MyRequest getIntance() {
		if (myRequest == null) {
			myRequest = new MyRequest();
		}
		return myRequest;
	}

	/**
	 * Used as both connect and read timeout for HTTP, and as connect and SO timeout for TCP, so a
	 * stalled request can wait about 6 s to connect plus up to 6 s for each blocking read.
	 */
	private static final int timeoutMillis = 6000;

	/**
	 * post
	 */
	public void httpPost(final Context context, final String urlPath, final String s, final OnJsonResponse response) {
		// Starts one new thread per call and delivers the callback on the main thread, so context
		// must be a BaseActivity.
		new Thread() {

			@Override
			public void run() {
				jsonHttpPost(context, urlPath, s, response,true);
			}
		}.start();
	}

	/**
	 * Same request as httpPost, but the callback runs on the worker thread, and context is only
	 * used for logging.
	 */
	public void httpPost2(final Context context, final String urlPath, final String s, final OnJsonResponse response) {
		new Thread() {

			@Override
			public void run() {
				jsonHttpPost(context, urlPath, s, response,false);
			}
		}.start();
	}

	/**
	 * The callback runs on the worker thread, and the string that formHttpPost returns is
	 * discarded.
	 */
	public void httpFormPost(final Context context, final String urlPath, final Map<String, String> map, final OnJsonResponse response) {
		new Thread() {

			@Override
			public void run() {
				formHttpPost(context, urlPath, map, response,false);
			}
		}.start();
	}
	
	/**
	 * post
	 */
	public void jsonPost(final Context context, final String urlPath, final String s, final OnJsonResponse response) {
		// Goes through requestJsonPost, which needs an https URL, with the callback posted to the
		// main thread.
		new Thread() {

			@Override
			public void run() {
				requestJsonPost(context, urlPath, s, response,true);
			}
		}.start();
	}
	/**
	 * Runs on the caller's thread with no callback and blocks up to the timeouts. It returns the
	 * body on a 200 reply and null on any other outcome.
	 */
	public String jsonPost(final Context context, final String urlPath, final String s) {
		return requestJsonPost(context, urlPath, s, null,true);
	}

	/**
	 * Same as the asynchronous jsonPost, but the callback runs on the worker thread.
	 */
	public void jsonPost2(final Context context, final String urlPath, final String s, final OnJsonResponse response) {
		new Thread() {

			@Override
			public void run() {
				requestJsonPost(context, urlPath, s, response,false);
			}
		}.start();
	}
	/**
	 * head post
	 */
	public void headPost(final Context context, final String urlPath, final String s, final OnJsonResponse response) {
		// Unlike the other pairs, the unsuffixed version passes false here, so its callback runs
		// on the worker thread, while headPost2 posts to the main thread.
		new Thread() {

			@Override
			public void run() {
				headPostRq(context, urlPath, s,false, response);
			}
		}.start();
	}
	public void headPost2(final Context context, final String urlPath, final String s, final OnJsonResponse response) {
		new Thread() {

			@Override
			public void run() {
				headPostRq(context, urlPath, s,true, response);
			}
		}.start();
	}


	/**
	 * get
	 */
	public void get(final Context context, final String urlPath, final Map<String, String> map,final boolean UiThread, final OnJsonResponse response) {
		// The caller's UiThread flag is forwarded unchanged to requestGet.
		new Thread() {

			@Override
			public void run() {
				requestGet(context, urlPath, map, UiThread, response);
			}
		}.start();
	}

	/**
	 * get
	 */
	public void getCode(final Context context, final String urlPath, final Map<String, String> map,final boolean UiThread, final OnJsonResponse response) {
		// Like get, but failures arrive with the finer codes 102 to 106 from requestGetCode.
		new Thread() {

			@Override
			public void run() {
				requestGetCode(context, urlPath, map, UiThread, response);
			}
		}.start();
	}

	/**
	 * TCP
	 */
	public void TCP(final Context context,final String ip,final int tcp_port,final byte[] sendCmd,final OnJsonResponse response) {
		// requestTCP always answers through UIResult, so context must be a BaseActivity whenever
		// response is non-null.
		new Thread() {
			@Override
			public void run() {
				requestTCP(context,ip,tcp_port,sendCmd,response);
			}
		}.start();
	}

	/**
	 * form data
	 */
	public String formHttpPost(Context context, String urlPath, Map<String, String> map, OnJsonResponse response,boolean uiThread) {
		// Builds the form body from the map. An example map {a=1, b=x y} becomes "a=1&b=x+y", in
		// the map's iteration order.
		StringBuffer requestData = getRequestData(map, encode);
		String bodyStr = requestData.toString();
		LogUtils.info("tags","bodyStr---"+bodyStr);
		// Uses the platform default charset; values are already percent-encoded ASCII, but keys go
		// in unencoded.
		byte[] data = bodyStr.getBytes();
		HttpURLConnection conn;
		long startTime = System.currentTimeMillis();
		try {
			LogUtils.info("tags","url--"+urlPath);
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body has to be written and the stream closed before getResponseCode, because
			// that call sends the request and waits for the status line.
			conn.getOutputStream().write(data);
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			// 根据ResponseCode判断连接是否成功
			int responseCode = conn.getResponseCode();
			LogUtils.info("responseCode = " + responseCode);
			// Only exactly 200 counts as success. A 201 or 204 reply takes the else branch and
			// reaches the callback as "fail code : 201" or "fail code : 204".
			if (responseCode == 200) {
				// 接受服务器返回内容
				String result = dealResponseResult(conn.getInputStream());
				//保存日志
				saveLog(context,LogTYPE, urlPath,bodyStr, result,startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,100,result);
					}else {
						response.onJsonReceived(urlPath,100, result);
					}
				}
				LogUtils.info("result = " + result);
				return result;
			} else {
				// The numeric status code is logged in place of a response body.
				saveLog(context,errTYPE, urlPath,bodyStr, responseCode+"",startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,101,"fail code : " + responseCode);
					}else {
						response.onJsonReceived(urlPath,101,"fail code : " + responseCode);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPath,bodyStr,e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,101,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,101,"fail msg : " + e.getMessage());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPath,bodyStr,e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,101,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,101,"fail msg : " + e.getMessage());
				}
			}
		}
		// Reached after a non-200 reply or a caught exception. The detail goes only to the
		// callback and the log.
		return null;
	}

	/**
	 * 提交json数据
	 */
	public String jsonHttpPost(final Context context,final String urlPath,final String s, final OnJsonResponse response,boolean uiThread) {
		HttpURLConnection conn = null;
		long startTime = System.currentTimeMillis();
		try {
			LogUtils.info("tags","url--"+urlPath);
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			// The JSON body is encoded explicitly as UTF-8, whatever the platform default charset
			// is.
			conn.getOutputStream().write((s.getBytes(encode)));
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			// 根据ResponseCode判断连接是否成功
			int responseCode = conn.getResponseCode();
			LogUtils.info("responseCode = " + responseCode);
			if (responseCode == 200) {
				// 接受服务器返回内容
				String result = dealResponseResult(conn.getInputStream());
				//保存日志
				saveLog(context,LogTYPE, urlPath,s, result,startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,100, result);
					}else {
						response.onJsonReceived(urlPath,100, result);
					}
				}
				LogUtils.info("result = " + result);
				return result;
			} else {
				saveLog(context,errTYPE, urlPath,s, responseCode+"",startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,101,"fail code : " + responseCode);
					}else {
						response.onJsonReceived(urlPath,101,"fail code : " + responseCode);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPath,s, e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,101,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,101,"fail msg : " + e.getMessage());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPath,s, e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,101,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,101,"fail msg : " + e.getMessage());
				}
			}
		} finally {
			// Disconnecting in finally releases the connection on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	public String requestJsonPost(final Context context,final String urlPath,final String s, final OnJsonResponse response,boolean uiThread) {
		long startTime = System.currentTimeMillis();
		try {
			URL url = new URL(urlPath);
			// The cast requires an https URL. With plain http the cast throws ClassCastException,
			// which the catch reports as failure 101 with that message.
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			// getBytes() uses the platform default charset here, whereas jsonHttpPost and
			// headPostRq force UTF-8.
			conn.getOutputStream().write(s.getBytes());
			conn.getOutputStream().flush();
			conn.getOutputStream().close();

			int responseCode = conn.getResponseCode();
			LogUtils.info("tags","responseCode = " + responseCode);
			if (responseCode == 200) {
				String result = dealResponseResult(conn.getInputStream());
				saveLog(context,LogTYPE, urlPath,s, result,startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,100, result);
					}else {
						response.onJsonReceived(urlPath,100, result);
					}
				}
				LogUtils.info("result = " + result);
				return result;
			} else {
				saveLog(context,errTYPE, urlPath,s, responseCode+"",startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,101,"fail code : " + responseCode);
					}else {
						response.onJsonReceived(urlPath,101,"fail code : " + responseCode);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPath,s, e.getMessage(),startTime);

			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,101,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,101,"fail msg : " + e.getMessage());
				}
			}
		}
		return null;
	}
	/**
	 * head post
	 */
	public String headPostRq(final Context context,final String urlPath,final String s, final boolean uiThread,final OnJsonResponse response) {
		long startTime = System.currentTimeMillis();
		try {
			LogUtils.info("tags","url--"+urlPath);
			URL url = new URL(urlPath);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			// Sends the stored access_token, trimmed, as the raw Authorization value. If nothing
			// is stored, the header is sent empty.
			conn.setRequestProperty("Authorization", SharePrefUtils.getString("access_token", "").trim());
			conn.getOutputStream().write(s.getBytes(encode));
			conn.getOutputStream().flush();
			conn.getOutputStream().close();

			int responseCode = conn.getResponseCode();
			LogUtils.info("responseCode = " + responseCode);
			if (responseCode == 200) {
				String result = dealResponseResult(conn.getInputStream());
				// Success is logged with type "2" rather than LogTYPE.
				saveLog(context,"2", urlPath,s, result,startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,100, result);
					}else {
						response.onJsonReceived(urlPath,100, result);
					}
				}
				LogUtils.info("result = " + result);
				return result;
			} else {
				saveLog(context,errTYPE, urlPath,s, responseCode+"",startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,101,"fail code : " + responseCode);
					}else {
						response.onJsonReceived(urlPath,101,"fail code : " + responseCode);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPath,s,e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,101,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,101,"fail msg : " + e.getMessage());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPath,s,e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,101,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,101,"fail msg : " + e.getMessage());
				}
			}
		}
		return null;
	}
	/**
	 * get
	 */
	public String requestGet(final Context context, final String urlPath, final Map<String, String> map, final boolean uiThread, final OnJsonResponse response) {
		long startTime = System.currentTimeMillis();
		String urlPathStr = getRequestUrl(urlPath, map);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlPathStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setRequestMethod("GET");
			// 根据ResponseCode判断连接是否成功
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				// 接受服务器返回内容
				String result = dealResponseResult(conn.getInputStream());
				//保存日志
				saveLog(context,LogTYPE, urlPathStr,"", result,startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,100, result);
					}else {
						response.onJsonReceived(urlPath,100, result);
					}
				}
				LogUtils.info("result = " + result);
				return result;
			} else {
				saveLog(context,errTYPE, urlPathStr,"", responseCode+"",startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,101,"fail code : " + responseCode);
					}else {
						response.onJsonReceived(urlPath,101,"fail code : " + responseCode);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPathStr,
					"", e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,101,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,101,"fail msg : " + e.getMessage());
				}
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	public String requestGetCode(final Context context, final String urlPath, final Map<String, String> map,final boolean uiThread, final OnJsonResponse response) {
		long startTime = System.currentTimeMillis();
		String urlPathStr = getRequestUrl(urlPath, map);
		try {
			URL url = new URL(urlPathStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setRequestMethod("GET");
			// 根据ResponseCode判断连接是否成功
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				// 接受服务器返回内容
				String result = dealResponseResult(conn.getInputStream());
				//保存日志
				saveLog(context,LogTYPE, urlPathStr,"", result,startTime);
				if (response != null) {
					if (uiThread) {
						UIResult(context,urlPath,response,100, result);
					}else {
						response.onJsonReceived(urlPath,100, result);
					}
				}
				LogUtils.info("result = " + result);
				return result;
			} else {
				saveLog(context,errTYPE, urlPathStr,"", responseCode+"",startTime);
				if (response != null) {
					if (uiThread) {
						// A non-200 reply is reported as 102 here rather than 101.
						UIResult(context, urlPath, response, 102,"fail code : " + responseCode);
					}else {
						response.onJsonReceived(urlPath,102,"fail code : " + responseCode);
					}
				}
			}
		}catch (ConnectException e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPathStr,
					"", e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,103,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,103,"fail msg : " + e.getMessage());
				}
			}
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPathStr,
					"", e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,103,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,103,"fail msg : " + e.getMessage());
				}
			}
		}catch (UnknownHostException e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPathStr,
					"", e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,104,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,104,"fail msg : " + e.getMessage());
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPathStr,
					"", e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,105,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,105,"fail msg : " + e.getMessage());
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			saveLog(context,errTYPE, urlPathStr,
					"", e.getMessage(),startTime);
			if (response != null) {
				if (uiThread) {
					UIResult(context,urlPath,response,106,"fail msg : " + e.getMessage());
				}else {
					response.onJsonReceived(urlPath,106,"fail msg : " + e.getMessage());
				}
			}
		}
		return null;
	}

	/**
	 * Casts context to BaseActivity and queues the callback with runOnUiThread. It returns at
	 * once, and the callback runs later on the main thread. Any other kind of Context throws
	 * ClassCastException.
	 */
	private void UIResult(final Context context, final String urlPath,final OnJsonResponse response, final int request,final String s) {
		((BaseActivity) context).runOnUiThread(new Runnable() {
			public void run() {
				response.onJsonReceived(urlPath,request, s);
			}
		});
	}

	/**
	 * Joins the entries as key=value& with URL-encoded values and null values treated as empty,
	 * then drops the final '&'. On an empty map the deleteCharAt call throws, the catch absorbs
	 * it, and the body stays empty.
	 */
	private StringBuffer getRequestData(Map<String, String> params, String encode) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String value =(entry.getValue() == null ? "" : entry.getValue());
				stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(value, encode)).append("&");
			}
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer;
	}

	/**
	 * Always appends '?', so an empty map yields "urlPath?". Keys are appended raw, values are
	 * URL-encoded, and a null value becomes an empty string.
	 */
	public static String getRequestUrl(String urlPath, Map<String, String> map) {
		StringBuilder urlPathStr = new StringBuilder(urlPath);
		urlPathStr.append("?");
		for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			String name = iter.next();
			String value = map.get(name) == null ? "" : map.get(name);
			urlPathStr.append(name + "=");
			try {
				urlPathStr.append(URLEncoder.encode(value, encode));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Adds '&' only between pairs, so the URL never ends with a separator.
			if (iter.hasNext()) {
				urlPathStr.append("&");
			}
		}
		LogUtils.info("tags","===============getUrl======" + urlPathStr.toString());
		return urlPathStr.toString();
	}

	/**
	 * Reads to end of stream in 1 KB chunks and decodes with the platform default charset. An
	 * IOException mid-read is rethrown unchecked, so callers report a failure. It never returns null.
	 */
	private String dealResponseResult(InputStream inputStream) {
		String resultData = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}

	public class TrustAllManager implements X509TrustManager {

		@Override
		public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {

		}

		@Override
		public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {

		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}


	public String requestTCP(final Context context,final String ip,final int tcp_port,final byte[] data,final OnJsonResponse response) {
		Socket mSocket  = null;
		InputStream is=null;
		OutputStream osw = null;
		String str = "";
		try {
			mSocket = new Socket();
			// Connects within the timeout and then sets SO_TIMEOUT, so each later read blocks for
			// at most 6 s before a SocketTimeoutException.
			mSocket.connect(new InetSocketAddress(ip, tcp_port), timeoutMillis);
			mSocket.setSoTimeout(timeoutMillis);
			is = mSocket.getInputStream(); // 拿到输入流
			osw = mSocket.getOutputStream();
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			//写入长度
			bout.write(int2Byte(data.length));
            //写入内容
			bout.write(data);
			byte[] writeBuf = bout.toByteArray();
			osw.write(writeBuf);
			osw.flush();
			byte[] result = new byte[4];
			int got = 0;
			// Loops because a single read may return fewer bytes than requested. End of stream
			// before all 4 header bytes arrive becomes an IOException.
			while (got < result.length) {
				int n = is.read(result, got, result.length - got);
				if (n == -1) {
					throw new IOException("incomplete length");
				}
				got += n;
			}
			int datalen = byte2Int(result);
			// byte2Int yields a negative value when the top bit is set. For example, header 80 00
			// 00 00 gives -2147483648, which is rejected here.
			if (datalen < 0) {
				throw new IOException("invalid length : " + datalen);
			}
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int index = 0;
			int temp = 0;
			// Reads at most datalen bytes, one buffer-sized chunk at a time. If the stream ends
			// early, the loop stops and the partial content is still delivered as success 100.
			while (index < datalen) {
				temp = is.read(buffer, 0, Math.min(buffer.length, datalen - index));
				if (temp == -1)
					break;
				LogUtils.info("tags","=======data=="+temp);
				content.write(buffer, 0, temp);
				index += temp;
			}
			LogUtils.info("tags","=======exe tcp =end=="+temp);
			// The reply is decoded as UTF-8.
			str = new String(content.toByteArray(), "utf-8");
			if (response != null) {
				// The callback receives an empty URL because there is no HTTP path for a TCP
				// exchange.
				UIResult(context, "", response, 100, str);
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = "";
			if (response != null) {
				UIResult(context, "", response, 101, "fail msg : " + e.getMessage());;
			}
		}finally {
			// Closes the output stream, the input stream and then the socket, skipping any that
			// were never opened.
			try {
				if (osw != null) {
					osw.close();
				}
				if (is != null) {
					is.close();
				}
				if (mSocket != null) {
					mSocket.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Returns the decoded reply, or "" after a failure, so the return value alone cannot tell
		// an empty reply from an error.
		return str;
	}

	/**
	 * Writes the value big-endian: i=0 takes bits 24–31 and i=3 takes bits 0–7. For example, 300
	 * becomes {0x00, 0x00, 0x01, 0x2C} and -1 becomes {0xFF, 0xFF, 0xFF, 0xFF}.
	 */
	public static byte[] int2Byte(int a) {
		byte[] targets = new byte[4];
		for (int i = 0; i < 4; i++) {
			int offset = (targets.length - 1 - i) * 8;
			targets[i] = (byte) ((a >> offset) & 0xff);
		}
		return targets;
	}

	/**
	 * Inverse of int2Byte for a 4-byte array. The mask & 0xff stops sign extension, so byte 0xC8
	 * contributes 200, not -56. For example, {0, 0, 1, 44} gives 256 + 44 = 300.
	 */
	public static int byte2Int(byte b[]) {
		int temp = 0;
		for (int i = 0; i < b.length; i++) {
			int offset = (3 - i) * 8;
			int num = b[i] & 0xff;
			temp = temp + (num << offset);
		}
		return temp;
	}

	/**
	 * Forwards to Statistics with the current time as the end time, so the logged span runs from
	 * the caller's startTime through reading the reply.
	 */
	public void saveLog(final Context context,final String logtype,final String url,final String body,final String result,long sttime){
		Statistics.saveLog(context, logtype, url,body,result,sttime,System.currentTimeMillis());
	}
	
}
