/*
 * Base Volley request that sends a JSON string body and turns the reply into a parsed JSONParser
 * object. Reply bytes are gunzipped when they start with the GZIP marker, joined into one string
 * and fed to the parser. The parser itself is then delivered to the BaseCallback. Caching is off,
 * and each request allows one retry with a 10-second timeout.
 */
package com.torsazo.itv.http.request;

import com.ctc.melvetra.itv.http.request.BaseRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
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

@SuppressWarnings("rawtypes")
public abstract class MyFamilyBaseRequest<T> extends Request<T> {

	private final BaseCallback<T> callback;
	private final String params;
	private final JSONParser parser;

	private static final int SOCKET_TIMEOUT = 10000;

	public MyFamilyBaseRequest(int method, String url, String params,
			JSONParser parser, BaseCallback<T> callback) {
		// Volley gets a null error listener because both success and error go through callback,
		// which therefore must not be null.
		super(method, url, null);
		this.callback = callback;
		this.params = params;
		this.parser = parser;
		String message = "request params:";
		message += StringUtils.isEmpty(params) ? url : params;
		AppLog.error(MyFamilyBaseRequest.class, message);
		AppLog.error(MyFamilyBaseRequest.class, "request url:" + url);
		setShouldCache(false);

	}

	@Override
	public RetryPolicy getRetryPolicy() {
		RetryPolicy policy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		return policy;

	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "application/json");
		return headers;
	}

	@Override
	protected void deliverResponse(T response) {
		callback.onResponse(response);

	}

	@Override
	public void deliverError(VolleyError error) {
		callback.onErrorResponse(error);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// With empty params Volley's default body is used; otherwise params is encoded with the
		// platform default charset.
		return StringUtils.isEmpty(params) ? super.getBody() : params.getBytes();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		final String result = getRealString(response.data);
		AppLog.error(BaseRequest.class, "result:" + result);
		final T data = parseNetworkResponseDelegate(result);
		final Cache.Entry entry = HttpHeaderParser
				.parseCacheHeaders(response);
		return Response.success(data, entry);
	}

	

	private T parseNetworkResponseDelegate(String response) {
		parser.parse(response);
		// The parser instance is the result, so T must be a type that the parser object satisfies.
		return (T)parser;
	}
	
	private int getShort(byte[] data){
		// Here & binds before |, so bytes 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b; a negative
		// first byte sign-extends and never matches.
		return (data[0] << 8) | data[1] & 0xff;
	}
	
	private String getRealString(byte[] data){
		// 0x1f8b 为 GZIP 数据的起始标记
		boolean encode = getShort(new byte[]{data[0],data[1]}) == 0x1f8b;
		StringBuilder sb = new StringBuilder();
		try{
			InputStream is = new ByteArrayInputStream(data);
			if (encode) {
				//先解GZIP
				is = new GZIPInputStream(is);
			}
			// Lines are appended without separators, so line breaks in the reply are lost. If
			// reading fails, whatever was read so far is returned and still parsed. The body needs
			// at least two bytes for the marker check.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is),1000);
			String line = reader.readLine();
			while(line != null){
				sb.append(line);
				line = reader.readLine();
			}
			is.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return sb.toString();
	}

}
