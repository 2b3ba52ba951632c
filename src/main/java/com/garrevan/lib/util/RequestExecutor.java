/*
 * Sends the app's HTTP requests on background threads through one shared, pooled Apache HttpClient
 * and passes each outcome back to the request object. execute() drops a request whose URL is
 * already in flight, then starts a thread that routes it by type to a form POST, a telecom-signed
 * call or the general signed call. Success goes to parse(), HTTP errors to fail() and thrown
 * exceptions to onServerUnreachable(). handleResponse() reads text and JSON bodies as strings and
 * saves other content types as files, reporting the saved name as a small JSON string.
 */
package com.garrevan.lib.util;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.R;
import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.request.misc.StoreAutoLoginRequest;
import com.garrevan.lib.request.telecom.TelecomAccountRequest;
import com.garrevan.lib.request.user.LoginRequest;
import com.garrevan.lib.service.UserSession;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * API请求执行器.
 * 
 */
public class RequestExecutor {

	/**
	 * Log tag passed to every Logger call in this class.
	 */
	private static final String TAG = "m";

	/**
	 * Counter handed to each accepted request through setRetryLimit and incremented afterwards, so
	 * the first request gets 0 and the next gets 1; the value then prefixes the log lines as
	 * "[n]".
	 */
	public static int requestCount = 0;

	// 读取超时时间.
	private static int socketTimeout = 15 * 1000;
	// 连接超时时间.
	private static int connectTimeout = 10 * 1000;

	/**
	 * URLs whose worker thread has not finished yet; all access happens while holding the
	 * RequestExecutor class lock.
	 */
	private static List<String> inFlightUrls = new ArrayList<String>();

	/**
	 * 在新线程中发送请求, 同一URL正在发送时不重复发送.
	 * 
	 * @param request
	 */
	public static synchronized void execute(final BaseRequest2 request) {
		// Duplicates are matched by exact URL string, so the same endpoint with different query
		// text counts as a separate request.
		if (!inFlightUrls.contains(request.getUrl())) {
			// The network check runs before the URL is recorded, so a request that fails here does
			// not block a later retry of the same URL.
			if (!NetworkUtil2.hasNetwork(MessageHub.context)) {
				request.fail(AppUtils.getString2(R.string.tip_network_unavailable));
				return;
			}
			// The counter is read and incremented inside this synchronized method, so no two
			// accepted requests get the same number.
			request.setRetryLimit(requestCount++);
			inFlightUrls.add(request.getUrl());
			new Thread(new Runnable() {
				@Override
				public void run() {
					// StoreAutoLoginRequest is tested first so it takes the form-encoded path; any
					// other request type that is not a telecom request goes to executeSync.
					if (request instanceof StoreAutoLoginRequest) {
						doStorePost((StoreAutoLoginRequest)request);
					} else if (request instanceof TelecomAccountRequest) {
						doTelecomRequest(request);
					} else {
						executeSync(request);
					}
					// The URL is removed only after the handler returns, under the same lock that
					// execute() uses, so the URL can then be sent again.
					synchronized (RequestExecutor.class) {
						inFlightUrls.remove(request.getUrl());
					}
				}
			}, "HttpManager").start();
		} else {
			Logger.debug(TAG, request.getUrl()+":正在发送中，不要重复发送");
		}
	}

	/**
	 * Every sender uses this one client, so all requests share its connection pool and timeouts.
	 */
	private static HttpClient getHttpClient() {
		return HttpClientHolder.client;
	}
	
