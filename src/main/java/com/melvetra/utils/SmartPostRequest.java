/*
 * HTTP helpers. Post sends form fields through Apache DefaultHttpClient and reports its outcome as
 * string codes in a map. getDownloadFile chains getInputStreamFormUrl and writeToSDfromInput, and
 * removes the target file when either step fails. getDownloadFile1 downloads over its own
 * HttpURLConnection. requestGETUrl reads a whole response body through readStream.
 */
package com.melvetra.utils;

import android.os.Environment;
import android.util.Log;

import com.melvetra.content.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class SmartPostRequest {

	/**
	 * Returned "result" values: "0" success, "-3" non-200 status (with "statusCode"), "-4" null
	 * parameter map, "-5" exception. "info" is present only when a 200 response carried a body.
	 */
	public static Map<String, String> Post(String url, Map<String, String> mapParam) {
		Map<String, String> map = new HashMap<String, String>();

		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		// 10 s each for connecting and for waiting on socket data.
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

		HttpPost httpget = new HttpPost(url);
		List pair = new ArrayList();

		if (mapParam != null) {
			for (Iterator iter = mapParam.keySet().iterator(); iter.hasNext();) {
				// Through String.valueOf, a null value is sent as the text "null" instead of being
				// skipped.
				String name = new StringBuilder(String.valueOf((String) iter
						.next())).toString();
				String value = new StringBuilder(String.valueOf((String) mapParam
						.get(name))).toString();
				pair.add(new BasicNameValuePair(name, value));
			}
			Log.i(Constant.log, "pair=" + pair.toString());
			try {
				httpget.setEntity(new UrlEncodedFormEntity(pair, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				Log.e(Constant.log, "exception===UnsupportedEncodingException");
				map.put("result", "-5");
				return map;
			}
			Log.i(Constant.log, "posturl=" + httpget.getURI().toString());
			try {
				HttpResponse response = client.execute(httpget);
				int res = response.getStatusLine().getStatusCode();
				Log.i(Constant.log, "getStatusCode=" + response.getStatusLine().toString());

				if (res == 200) {
					HttpEntity entity = response.getEntity();
					// A 200 response without an entity falls through to result "0" with no "info"
					// key.
					if (entity != null) {
						String info = EntityUtils.toString(entity);
						Log.i(Constant.log, "info==" + info);
						map.put("info", info);
					} else {
						Log.e(Constant.log, "response!=200");
					}

				} else {
					Log.e(Constant.log, "res==" + res);
					map.put("result", "-3");
					map.put("statusCode", "" + res);
					return map;
				}
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				Log.e(Constant.log, "exception===ClientProtocolException");
				map.put("result", "-5");
				return map;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(Constant.log, "exception===IOException");
				map.put("result", "-5");
				return map;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(Constant.log, "exception===Exception");
				map.put("result", "-5");
				return map;
			} finally {
				// Also runs on the returns inside this try, so the connection manager is shut down
				// on the -3 and -5 paths too.
				client.getConnectionManager().shutdown();
			}

		} else {
			Log.e(Constant.log, "map==null");
			// No request is made. An empty but non-null map still sends a POST with an empty form.
			map.put("result", "-4");
			return map;
		}
		map.put("result", "0");
		return map;
	}


	/**
	 * Returns 0 on success and -1 otherwise.
	 */
	public static int getDownloadFile(String path, String filePath, String fileName) {
		InputStream inputStreamFormUrl = null;
		File writeToSDfromInput = null;
		int result = -1;

		Log.i("dawn", "download file path = " + filePath + " name = " +fileName);

		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Plain concatenation, so filePath must end with a separator: "/sdcard/dl/" + "a.apk"
		// works, but "/sdcard/dl" gives "/sdcard/dla.apk".
		File downloadFile = new File(filePath + fileName);

		// Leaves an empty file in place before the download, so a stale copy never survives.
		if (!downloadFile.exists()) {
			try {
				downloadFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				downloadFile.delete();
				downloadFile.createNewFile();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		inputStreamFormUrl = getInputStreamFormUrl(path);
		// An unreachable or invalid URL leaves no file behind.
		if (inputStreamFormUrl == null) {
			if (downloadFile.exists()) {
				downloadFile.delete();
			}
		} else {
			writeToSDfromInput = writeToSDfromInput(filePath, fileName, inputStreamFormUrl);
			try {
				inputStreamFormUrl.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed write also deletes the partial file, so on failure nothing remains.
			if (writeToSDfromInput == null) {
				if (downloadFile.exists()) {
					downloadFile.delete();
				}
			} else {
				result = 0;
			}
		}

		return result;
	}
	
	/**
	 * Returns false when external storage is not mounted or on a malformed URL or I/O error. No
	 * HTTP status check is made, so an error response throws from getInputStream and ends up as
	 * false.
	 */
	public static boolean getDownloadFile1(String path, String filePath, String fileName) {  
		URL url = null;
		try {
			Log.i("dawn", fileName + " download file start");
	        // 检查外部存储是否可用
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
	            url = new URL(path);  
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
	            conn.setConnectTimeout(5000);  
	            conn.setDefaultUseCaches(false);  
	            conn.setRequestMethod("GET");  
	            conn.connect();  
	            int len = conn.getContentLength();  
	            System.out.println("-------------流大小：" + len);  
	            InputStream is = conn.getInputStream();  
	            FileOutputStream fos = null;
	            try {

	            File file1 = new File(filePath);  
	            if (!file1.exists()) {  
	                // mkdir creates only the last path level; if the parent is missing, opening
	                // the file fails and false is returned.
	                file1.mkdir();  
	            }  
	            // Unlike getDownloadFile, the two-argument File constructor adds the separator
	            // itself.
	            File file = new File(filePath, fileName);  
	            fos = new FileOutputStream(file);  
	            byte[] b = new byte[2048];  
	            int count = 0; 
	            int size = 0;
	            while ((size = is.read(b)) > 0) {
	                fos.write(b, 0,size);
	                count += size;
	            }  
				Log.i("dawn", "download file finish");
	            } finally {
	                // The nested finally still closes the input stream when closing the file
	                // stream throws.
	                try {
	                    if (fos != null) {
	                        fos.close();
	                    }
	                } finally {
	                    is.close();
	                }
	            }
	            return true;
	        }  
	    } catch (MalformedURLException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
		return false;
	}
	
	/**
	 * Returns null on a malformed URL or a connection error. When a stream is returned, the caller
	 * must close it.
	 */
	public static InputStream getInputStreamFormUrl(String urlStr) {
		
		URL url;
		InputStream inputStream = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConnection = null;
			urlConnection = (HttpURLConnection) url.openConnection();
			
			inputStream = urlConnection.getInputStream();
			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		return inputStream;
	}
	
	/**
	 * Reads until end of stream and closes the given stream itself, so callers must not use it
	 * afterwards.
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}

		outStream.close();
		inputStream.close();
		return outStream.toByteArray();
	}
	
	/**
	 * Returns null for any status other than 200. Connection and read errors propagate to the
	 * caller. The body is decoded as UTF-8.
	 */
	public static String requestGETUrl(String url) throws IOException {
		String result = null;
		HttpURLConnection conn;

		URL getUrl = new URL(url);
		conn = (HttpURLConnection) getUrl.openConnection();
		conn.setConnectTimeout(5000);
		conn.connect();

		if (conn.getResponseCode() == 200) {
			byte[] urlByte = readStream(conn.getInputStream());
			result = new String(urlByte, "UTF-8");
		}
		conn.disconnect();
		return result;
	}
	
	/**
	 * Leaves the input stream open; getDownloadFile closes it afterwards. The path is joined by
	 * plain concatenation, as in getDownloadFile.
	 */
	public static File writeToSDfromInput(String sdPath,String targetFile, InputStream inputStream) {
		File file = new File(sdPath+targetFile);
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			
			byte buffer[] = new byte[4 * 1024];
			int len;
			while ((len = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A null return is what makes getDownloadFile delete the file and report failure.
			file = null;
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}  finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		return file;
	}
}
