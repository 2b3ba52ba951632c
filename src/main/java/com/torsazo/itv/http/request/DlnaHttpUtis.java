/*
 * Runs one blocking HTTP request with Apache HttpClient and hands the response to the caller's
 * ResponseHandler. Each call builds its own DefaultHttpClient and shuts its connection manager
 * down afterwards, so no connections carry over between calls. Failures are not thrown; they are
 * reported through AppData.errMsg and the optional OnUpnpListener.
 */
package com.torsazo.itv.http.request;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.listener.OnUpnpListener;
import com.torsazo.itv.widget.AppLog;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DlnaHttpUtis {

	public static final int POST = 2;
	public static final int GET = 1;

	public static void execute(final String url, final int mehtod,
			final List<Header> headers, final String entity,
			final ResponseHandler<String> responseHandler,
			OnUpnpListener onDlna) {

		final HttpClient client = new DefaultHttpClient();
		try {
			HttpRequestBase request = null;
			HttpParams httpParams = null;
			// Only the value POST selects a POST; every other value, including 0, sends a GET.
			// Expect-continue is turned off on the GET path only.
			if (mehtod == POST) {
				request = new HttpPost(url);
				final HttpPost post = (HttpPost) request;
				httpParams = post.getParams();
				post.setEntity(new StringEntity(entity));
				if (headers != null && headers.size() > 0) {
					final int size = headers.size();
					for (int i = 0; i < size; i++) {
						post.addHeader(headers.get(i));
					}
				}

			} else {
				request = new HttpGet(url);
				final HttpGet get = (HttpGet) request;

				httpParams = get.getParams();
				httpParams.setBooleanParameter(
						CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

				if (headers != null && headers.size() > 0) {
					final int size = headers.size();
					for (int i = 0; i < size; i++) {
						get.addHeader(headers.get(i));
					}
				}
			}

			// Connect and read timeouts are both 20000 ms, set on the request's own parameters.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			if(mehtod == POST){
				client.execute((HttpPost)request, responseHandler);
			}else{
				client.execute((HttpGet)request,responseHandler);
			}
			AppLog.error("dlnahttp", "request over");

		} catch (Exception e) {
			// Any exception ends here, including one thrown by the response handler, and is
			// reported with error code -1 and a busy-network message; the listener may be null.
			AppData.errMsg="网络繁忙，请稍后重试";
			if (onDlna != null)
				onDlna.onDLNAGetError(-1, "网络繁忙，请稍后重试");
			AppLog.error("dlnahttp", e.toString());
		} finally {
			client.getConnectionManager().shutdown();
		}

	}

}