	/**
	 * 通过API服务器执行请求.
	 */
	public static void executeSync(BaseRequest2 apiRequest) {
		// A null URL is logged and dropped, and the request receives no callback.
		final String url = apiRequest.getUrl();
		if (url == null) {
			Logger.error(TAG, "Load url为空.");
			return;
		}

		HttpClient httpClient = getHttpClient();
		HttpRequestBase httpRequest;
		final String method = apiRequest.getHttpMethod();
		
		// A ts query parameter holding the current milliseconds is appended, using "&" if a query
		// string already exists; for example "/a?x=1" becomes "/a?x=1&ts=<millis>" and "/a"
		// becomes "/a?ts=<millis>".
		String loadUrl = url;
        if (loadUrl.contains("?")) {
            loadUrl += "&ts=" + System.currentTimeMillis();
        } else {
            loadUrl += "?ts=" + System.currentTimeMillis();
        }
		
		// Method names match case-insensitively; POST and PUT send the string from buildParams()
		// as raw bytes in the platform default charset with an octet-stream content type.
		if("POST".equalsIgnoreCase(method)) {
			httpRequest = new HttpPost(loadUrl);
			if (apiRequest.buildParams() != null) {
		        ByteArrayEntity entityByte = new ByteArrayEntity(apiRequest.buildParams().getBytes());
		        entityByte.setContentType("application/octet-stream");
				((HttpPost)httpRequest).setEntity(entityByte);
			}
		} else if("GET".equalsIgnoreCase(method)) {
			httpRequest = new HttpGet(loadUrl);
		} else if("DELETE".equalsIgnoreCase(method)) {
			httpRequest = new HttpDelete(loadUrl);
		} else if("PUT".equalsIgnoreCase(method)) {
			httpRequest = new HttpPut(loadUrl);
			if (apiRequest.buildParams() != null) {
		        ByteArrayEntity entityByte = new ByteArrayEntity(apiRequest.buildParams().getBytes());
		        entityByte.setContentType("application/octet-stream");
		        ((HttpPut) httpRequest).setEntity(entityByte);
			}
		} else {
			// A null or unrecognised method falls back to GET.
			httpRequest = new HttpGet(loadUrl);
		}
		
		Logger.debug(TAG, "[" + apiRequest.getRetryLimit() + "]Load " + method + " url:" + loadUrl);
		if (apiRequest.buildParams() != null) {
			Logger.debug(TAG, "API请求参数内容: " + apiRequest.buildParams());
		}
		// 如果必要，创建签名参数.
		if (apiRequest.isToastEnabled()) {
		    // With signing enabled, a disconnected cloud service fails the request at once unless
		    // it is a LoginRequest.
		    if (!CloudApplication.cloudService.isConnected() && !(apiRequest instanceof LoginRequest)) {
		        apiRequest.fail(AppUtils.getString2(R.string.tip_server_unconnect));
		        return;
		    }
			// The same millisecond value is used for the ts header and inside the hash, so the
			// header and key stay consistent.
			final String ts = String.valueOf(new Date().getTime());
			User u = UserSession.currentUser;
			String key = "";
			// The key is the 32-character MD5 of the current user's token followed by ts, which
			// requires UserSession.currentUser to be set when signing is on.
			key = AppUtils.md5(u.getToken() + ts, 32);
			httpRequest.setHeader("ts", ts);
			httpRequest.setHeader("uid", u.getUid());
            httpRequest.setHeader("key", key);
		}
		if (apiRequest.isNeedsAuth()) {
		    // The locale header is added only for requests that report needing auth, independent
		    // of the signing headers above.
		    httpRequest.setHeader("locale", MessageHub.getLocale().toString());
		}
		
		try {
			HttpResponse httpResponse = null;
			// Only status 200 reaches handleResponse; any other status aborts the request and
			// passes the reason phrase to fail().
			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == 200) {
				handleResponse(httpResponse, apiRequest);
			} else {
				httpRequest.abort();
				if (httpResponse != null) {
					/**
					 * 服务器返回错误.
					 */
					apiRequest.fail(httpResponse.getStatusLine().getReasonPhrase());
				} else {
					apiRequest.fail("Invalid response.");
				}
			}
		} catch (Exception e) {
			// The stack trace is printed only when the exception has no message, since the log
			// line below would otherwise show just "null".
			if (e.getMessage()==null) e.printStackTrace();
			Logger.error(TAG, "[" + apiRequest.getRetryLimit() + "]Resp:" + e.getMessage());
			httpRequest.abort();
			// Every thrown exception, including one from parse() inside handleResponse, is
			// reported to the request as an unreachable server.
			apiRequest.onServerUnreachable();
		}
    }
	
	/**
	 * Sends the request like executeSync but without the ts query parameter or the connection
	 * check, and with different signing headers.
	 */
	public static void doTelecomRequest(BaseRequest2 apiRequest) {
		final String url = apiRequest.getUrl();
		if (url == null) {
			Logger.error(TAG, "Load url为空.");
			return;
		}

		HttpClient httpClient = getHttpClient();
		HttpRequestBase httpRequest;
		final String method = apiRequest.getHttpMethod();
		if("POST".equalsIgnoreCase(method)) {
			httpRequest = new HttpPost(url);
			if (apiRequest.buildParams() != null) {
		        ByteArrayEntity entityByte = new ByteArrayEntity(apiRequest.buildParams().getBytes());
		        entityByte.setContentType("application/octet-stream");
				((HttpPost)httpRequest).setEntity(entityByte);
			}
		} else if("GET".equalsIgnoreCase(method)) {
			httpRequest = new HttpGet(url);
		} else if("DELETE".equalsIgnoreCase(method)) {
			httpRequest = new HttpDelete(url);
		} else if("PUT".equalsIgnoreCase(method)) {
			httpRequest = new HttpPut(url);
			if (apiRequest.buildParams() != null) {
		        ByteArrayEntity entityByte = new ByteArrayEntity(apiRequest.buildParams().getBytes());
		        entityByte.setContentType("application/octet-stream");
		        ((HttpPut) httpRequest).setEntity(entityByte);
			}
		} else {
			httpRequest = new HttpGet(url);
		}
		
		Logger.debug(TAG, "[" + apiRequest.getRetryLimit() + "]Load " + method + " url:" + url);
		if (apiRequest.buildParams() != null) {
			Logger.debug(TAG, "API请求参数内容: " + apiRequest.buildParams());
		}
		// 如果必要，创建签名参数.
		if (apiRequest.isToastEnabled()) {
		    // Signing here sends ts and account headers, and the key is the MD5 of a fixed prefix
		    // plus ts instead of the user's token.
		    final String ts = String.valueOf(new Date().getTime());
			httpRequest.setHeader("ts", ts);
		    User u = UserSession.currentUser;
			httpRequest.setHeader("account", "telecom");
            httpRequest.setHeader("key", AppUtils.md5("telecomYOUR_APP_SECRET" + ts, 32));
		}
		
		try {
			HttpResponse httpResponse = null;
			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == 200) {
				handleResponse(httpResponse, apiRequest);
			} else {
				httpRequest.abort();
				if (httpResponse != null) {
					/**
					 * 服务器返回错误.
					 */
					apiRequest.fail(httpResponse.getStatusLine().getReasonPhrase());
				} else {
					apiRequest.fail("Invalid response.");
				}
			}
		} catch (Exception e) {
			if (e.getMessage()==null) e.printStackTrace();
			Logger.error(TAG, "[" + apiRequest.getRetryLimit() + "]Resp:" + e.getMessage());
			httpRequest.abort();
			apiRequest.onServerUnreachable();
		}
    }
	
	/**
	 * Chooses a handler by Content-Type: text and JSON are read as a string, HTML goes to
	 * parse(null), and anything else is stored as a file. It throws on I/O errors so that the
	 * caller routes them to onServerUnreachable.
	 */
	private static void handleResponse(HttpResponse response, BaseRequest2 apiRequest) throws Exception {

        final String dftEncoding = "utf-8";
        final String defaultContentType = "application/json";
        String charset = null;
        String contentType = defaultContentType;
        InputStream is = null;
        Header h = response.getFirstHeader("Content-Type");
        if (h != null) {
            contentType = h.getValue();
            // The charset is the text after the last "=", so "application/json; charset=GBK" gives
            // "GBK"; without a charset parameter it stays null and becomes utf-8 below.
            if (contentType != null && contentType.toLowerCase(MessageHub.getLocale()).contains("charset")) {
                charset = contentType.substring(contentType.lastIndexOf("=") + 1).trim();
            }
        }
        
        if (null == charset) {
            charset = dftEncoding;
        }
        is = response.getEntity().getContent();
        Logger.debug(TAG, "ContentType="+contentType);
        if (null == contentType){
        	Logger.error(TAG, "平台未返回contentType，无法解析");
        	return;
        } else if ((contentType.contains("text") || contentType.contains("/json")) && !contentType.contains("text/html")) {
            // This branch catches "text/plain" and "application/json" but not "text/html", which
            // is excluded and handled below.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, charset));
            StringBuffer buffer = new StringBuffer("");
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append("\n");
                buffer.append(line);
            }

            if (null != response.getEntity()) {
                response.getEntity().consumeContent();
            }
            // Every line is prefixed with "\n" and the first one is then removed, so "a\r\nb" is
            // returned as "a\nb" and an empty body as "".
            String respData = buffer.toString().replaceFirst("\n", "");
            Logger.debug(TAG, "[" + apiRequest.getRetryLimit() + "]Resp:" + respData);
            apiRequest.parse(respData);
        } else {
        	// An HTML body is never read, and parse receives null.
        	if (contentType.contains("text/html")){
        	    Logger.error(TAG, "[" + apiRequest.getRetryLimit() + "]Resp:返回内容为网页类型.");
        	    apiRequest.parse(null);
        	} else {
				// Adding one makes an unknown length of -1 into 0; the value is passed on to
				// saveDownload.
				long downSize = response.getEntity().getContentLength() + 1;
                String fileName = null;
                h = response.getFirstHeader("Content-Disposition");
                if (h != null) {
                    final String angleApostrophe = h.getValue();
                    if (angleApostrophe != null && angleApostrophe.toLowerCase(MessageHub.getLocale()).contains("filename")) {
                        // The file name is the text after the last "=", with one pair of
                        // surrounding double quotes removed, so filename="a.png" yields a.png.
                        fileName = angleApostrophe.substring(angleApostrophe.lastIndexOf("=") + 1).trim();
                        if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                            fileName = fileName
                                    .substring(1, fileName.length() - 1);
                        }
                    }
                } else {
                    // Without a Content-Disposition header the name is the last path segment of
                    // the request URL, query string included.
                    fileName = apiRequest.getUrl().substring(apiRequest.getUrl().lastIndexOf("/") + 1);
                }
                // The name is first cut down to its last path segment before stripImageExtension
                // is applied.
                fileName = AppUtils.stripImageExtension(baseFileName(fileName));
                // When isLoading() is set and the file is already stored under getPayload(),
                // nothing is downloaded and parse receives the same fileName JSON as a real
                // download.
                if (apiRequest.isLoading()
                        && FileUtil.fileExists(apiRequest.getPayload(), fileName)) {
                    Logger.debug(TAG, "["+apiRequest.getRetryLimit()+"]Resp:文件"+fileName+"存在无需下载.");
                    is.close();
                    String resp = "{\"fileName\":\""+fileName+"\"}";
                    apiRequest.parse(resp);
                    return;
                }
                if (fileName != null) {
                    // An error type of 0 saves through saveDownload after setting the request's
                    // file name; any other value writes the stream with writeInternalStream.
                    if (apiRequest.getErrorType()==0) {
                        apiRequest.setFileName(fileName);
                        FileUtil.saveDownload(downSize, is, apiRequest);
                    } else {
                        FileUtil.writeInternalStream(fileName, is);
                    }
                    String resp = "{\"fileName\":\""+fileName+"\"}";
                    apiRequest.parse(resp);
                    Logger.debug(TAG, "["+apiRequest.getRetryLimit()+"]Resp:文件"+fileName+"下载成功.");
                } else {
                	// A file response whose name ends up null is reported with fail() and parse is
                	// not called.
                	apiRequest.fail("HTTP响应为文件类型，但未返回文件名称.");
                	Logger.debug(TAG, "["+apiRequest.getRetryLimit()+"]Resp:HTTP响应为文件类型，但未返回文件名称.");
                }
            }            
        }
        is.close();
    }
	
	/**
	 * Returns the part after the last "/" or "\", trimmed, so "../x/y.txt" gives "y.txt"; empty
	 * results, "." and ".." give null.
	 */
	private static String baseFileName(String name) {
		if (name == null) {
			return null;
		}
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
			return null;
		}
		return base;
	}

	/**
	 * 带参请求.
	 * 
	 * @param storeRequest 带参请求.
	 */
	private static void doStorePost(StoreAutoLoginRequest storeRequest) {
		HttpClient httpClient = getHttpClient();
		String resp = null;
		HttpPost httpPost = new HttpPost(storeRequest.getUrl());
		UrlEncodedFormEntity uee = null;
		try {
			Logger.debug(TAG, "Acme mall url:" + storeRequest.getUrl());
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// A null parameter map sends an empty form body.
			Map<String, String> paramsMap = storeRequest.buildParams2();
			if (paramsMap != null) {
				for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
					nvps.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
			}
			// The parameters are form-encoded as UTF-8 key=value pairs.
			uee = new UrlEncodedFormEntity(nvps, "UTF-8");
			httpPost.setEntity(uee);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == 200) {
				// A status other than 200 leaves resp null, so parse below receives null instead
				// of an error callback.
				resp = readBody(httpResponse);
			} else {
				httpPost.abort();
			}
			Logger.debug(TAG, "Acme login resp: " + resp);
			
			storeRequest.parse(resp);
		} catch (Exception e) {
			e.printStackTrace();
			httpPost.abort();
			storeRequest.onServerUnreachable();
		}
	}

	/**
	 * Reads the whole entity as UTF-8, joins the lines with "\n" and then consumes the entity so
	 * its connection can return to the pool.
	 */
	private static String readBody(HttpResponse rsp)
			throws IllegalStateException, IOException {
		InputStream is = rsp.getEntity().getContent();

		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"utf-8"));
		StringBuffer buffer = new StringBuffer("");
		String line;
		while ((line = reader.readLine()) != null) {
			buffer.append("\n");
			buffer.append(line);
		}

		if (null != rsp.getEntity()) {
			rsp.getEntity().consumeContent();
		}

		// Removing the leading newline gives the same joining as handleResponse, so an empty body
		// yields "".
		return buffer.toString().replaceFirst("\n", "");
	}

	/**
	 * Http客户端.
	 * 
	 */
	private static class HttpClientHolder {

		/*
		 * 连接管理器.
		 */
		private static ClientConnectionManager connManager;
		/*
		 * Http参数.
		 */
		private static HttpParams params;
		/**
		 * Built once in the static block below, when HttpClientHolder is first used by
		 * getHttpClient().
		 */
		public static HttpClient client;

		static {
			// All requests share these parameters; because the pool total is 20, the per-route
			// limit of 400 never binds, and waiting more than 1000 ms for a free pooled connection
			// throws.
			params = new BasicHttpParams();

			// 连接协议 HTTP/1.1
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// 连接内容字符编码.
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// 使用 Expect: 100-continue
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(
							params,
							"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

			// 最大连接数.
			ConnManagerParams.setMaxTotalConnections(params, 20);
			// 每个路由的最大连接数.
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(400);
			// The connect and read timeouts come from the outer static fields: 10 seconds to
			// connect and 15 seconds between reads.
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
			// 连接管理器超时.
			ConnManagerParams.setTimeout(params, 1000);
			// 连接超时(到服务器的链路上)
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			// 读取超时时间.
			HttpConnectionParams.setSoTimeout(params, socketTimeout);

			//请求注册类型.
			SchemeRegistry schReg = new SchemeRegistry();
			//Http通信，请求端口.
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			//Https通讯，请求端口.
			schReg.register(new Scheme("https", SSLSocketFactory
            .getSocketFactory(), 443));

			//线程安全的连接管理器.
			connManager = new ThreadSafeClientConnManager(params, schReg);
			//默认http客户端.
			client = new DefaultHttpClient(connManager, params);
		}
	}

}
