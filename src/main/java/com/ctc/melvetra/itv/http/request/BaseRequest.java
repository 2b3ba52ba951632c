/*
 * Base for Volley requests that post an optional string body with fixed headers and hand the reply
 * to a JSONParser. The response bytes are turned into one string, gunzipped first when they begin
 * with the gzip magic bytes. That string fills the parser, and the parser object itself is
 * delivered as T. Caching is off, and getHeaders must run before parseNetworkResponse, because it
 * sets the start time used to log the elapsed time.
 */
package com.ctc.melvetra.itv.http.request;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ctc.melvetra.itv.http.callback.BaseCallback;
import com.ctc.melvetra.itv.http.json.JSONParser;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class BaseRequest<T> extends Request<T> {
	/**
	 * Initial timeout in milliseconds for each attempt.
	 */
	private static final int SOCKET_TIMEOUT = 10000; // 10 seconds

	private final BaseCallback<T> callback;
	private final JSONParser parser;
	private final String params;
	/**
	 * Set in getHeaders and read in parseNetworkResponse; until getHeaders runs it is 0, so the
	 * logged cost would be the whole epoch time.
	 */
	private long startTime;

	public BaseRequest(int method, String url, String params, JSONParser parser, BaseCallback<T> callback) {
		super(method, url, null);
		this.callback = callback;
		this.params = params;
		this.parser = parser;
		AppLog.error(BaseRequest.class, "request url:" + url);
		AppLog.error(BaseRequest.class, "request params:" + (StringUtils.isEmpty(params) ? url : params));
		setShouldCache(false);
		// Volley adds timeout times multiplier after each failed attempt, so with 1.0 the timeout
		// doubles: 10 s, then 20 s, 40 s and 80 s over the 3 retries.
		setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 3, 1.0F));
	}

	public byte[] getBody() throws AuthFailureError {
		// An empty params string falls back to Volley's default body; otherwise the string is
		// encoded with the platform default charset.
		return StringUtils.isEmpty(this.params) ? super.getBody() : params.getBytes();
	}

	@SuppressWarnings("unchecked")
	private T parseNetworkResponseDelegate(String response) {
		parser.parse(response);
		return (T) parser;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		long uploadTime = System.currentTimeMillis() - startTime;
		AppLog.info(BaseRequest.class, "result costtime:" + uploadTime);
		AppLog.error(BaseRequest.class, "result code:" + response.statusCode);
		AppLog.error(BaseRequest.class, "result header:" + response.headers.toString());
		AppLog.error(BaseRequest.class, "result body length:" + response.data.length);
		String jsonString = getRealString(response.data);
		AppLog.error(BaseRequest.class, "result:" + jsonString);
		// Cache headers are parsed even though caching is disabled in the constructor.
		return Response.success(parseNetworkResponseDelegate(jsonString), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		return super.getRetryPolicy();
	}

	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "application/x-javascript");
		headers.put("Accept-Encoding", "gzip,deflate");
		// Volley reads the headers while building the HTTP call, so timing starts just before the
		// request goes out.
		startTime = System.currentTimeMillis();
		return headers;
	}

	@Override
	public void deliverError(VolleyError error) {
		// With no callback, errors and results are dropped silently.
		if (callback != null) {
			callback.onErrorResponse(error);
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (callback != null) {
			callback.onResponse(response);
		}
	}

	private String getRealString(byte[] reader) {
		byte[] head = new byte[2];
		// Data shorter than 2 bytes leaves head as zeros, so it is never treated as gzip.
		if (reader.length >= 2) {
			head[0] = (reader)[0];
			head[1] = (reader)[1];
		}
		int contentEncoding = getShort(head);
		boolean _isCgzip = false;
		// 0x1f8b is the gzip magic number
		if (contentEncoding == 0x1f8b) {
			_isCgzip = true;
		}
		StringBuilder res = new StringBuilder();
		InputStream in = null;
		BufferedReader br;
		try {
			in = new ByteArrayInputStream(reader);
			if (_isCgzip) {
				in = new GZIPInputStream(in);
			}
			br = new BufferedReader(new InputStreamReader(in), 1000);
			String line = "";
			line = br.readLine();
			// readLine strips line endings, so the lines are joined with no separators.
			while (line != null) {
				res.append(line);
				line = br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res.toString();
	}

	private int getShort(byte[] head) {
		// Only the second byte is masked, so a first byte of 0x80 or more gives a negative value,
		// which can never match 0x1f8b.
		return (head[0] << 8) | (head[1] & 0xFF);
	}
}
