/*
 * Offers device network checks, 4-byte big-endian int conversion, and HTTP file transfers built on
 * a length-prefixed framing. The upload methods send a 4-byte file length and then the raw file
 * bytes. post, postGetFile and update then read the reply in their own ways, and post and
 * postGetFile decode a JSON body that sits after a 4-byte length. The static myRate listener is
 * shared by every transfer and gets percentage callbacks, so setMyRate must run before a transfer
 * starts to see its progress. Results come back as int codes: 0 for success, negative values for
 * each failure kind.
 */
package com.smart.router.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.a.e;
import org.apache.http.entity.mime.g;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络相关参数检测
 *
 */
public class NetUtil {
	//计算进度的接口引用
	private static ProcessRateInterface myRate;

	/**
	 * 下载进度总接口
	 *
	 */
	public interface ProcessRateInterface {
		/**
		 * Receives a percentage, worked out as bytes sent or received times 100 divided by the
		 * expected total.
		 */
		public void setProcess(int process);
	}

	/**
	 * 检查wifi是否开启
	 * @param context
	 * @return
	 */
	public static boolean isWIFIActivate(Context context){
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return manager.isWifiEnabled();
	}
	/**
	 * 检查当前网络是否可用
	 *
	 * @param context
	 * @return
	 */

	public static boolean isNetAvailable(Context context) {
		NetworkInfo networkinfo = null;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// first.
		networkinfo = connectivity.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {
			return true;
		}
		return false;
	}


	/**
	 * Reads up to four bytes as a big-endian int, with the first byte shifted by 24:
	 * {0x00,0x00,0x01,0x02} gives 258. A shorter array fills the high bytes first.
	 */
	public static int byte2Int(byte[] b) {
		int i = 0;
		for (int j = 0; j < b.length; j++) {
			i += (b[j] & 0xFF) << 8 * (3 - j);
		}
		return i;
	}

	public static void changeWIFIStatus(Context context, boolean selectStatus){
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Passing true turns Wi-Fi on and false turns it off.
		manager.setWifiEnabled(selectStatus);
	}

	/**
	 * Inverse of byte2Int: 258 becomes {0,0,1,2}, the most significant byte first.
	 */
	public static byte[] int2Byte(int i) {
		byte[] b = new byte[4];
		for (int j = 0; j < b.length; j++) {
			b[j] = (byte) ((i >> (3 - j) * 8) & 0xff);
		}
		return b;
	}

