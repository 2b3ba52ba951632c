/*
 * IntentService that downloads the file named by the "updateUrl" extra on its worker thread and
 * shows percentage progress in a notification. It then asks the system to open the file as an
 * Android package for installation. The file goes into the app cache directory under the last path
 * segment of the URL. The notification manager and builder are fields set at the start of
 * onHandleIntent and then used by updateProgress, so updateProgress may only run after that setup.
 * On an exception the notification is cancelled and any partial file deleted, and the streams are
 * closed in every case.
 */
package com.smart.router.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ctc.itv.melvetra.R;
import com.smart.router.utils.DebugLog;
import com.smart.router.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务
 */
public class DownloadService extends IntentService {

	private NotificationManager notificationManager;// 通知管理
	private NotificationCompat.Builder notificationBuilder;// 通知构建起

	public DownloadService() {
		super("DownloadService");
	}

	/**
	 * 更新进度
	 * 
	 * @param progress
	 */
	private void updateProgress(int progress) {
		notificationBuilder.setContentText(getString(
				R.string.download_progress, progress)).setProgress(100,
				progress, false);
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(0, notificationBuilder.build());
	}

	@Override
	public void onCreate() {
		DebugLog.i("tags", "=======================create service=====");
		Log.e("ddd", "ffffffffffffffff");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DebugLog.i("tags", "========================onHandler=====");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 先构建一个通知
		notificationBuilder = new NotificationCompat.Builder(this);
		final String appName = getString(getApplicationInfo().labelRes);
		final int appIcon = getApplicationInfo().icon;
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setContentTitle(appName).setSmallIcon(appIcon);
		// 获取传过来的链接
		String updateUrl = intent.getStringExtra("updateUrl");
		FileOutputStream output = null;
		InputStream input = null;
		File apkFile = null;

		try {
			// 准备下载
			URL url = new URL(updateUrl);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			// Ten-second connect and read timeouts. Identity encoding asks the server not to
			// compress, so the reported content length matches the bytes actually read.
			conn.setConnectTimeout(1000 * 10);
			conn.setReadTimeout(1000 * 10);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			// 得到文件长度，实时去改变通知的信息
			long fileLength = conn.getContentLength();
			// getContentLength returns -1 when the server sends no length; fileLength is then not
			// positive and progress stays 0 for the whole download.
			long bytesCopied = 0;
			int progress = 0, lastProgress = 0;
			// 获取输入流，准备下载文件
			input = conn.getInputStream();
			// 创建好要下载后的文件的存放地址apk
			File cacheDir = StorageUtils.getCacheDirectory(this);
			Log.e("000", cacheDir.toString());
			// Keeps everything after the last '/', so a URL ending in /files/app.apk saves as
			// app.apk.
			String filename = updateUrl.substring(updateUrl.lastIndexOf("/") + 1, updateUrl.length());
			apkFile = new File(cacheDir, filename);
			// 创建输出流
			output = new FileOutputStream(apkFile);

			// 缓冲区
			byte[] buffer = new byte[1024 * 10];
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1) {
				bytesCopied += bytesRead;
				// 从输入流读出多少字节，就向输出流写入多少字节
				output.write(buffer, 0, bytesRead);
				// 进度变化时才更新通知，以减少更新的频率
				progress = fileLength > 0 ? (int) ((bytesCopied * 100L) / fileLength) : 0;
				if (progress != lastProgress) {
					updateProgress(progress);
				}
				lastProgress = progress;
			}
			// 下载完毕，安装apk交给系统安装程序
			Intent intent2 = new Intent(Intent.ACTION_VIEW);
			// Needed because the activity is started from a service, not from an activity context.
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// From Android 7.0 file URIs cannot be handed to other apps, so a FileProvider content
			// URI with authority package name plus ".fileprovider" is used; that provider must be
			// declared in the manifest and cover the cache directory.
			Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile) : Uri.fromFile(apkFile);
			// Grants the installer read access to the content URI.
			intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent2.setDataAndType(apkUri, "" +"application/vnd.android.package-archive");
			startActivity(intent2);
			Log.e("tags", "download apk file");
			notificationManager.cancel(0);
			// 停止更新
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(DownloadService.class.getSimpleName(),
					"download apk file error", e);
			// apkFile is non-null only if the failure happened after the output file was chosen,
			// so a partially written download is removed.
			notificationManager.cancel(0);
			if (apkFile != null) {
				apkFile.delete();
			}
		} finally {
			// Runs on success and failure alike, closing output before input.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
