/*
 * Downloads an update APK on a background thread and shows progress in notification 101. It checks
 * that the APK carries this app's package name and signatures, then opens the system installer and
 * exits the process. onStartCommand derives the file name and save directory and starts
 * DownloadRunnable, which calls downloadFile and reports to the main-thread handler with message 0
 * for success or 1 for failure. The downloading flag makes repeated start commands no-ops while
 * set and decides which failure feedback appears.
 */
package com.garrevan.lib.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.garrevan.lib.R;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.NetworkUtil2;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateService extends Service {

	private String downloadUrl;// 下载链接地址
	private NotificationManager notificationManager;// 通知管理器
	private NotificationCompat.Builder notificationBuilder; // 通知栏建造者
	private String saveDir;// 安装包保存目录
	private String fileName;// 文件名
	private String appName;// 应用名
	/**
	 * Set by downloadFile once a non-404 response arrives; cleared by the handler when it
	 * processes message 0 or 1.
	 */
	private boolean downloading = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:// 正常下载完毕
					downloading = false;

					Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
					installAPKIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// The path is rebuilt from saveDir and fileName, which must match where
					// downloadFile wrote the bytes.
					File apkFile = new File(saveDir, fileName);
					installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					installAPKIntent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
							? FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", apkFile) : Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
					startActivity(installAPKIntent);

					stopSelf();
					// System.exit(0) ends the whole process right after the installer activity is
					// started.
					System.exit(0);
					break;
				case 1:
					// downloading is false when the failure came before a response was accepted,
					// such as a bad URL, a timeout or a 404, so the toast points at the network or
					// server. After streaming began, a toast appears only when getForce() is 1.
					if (!downloading) {
						if (!NetworkUtil2.isNetworkAvailable(UpdateService.this)) {
							AppUtils.showToast(R.string.tip_network_unavailable);
						} else {
							AppUtils.showToast(R.string.tip_server_unconnect);
						}
					} else {
						if (AppState.appVersion.getForce() == 1) {
							AppUtils.showToast(R.string.tip_app_download_fail);
						}
					}
					MessageHub.sendMessageId(1033);

					downloading = false;
					break;
				default:
					// Any other message code just stops the service.
					stopSelf();
					break;
			}
		}

	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a download is flagged is ignored; START_NOT_STICKY keeps the system from
		// restarting the service after it is killed.
		if (downloading) {
			return START_NOT_STICKY;
		}

		downloadUrl = intent.getStringExtra("update_url");
		Logger.info("UpdateService", "url:" + downloadUrl);

		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(
					getPackageName(), 1);
			appName = packageManager.getApplicationLabel(info.applicationInfo)
					.toString();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if (null != downloadUrl && downloadUrl.contains(".apk")) {
			int position = downloadUrl.lastIndexOf("/") + 1;
			int endPosition = downloadUrl.indexOf(".apk") + 4;
			fileName = downloadUrl.substring(position, endPosition);
			Logger.info("UpdateService", "fileName:" + fileName);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) { // 判断外部存储是否可用
				saveDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath();// 外部存储根目录
			} else {
				// openFileOutput also writes into this directory, so as long as the storage state
				// doesn't change before the download, saveDir is the file's real location in both
				// branches.
				saveDir = getFilesDir().getAbsolutePath();// 应用私有文件目录
			}

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationBuilder = new NotificationCompat.Builder(this);
			// The bar starts indeterminate; downloadFile switches it to a 0 to 100 bar.
			notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
					.setAutoCancel(false).setProgress(0, 0, true)
					.setContentTitle(getString(R.string.app_download_update, appName))
					.setContentText(getString(R.string.app_download_update, appName));

			Thread thread = new Thread(new DownloadRunnable(), "UpdateService");
			thread.start();
		} else {
			AppUtils.showToast(this, R.string.illegal_app_addr);
			Logger.error("UpdateService", "illegal app url:" + downloadUrl);
		}
		return START_NOT_STICKY;
	}

	private long downloadFile(String urlStr) throws Exception {
		HttpURLConnection conn = null;
		FileOutputStream outStream = null;
		InputStream is = null;
		long total = 0;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);// 设置超时间为10秒
			conn.setReadTimeout(20000);
			// contentLength is -1 when the server sends no length, which keeps rate at 0 so the
			// bar never advances.
			int contentLength = conn.getContentLength();
			int code = conn.getResponseCode();
			// Only 404 fails before downloading is set; every other status code sets the flag
			// first.
			if (code == 404) {
				// 服务器连接失败
				throw new Exception("fail!");
			}

			downloading = true;
			is = conn.getInputStream();
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 判断外部存储是否可用
				File file = new File(saveDir, fileName);
				// The file is created if missing, then truncated by the non-append stream.
				if (!file.exists())
					file.createNewFile();
				outStream = new FileOutputStream(file, false);

			} else {
				outStream = openFileOutput(fileName, Context.MODE_PRIVATE);// 保存到应用私有目录
			}

			byte[] buf = new byte[2048];
			int length = -1;
			int lastRate = 0;
			while ((length = is.read(buf)) > 0) {
				outStream.write(buf, 0, length);
				total += length;
				// total is a long, so total * 100 cannot overflow. Example: 10000 bytes in full
				// 2048-byte reads give rates 20, 40, 61, 81, 100, and only 20, 40 and 100 are
				// multiples of 4 and update the notification.
				int rate = contentLength > 0 ? (int) (total * 100 / contentLength) : 0;
				// 进度每变化 4% 刷新一次通知
				if (lastRate != rate) {
					if (rate % 4 == 0) {
						notificationBuilder
								.setProgress(100, rate, false)
								.setContentText(
										getString(R.string.app_download_progress, rate));
						notificationManager.notify(101,
								notificationBuilder.build());
					}
					lastRate = rate;
				}
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (outStream != null) {
				outStream.close();
			}
		}
		return total;
	}

	private class DownloadRunnable implements Runnable {

		@Override
		public void run() {
			try {
				long fileSize = downloadFile(downloadUrl);
				Logger.info("UpdateService", "" + fileSize / 1024);

				// A zero-byte download is reported to the handler as a failure.
				if (fileSize <= 0) {
					throw new Exception("fail!");
				}
				if (fileSize > 0) {
					File apkFile = new File(saveDir, fileName);
					// An APK that fails the package and signature check is deleted and handled
					// like a failed download.
					if (!matchesInstalledSignature(apkFile)) {
						apkFile.delete();
						throw new Exception("fail!");
					}
					Message message = handler.obtainMessage();
					message.what = 0;
					handler.sendMessage(message);

					notificationManager.cancel(101);
				}
			} catch (Exception e) {
				// Only failures after the response was accepted get a tappable notification.
				// Tapping it restarts this service with the same URL, and FLAG_ONE_SHOT lets that
				// PendingIntent fire once.
				if (downloading) {
					// 点击通知重新下载
					Intent intentToService = new Intent(UpdateService.this,
							UpdateService.class);
					intentToService.putExtra("update_url", downloadUrl);
					PendingIntent pendingIntent = PendingIntent.getService(
							UpdateService.this, 0, intentToService,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
					notificationBuilder
							.setContentText(getString(R.string.app_download_fail))
							.setContentIntent(pendingIntent)
							.setProgress(0, 0, true).setAutoCancel(true);
					notificationManager.notify(101,
							notificationBuilder.build());
				}
				// Message 1 is sent on every failure, whether or not the notification was changed.
				Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns true only when the archive parses and carries this app's package name. Its signature
	 * array must also equal the installed package's, element by element in the same order.
	 */
	private boolean matchesInstalledSignature(File apkFile) {
		PackageManager packageManager = getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo ownInfo = packageManager.getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			return ownInfo.signatures != null
					&& Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
