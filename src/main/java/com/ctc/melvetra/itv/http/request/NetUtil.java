/*
 * Two blocking HTTP helpers on HttpURLConnection that return the response body as one string.
 * execute posts the params and reads a gzip-aware reply, returning null on any non-200 status or
 * IOException. executeGet appends the params to the URL as a query and returns an empty string on
 * failure. Both get their connection from getConnection, which goes direct on WiFi or when no
 * system proxy is set, and through the default HTTP proxy otherwise.
 */
package com.ctc.melvetra.itv.http.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class NetUtil {

	public static String execute(Context context, String params, String url) {
		// A null url falls back to the default URL stored in shared preferences.
		String strURL = url == null ? SharedPreferManager.getAppDataInfo(C.str.DEFAULT_URL_KEY) : url;
		HttpURLConnection con = null;
		try {
			con = getConnection(strURL, context);
			if (con == null)
				return null;
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setInstanceFollowRedirects(true);

			con.setRequestProperty("Charset", "UTF-8");

			con.setRequestProperty("Content-Type", "application/x-javascript");
			con.setRequestProperty("Accept-Encoding", "gzip,deflate");
			con.setReadTimeout(20000);
			con.setConnectTimeout(15000);
			con.connect();

			// Null params sends a POST with no body.
			if (params != null) {
				OutputStream out = con.getOutputStream();
				OutputStreamWriter owriter = new OutputStreamWriter(out);
				BufferedWriter bwriter = new BufferedWriter(owriter);
				// OutputStreamWriter uses the platform default charset, whatever the Charset
				// header says.
				char[] bufferWriter = params.toCharArray();
				bwriter.write(bufferWriter, 0, bufferWriter.length);
				bwriter.flush();
				bwriter.close();
			}
			// Any status other than 200 falls through to return null, just as an IOException does,
			// so callers cannot tell the two apart.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String contentEncoding = con.getHeaderField("Content-Encoding");
				InputStream in;
				boolean _isCgzip = false;
				// Unlike BaseRequest, gzip is detected here from the Content-Encoding header, not
				// from the leading bytes.
				if (StringUtils.isNotEmpty(contentEncoding) && contentEncoding.contains("gzip")) {
					_isCgzip = true;
				}
				if (_isCgzip) {
					in = new GZIPInputStream(con.getInputStream());
				} else {
					in = con.getInputStream();
				}
				StringBuilder res = new StringBuilder();
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(in), 1000);
					String line = "";
					line = br.readLine();
					// Lines are joined without line endings.
					while (line != null) {
						res.append(line);
						line = br.readLine();
					}
				} finally {
					in.close();
				}
				return res.toString();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
		return null;
	}

	public static String executeGet(Context context, String params, String url) {
		// Params are appended as given, with no encoding; null params yields "?null".
		String strURL = url + "?" + params;

		AppLog.error("http get ", "url:" + strURL);
		HttpURLConnection con = null;
		StringBuilder builder = new StringBuilder();
		try {
			con = getConnection(strURL, context);
			if (con == null)
				return null;
			con.setReadTimeout(20000);
			con.setConnectTimeout(15000);
			con.connect();

			// A non-200 status or an IOException both return "" rather than null.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				try {
					while (true) {
						String line = reader.readLine();
						if (line == null)
							break;
						builder.append(line);
					}
				} finally {
					reader.close();
				}
			}
		} catch (IOException e) {
			AppLog.error("netUtil", e.toString());
		} finally {
			if (con != null)
				con.disconnect();
		}
		return builder.toString();
	}

	private static HttpURLConnection getConnection(String url, Context context) throws IOException {
		HttpURLConnection con;
		URL u = new URL(url);

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		// Use the system's default proxy unless on WiFi or no proxy is set
		if (info != null && ConnectivityManager.TYPE_WIFI == info.getType()) {
			// On WiFi the connection always goes direct.
			con = (HttpURLConnection) u.openConnection();
		} else if (Proxy.getDefaultHost() == null) {
			// With no default proxy host set, the connection also goes direct.
			con = (HttpURLConnection) u.openConnection();
		} else {
			// Otherwise the request is routed through the system default proxy host and port.
			java.net.Proxy detProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(),
					Proxy.getDefaultPort()));
			con = (HttpURLConnection) u.openConnection(detProxy);
		}
		return con;
	}
}