	/**
	 * Uploads the file at path to urlString and returns 0 when the JSON reply has code "200". It
	 * returns -5 for a declared reply length outside 0 to 4095 and -4 for any other code or
	 * unparsable JSON. Connection and file IOExceptions propagate.
	 */
	public static int post(String urlString, String path) throws IOException{
		File plain = new File(path);
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST"); //设为POST，并开启输出以写入请求体
		conn.setRequestProperty("Content-Type", "text/html;charset=utf-8");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		FileInputStream fs = new FileInputStream(plain);
		//准备工具
		byte[] b = new byte[1024];
		int len;
		int currentSize = 0 ;
		// The cast to int bounds the usable file size, and this value is both the 4-byte header
		// and the divisor for progress.
		int allSize = (int) plain.length();
		try {
		// The length header must go out before any file bytes, because the receiver reads it
		// first.
		out.write(int2Byte(allSize),0,4);
		while((len = fs.read(b)) >= 0){
			DebugLog.i("tags", "======len=="+len);
			out.write(b,0,len);
			currentSize += len;

			if(myRate != null){
				// For example, 512 of 2048 bytes sent reports 25.
				myRate.setProcess(currentSize*100/allSize);
			}
		}
		out.flush();
		} catch (IOException ex) {
			// Disconnecting before rethrowing releases the connection, while the finally block
			// still closes the file stream.
			conn.disconnect();
			throw ex;
		} finally {
			fs.close();
		}
		InputStream in = conn.getInputStream(); //获取请求反馈
		byte[] rb = new byte[4];
		// These first four response bytes carry the length of the JSON body that follows.
		in.read(rb); //响应数据长度
		int ret = byte2Int(rb);
		if (ret < 0 || ret >= 4096) {
			in.close();
			out.close();
			return -5;
		}

		DebugLog.i("tags", "======conlen=="+ret);
		byte[] json = new byte[ret];
		if (ret <= 4096) {
			DebugLog.i("tags", "======conlen=="+ret);
			int totalReceived = 0, nread = 0;
			// One read may return fewer bytes than asked, so the loop keeps filling from the
			// offset until ret bytes arrive or the stream ends.
			while ((nread = in.read(json, totalReceived, ret - totalReceived)) != -1) {
				DebugLog.i("tags", "=======data=="+(nread));
				totalReceived += nread;
				if (totalReceived == ret) {
					break;
				}
			}
		} else {
			return -5;

		}
		in.close();
		out.close();
		String ss = new String(json, "utf-8");
		DebugLog.i("tags", "======json=="+ss);
		try {
			JSONObject jsonobj = new JSONObject(ss);
			if(jsonobj.has("code")&&jsonobj.getString("code").equals("200")){
				return 0;
			}
			else {
				return -4;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return -4;
		}

	}


	/**
	 * SneakyThrows lets checked exceptions such as JSONException, or the IOException from
	 * EntityUtils, escape without being declared.
	 */
	@SneakyThrows
	public static int post(String path, String urlString,Context mContext){
		boolean ret = false;
		HttpClient client = new DefaultHttpClient();
		try {
		client.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		Log.i("tags", "=====start ==0=====");
		HttpPost post = new HttpPost(urlString);
		File file = new File(path);

		g reqEntity = new g();
		// The file is attached under the form name "userfile".
		reqEntity.a("userfile", new e(file));

		post.setEntity(reqEntity);

		Log.i("tags", "=====0=====" + post.getRequestLine());

		HttpResponse response = null;
		Log.i("tags", "=====1=====");
		try {
			response = client.execute(post);
			Log.i("tags", "=====2=====");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.i("tags", "=====3=====");
			// A ClientProtocolException maps to -2 and other IOExceptions to -1, while a non-200
			// status or a code other than "200" gives -4.
			return -2;
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("tags", "=====4=====");
			return -1;
		}
		HttpEntity resEntity;
		resEntity = response.getEntity();
		Log.i("tags", "====5=====");

		int stateCode = response.getStatusLine().getStatusCode();
		Log.i("tags", "ret==200?=" + (stateCode == 200));
		if (stateCode == 200) {
			Log.i("tags", "resEntity==null?=" + (resEntity == null));
			String json = EntityUtils.toString(resEntity, "utf-8");
			JSONObject jsonobj = new JSONObject(json);
			if(jsonobj.has("code")&&jsonobj.getString("code").equals("200")){
				ret = true;
			}
		}
		return ret?0:-4;
		} finally {
			// Shutting down the connection manager here also covers the early returns above.
			client.getConnectionManager().shutdown();
		}
	}



	/**
	 * Downloads a zip file and checks it against an MD5 given in the response. The response holds
	 * a 4-byte value that is only logged, a 4-byte JSON length, the JSON itself, a 4-byte expected
	 * file size and then the file bytes.
	 */
	public static int postGetFile(String path, String urlServer, Context mContext) {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        DebugLog.i("tags", "===========urlServer===" + urlServer);
        HttpGet httpRes = new HttpGet(urlServer);
		HttpResponse response = null;


		// The scheme from SecurityUtil must be registered before execute so that the request uses
		// it.
		httpclient.getConnectionManager()
                .getSchemeRegistry()
                .register(SecurityUtil.getCerSchemem(mContext.getApplicationContext()));
		try {
			response = httpclient.execute(httpRes);
			int code = response.getStatusLine().getStatusCode();
			DebugLog.i("tags", "===========code===" + code);

			if (HttpStatus.SC_OK == code) {

				HttpEntity resEntity = response.getEntity();
				InputStream is = resEntity.getContent();
				try {
					byte[] b = new byte[4];
					is.read(b);

					DebugLog.i("tags", "=========clen===" + byte2Int(b));

					is.read(b);
					int len = byte2Int(b);

					DebugLog.i("tags", "=========clen===" + len);
					// -5 guards the JSON buffer allocation. Codes: -2 for a non-OK status, -3 for
					// missing JSON fields or any non-IO exception, -1 for an IOException while
					// reading, -4 for an MD5 mismatch.
					if (len < 0 || len >= 4096) {
						return -5;

					}


					byte[] json = new byte[len];
					int totalReceived = 0, nread = 0;
					while ((nread = is.read(json, totalReceived, len
							- totalReceived)) != -1) {
						DebugLog.i("tags", "=======data==" + (nread));
						totalReceived += nread;
						if (totalReceived == len) {
							break;
						}
					}

					String str = new String(json, "utf-8");
					DebugLog.i("tags", "=========msg===" + str);
					JSONObject jsonobj = new JSONObject(str);
					// The success code here is "0", not the "200" that the upload methods expect.
					if (jsonobj.has("code")
							&& jsonobj.getString("code").equals("0")
							&& jsonobj.has("md5Value")) {
						String md5 = jsonobj.getString("md5Value");
						File f = new File(ZipUtils.path + "/.Melvetra/backdata/");
						if (!f.exists()) {
							f.mkdirs();
						}
						File file = new File(ZipUtils.path + "/.Melvetra/backdata/SmartDevices.zip");
						if (!file.exists()) {
							file.createNewFile();
						} else {
							// Deleting and recreating the file makes the download start from an
							// empty file.
							file.delete();
							file.createNewFile();
						}
						is.read(b);
						// This size only scales progress, and the len > 0 check below prevents
						// division by zero.
						len = byte2Int(b);

						DebugLog.i("tags", "=========clen===" + len);
						FileOutputStream fs = new FileOutputStream(file);
						try {
						//准备工具
						byte[] b1 = new byte[1024];
						int len1;
						int currnt =0;
						// Everything left in the stream after the header is written to the zip
						// file.
						while((len1 = is.read(b1)) >= 0){
							DebugLog.i("tags", "=========clen===" +currnt);
							fs.write(b1,0,len1);
							currnt += len1;
							if(myRate != null && len > 0){
								myRate.setProcess((currnt*100/len));
							}
						}
						fs.flush();
						} finally {
							fs.close();
						}

						String fmd5 = Md5Util.getFileMD5(file);

						DebugLog.i("tags", "=========md5===" + fmd5);

						if (fmd5.equals(md5)) {
							return 0;
						} else {
							if (file.exists()) {
								// A file that fails the MD5 check is removed, so only verified
								// downloads stay on disk.
								file.delete();
							}
							return -4;
						}
					} else {
						return -3;
					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("Log", "error==" + e);
					return -1;
				}
			} else {
				return -2;

			}
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		} finally {
			// 关闭连接
			httpclient.getConnectionManager().shutdown();
		}


	}

    /**
     * Replaces the single shared listener, so concurrent transfers all report to whichever
     * listener was set last.
     */
    public static void setMyRate(ProcessRateInterface myRate) {
        NetUtil.myRate = myRate;
    }

    /**
     * Uses the same length-prefixed upload as post, but prints each response line and returns an
     * empty string whenever it completes without an exception.
     */
    public static String update(String path, String uploadPath) throws IOException {
		// 封装将要上传的数据
		File plain = new File(uploadPath);

		DebugLog.i("tags", "=========urlstring====="+path);
		URL uploadUrl = new URL(path);
		HttpURLConnection httpConnection = (HttpURLConnection) uploadUrl.openConnection();
		httpConnection.setRequestMethod("POST"); //设为POST，并开启输出以写入请求体
		httpConnection.setRequestProperty("Content-Type", "text/html;charset=utf-8");
		httpConnection.setDoOutput(true);
		FileInputStream fs = new FileInputStream(plain);
		try {
		//准备工具
		byte[] b = new byte[1024];
		int len;
		OutputStream out = httpConnection.getOutputStream();
		out.write(int2Byte((int) plain.length()),0,4);
		while((len = fs.read(b)) != -1){
			System.out.println(len + " >>> " + b.length);
			out.write(b,0,len);
		}
		out.flush();
		} catch (IOException ex) {
			httpConnection.disconnect();
			throw ex;
		} finally {
			fs.close();
		}
		InputStream in = httpConnection.getInputStream(); //获取请求反馈
		// The reply is read as UTF-8 lines and only printed, so nothing from it affects the return
		// value.
		BufferedReader bin = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String strLines;
		try {
		while ((strLines = bin.readLine()) != null) {
			System.out.println("返回结果：" + strLines);
		}
		} finally {
			bin.close();
		}
		return "";
	}

}
