package com.calvanix.task;

import android.content.Context;

import com.calvanix.db.CloudDownloadDbHelper;
import com.calvanix.db.HomeDownloadDbHelper;
import com.calvanix.db.HomeUpLoadDbHelper;
import com.calvanix.db.TransferDbHelper;
import com.calvanix.db.UploadDbHelper;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.ECloudService;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.SdkContext;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.gateway.netapi.GatewayDownloadService;
import com.cn21.sdk.gateway.netapi.GatewayUploadService;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.impl.GatewayDownloadServiceAgent;
import com.cn21.sdk.gateway.netapi.impl.GatewayUploadServiceAgent;
import com.melvetra.http.ecloud.ECloudTask.FileActionType;
import com.melvetra.utils.SharePrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 一次手机与云空间、家庭存储之间的传输，在自己的线程里跑：上传手机文件（PhoneUpLoad 到家庭存储，EcloudUploadFile 到
 * 云空间），或下载到手机（HOMETOPHONEDOWN 从家庭存储，EcloudDown2PHONE 从云空间）。进度和结果写进传输记录；
 * 进行中的服务按记录键登记，传输列表凭它暂停。
 */
public class TransferTask implements Runnable {
	private static final Map<String, ECloudService<?>> running = new HashMap<String, ECloudService<?>>();

	private final FileActionType action;
	private final String key;
	private final File file;
	private final String parentId;
	private final String remoteId;
	private final long size;
	private final long offset;
	private final OutputStream out;
	private final Session session;
	private final DeviceInfo gateway;
	private int percent;

	/** 把手机文件上传到家庭存储的 parentId 文件夹（网关上传任务 taskId）。 */
	public TransferTask(String parentId, String taskId, File file, DeviceInfo gateway, int type, FileActionType action) {
		this(action, file.getAbsolutePath(), file, parentId, taskId, file.length(), 0, null, null, gateway);
	}

	/** 把手机文件上传到云空间的 parentId 文件夹。 */
	public TransferTask(String fileId, String parentId, File file, Session session, int type, FileActionType action) {
		this(action, file.getAbsolutePath(), file, parentId, fileId, file.length(), 0, null, session, null);
	}

	/** 从 offset 起把文件 id（家庭存储为完整路径）下载到 out。 */
	public TransferTask(String fileName, long fileSize, String parentId, long offset, String id, OutputStream out,
			Session session, int type, FileActionType action) {
		this(action, id, null, parentId, id, fileSize, offset, out, session, null);
	}

	private TransferTask(FileActionType action, String key, File file, String parentId, String remoteId, long size,
			long offset, OutputStream out, Session session, DeviceInfo gateway) {
		this.action = action;
		this.key = key;
		this.file = file;
		this.parentId = parentId;
		this.remoteId = remoteId;
		this.size = size;
		this.offset = offset;
		this.out = out;
		this.session = session;
		this.gateway = gateway;
	}

	/** 记录键对应的进行中的服务，没有时为 null。 */
	public static synchronized ECloudService<?> serviceOf(String key) {
		return key == null ? null : running.get(key);
	}

	private static synchronized void register(String key, ECloudService<?> service) {
		if (service == null) {
			running.remove(key);
		} else {
			running.put(key, service);
		}
	}

	@Override
	public void run() {
		Context context = SdkContext.mContext;
		TransferDbHelper records = records(context);
		try {
			switch (action) {
			case PhoneUpLoad: {
				GatewayUploadService service = new GatewayUploadServiceAgent(gateway != null ? gateway.serverHost
						: SharePrefUtils.getString("udpPath", ""));
				register(key, service);
				service.uploadFile(parentId, file, file.getName(), md5(file), new GatewayUploadService.GatewayUploadObserver() {
					public void onPreparing(GatewayUploadService uploadService) {
					}

					public void onCommitFile(GatewayUploadService uploadService) {
					}

					public void onProgress(GatewayUploadService uploadService, long bytes) {
						progress(records, bytes);
					}
				});
				break;
			}
			case EcloudUploadFile: {
				UploadService service = ECloudServiceFactory.get().createUploadService(session);
				register(key, service);
				service.uploadFile(file.getName(), file, md5(file), Long.valueOf(parentId), null, 0,
						new UploadService.UploadObserver() {
							public void onProgress(UploadService uploadService, long bytes) {
								progress(records, bytes);
							}

							public void onCommitFile(UploadService uploadService) {
							}
						});
				break;
			}
			case HOMETOPHONEDOWN: {
				GatewayDownloadService service = new GatewayDownloadServiceAgent(SharePrefUtils.getString("udpPath", ""));
				register(key, service);
				service.download(remoteId, offset, 0, out, new GatewayDownloadService.GatewayDownloadObserver() {
					public void onConnected(GatewayDownloadService downloadService) {
					}

					public void onProgress(GatewayDownloadService downloadService, long total, long bytes) {
						progress(records, offset + bytes);
					}
				});
				break;
			}
			case EcloudDown2PHONE: {
				DownloadService service = ECloudServiceFactory.get().createDownloadService(session);
				register(key, service);
				service.download(Long.parseLong(remoteId), offset, 0, out, new DownloadService.DownloadObserver() {
					public void onConnected(DownloadService downloadService) {
					}

					public void onProgress(DownloadService downloadService, long bytes, long total) {
						progress(records, bytes);
					}
				});
				break;
			}
			default:
				return;
			}
			records.progress(key, 100, 2);
		} catch (Exception e) {
			records.progress(key, percent, 1);
		} finally {
			register(key, null);
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void progress(TransferDbHelper records, long bytes) {
		percent = size <= 0 ? 0 : (int) Math.min(100, bytes * 100 / size);
		records.progress(key, percent, 0);
	}

	private TransferDbHelper records(Context context) {
		switch (action) {
		case PhoneUpLoad:
			return HomeUpLoadDbHelper.getInstance(context);
		case EcloudUploadFile:
			return UploadDbHelper.getInstance(context);
		case HOMETOPHONEDOWN:
			return HomeDownloadDbHelper.getInstance(context);
		default:
			return CloudDownloadDbHelper.getInstance(context);
		}
	}

	static String md5(File file) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					digest.update(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
