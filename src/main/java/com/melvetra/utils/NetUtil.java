package com.melvetra.utils;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.melvetra.bean.SecurityUtil;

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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
	private static ProcessRateInterface myRate;

	public interface ProcessRateInterface {
		void setProcess(int rate);
	}

	public static void changeWIFIStatus(Context context, boolean isActive) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(isActive);
	}

	public static boolean isWIFIActivate(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.isWifiEnabled();
	}

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isAvailable());
	}

	public static boolean checkCurrentWifi(Context context) {
		String wifiname = new WifiHelper(context).getConnectedSsid();
		if (!TextUtils.isEmpty(AppConfig.wifiSsid)
				&& !TextUtils.isEmpty(wifiname)
				&& wifiname.equals(AppConfig.wifiSsid)) {
			return true;
		} else {
			return false;
		}
	}

	public static int post(String urlstring, String file) throws IOException {
		File f = new File(file);
		int conlen = 0;
		URL url = new URL(urlstring);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/html;charset=utf-8");
		conn.setDoOutput(true);
		try {

		OutputStream os = conn.getOutputStream();

		InputStream is = new FileInputStream(f);
		byte[] bs = new byte[1024];
		int len, clen = 0;
		int con_len = (int) f.length();
		// 先写入4字节的文件长度
		os.write(int2Byte(con_len), 0, 4);
		while ((len = is.read(bs)) >= 0) {
			Log.i("tags", "======len==" + len);
			os.write(bs, 0, len);
			clen += len;
			if (myRate != null) {
				myRate.setProcess(clen*100 / con_len);
			}
		}
		os.flush();
		is.close();
		InputStream ins = conn.getInputStream();
		byte[] rsp_clen = new byte[4];
		conlen = 0;
		ins.read(rsp_clen);
		int con_len_rsp = byte2Int(rsp_clen);
		if (con_len_rsp >= 4096) {// 4k
			return -5;// 超过最大记录限制
		}
		Log.i("tags", "======conlen==" + con_len_rsp);
		byte[] data = new byte[con_len_rsp];
		clen = 0;
		if (con_len_rsp <= 4096) {// 4k
			Log.i("tags", "======conlen==" + con_len_rsp);
			while ((len = ins.read(data, clen, con_len_rsp - clen)) != -1) {
				Log.i("tags", "=======data==" + len);
				clen += len;
				if (clen == con_len_rsp) {
					break;
				}
			}
			ins.close();
			os.close();
			String json = new String(data, "utf-8");
			Log.i("tags", "======json==" + json);
			try {
				JSONObject object = new JSONObject(json);
				if (object.has("code")) {
					if (object.getString("code").equals("200")) {
						conlen = 0;
					} else {
						conlen = -4;
					}
				} else {
					conlen = -4;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				conlen = -4;
			}
		} else {
			conlen = -5;// 超过最大记录限制
		}
		return conlen;
		} finally {
			conn.disconnect();
		}
	}

	public static void setMyRate(ProcessRateInterface r) {
		myRate = r;
	}

	public static String update(String urlstring, String file)
			throws IOException {
		File f = new File(file);
		Log.i("tags", "=========urlstring=====" + urlstring);
		URL url = new URL(urlstring);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/html;charset=utf-8");
		conn.setDoOutput(true);
		InputStream is = new FileInputStream(f);
		OutputStream os = conn.getOutputStream();
		os.write(int2Byte((int) f.length()), 0, 4);
		byte[] bs = new byte[1024];
		int len = 0;
		while ((len = is.read(bs)) != -1) {
			System.out.println(len + " >>> " + bs.length);
			os.write(bs, 0, len);
		}
		os.flush();
		is.close();

		InputStream ins = conn.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(ins,
				"UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			System.out.println("返回结果：" + line);
		}
		reader.close();

		return "";
	}

	public static int post(String file, String url, Context context) {
		int clen = 0;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpResponse response;
			HttpEntity resEntity;
			Log.i("tags", "=====start ==0=====");
			HttpPost httppost = new HttpPost(url);
			File f = new File(file);
			MultipartEntity requestEntity = new MultipartEntity();
			FileBody fileBody = new FileBody(f);
			requestEntity.addPart("userfile", fileBody);
			httppost.setEntity(requestEntity);
			Log.i("tags", "=====0=====" + httppost.getRequestLine());
			Log.i("tags", "=====1=====");

			try {
				response = httpclient.execute(httppost);
				Log.i("tags", "=====2=====");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.i("tags", "=====3=====");
				return -2;
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("tags", "=====4=====");
				return -1;
			}

			resEntity = response.getEntity();
			Log.i("tags", "====5=====");
			int ret = response.getStatusLine().getStatusCode();// 返回码
			Log.i("tags","ret==200?=" +(ret == HttpStatus.SC_OK));
			if (ret == HttpStatus.SC_OK) {
				Log.i("tags", "resEntity==null?=" + (resEntity == null));
				String result = EntityUtils.toString(resEntity, "utf-8");
				JSONObject object = new JSONObject(result);
				if (object.has("code")) {
					String upcode = object.getString("code");
					if (upcode.equals("200")) {// 上传成功
						clen = 0;
					} else {
						clen = -4;// 上传失败
					}
				} else {
					clen = -4;// 上传失败
				}
			} else {
				clen = -4;// 上传失败
			}

		} catch (Throwable e) {
			// 异常原样抛出，不做包装
			throw NetUtil.<RuntimeException>sneakyThrow(e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return clen;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/*
	 * 从服务器下载文件并校验MD5
	 */
	public static int postGetFile(String file, String urlServer,Context context) {
		int ret = -3;
		DefaultHttpClient client = new DefaultHttpClient();// 管理http连接
		HttpGet get = null;
		HttpResponse response = null;
		int clen = 0;
		Log.i("tags", "===========urlServer===" + urlServer);

		get = new HttpGet(urlServer);
		client.getConnectionManager().getSchemeRegistry().register(SecurityUtil.getCerSchemem(context.getApplicationContext()));
		try {
			response = client.execute(get);// 获取请求状态
			int code = response.getStatusLine().getStatusCode();
			Log.i("tags", "===========code===" + code);
			if (HttpStatus.SC_OK == code) {
				InputStream is = response.getEntity().getContent();// 获取返回的文件流
				try {
					byte[] clen_type = new byte[4];
					is.read(clen_type);
					int clen_int = byte2Int(clen_type);
					Log.i("tags", "=========clen===" + clen_int);
					is.read(clen_type);
					clen_int = byte2Int(clen_type);
					Log.i("tags", "=========clen===" + clen_int);
					if (clen_int >= 4096) {// 4k
						ret = -5;// 超过长度限制
						return ret;
					}
					byte[] data = new byte[clen_int];
					clen = 0;
					int len;
					while ((len = is.read(data, clen, clen_int - clen)) != -1) {
						clen += len;
						Log.i("tags", "=======data==" + len);
						if (clen == clen_int) {
							break;
						}
					}
					String msg = new String(data, "utf-8");
					Log.i("tags", "=========msg===" + msg);
					JSONObject object = new JSONObject(msg);
					if (object.has("code")) {
						String upcode = object.getString("code");
						if (upcode.equals("0")) {
							if (object.has("md5Value")) {
								String md5 = object.getString("md5Value");
								File ddir = new File(ZipUtils.path
										+ "/.Melvetra/backdata/");
								if (!ddir.exists()) {
									ddir.mkdirs();
								}
								File f = new File(ZipUtils.path
										+ "/.Melvetra/backdata/SmartDevices.zip");
								if (!f.exists()) {
									f.createNewFile();
								} else {
									f.delete();
									f.createNewFile();
								}
								is.read(clen_type);
								clen_int = byte2Int(clen_type);
								Log.i("tags", "=========clen===" + clen_int);

								FileOutputStream fos = new FileOutputStream(f);
								try {
								// 读取文件数据
								byte[] bs = new byte[1024];
								int len_ota = 0;
								clen = 0;
								while ((len_ota = is.read(bs)) >= 0) {
									Log.i("tags", "=========clen===" + clen);
									fos.write(bs, 0, len_ota);
									clen += len_ota;
									if (myRate != null && clen_int > 0) {
										myRate.setProcess((int) (clen * 100L / clen_int));
									}
								}
								fos.flush();
								} finally {
									fos.close();
								}
								String newMd5 = FileUtils.getMd5(f);
								Log.i("tags", "=========md5===" + newMd5);
								if (newMd5.equals(md5)) {
									ret = 0;// 下载成功
								} else {
									ret = -4;// MD5错误
									if(f.exists()){
										f.delete();
									}
								}
							}
						} else {
							return -3;
						}

					}
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("Log", "error==" + e);
					ret = -1;// 连接失败
				}
			} else {
				ret = -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -3;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return ret;
	}

	public static byte[] int2Byte(int n) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (n >> (24 - i * 8) & 0xFF);
		}
		return b;
	}

	public static int byte2Int(byte[] b) {
		int ret = 0;
		for (int i = 0; i < b.length; i++) {
			ret += (b[i] & 0xFF) << ((3 - i) * 8);
		}
		return ret;
	}
}
