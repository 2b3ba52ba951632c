/*
 * Looks up the devices for a brand and device type on the server, then fetches and downloads the
 * first device's SDK files before reporting the selection to OnSelectEquipListener. operation()
 * starts a thread that runs selectEquip: getDevice, then getSDK, then downloadSDK, with each
 * request checked by checkResult. Responses are kept in fields (equipModel, sdkModel, devices,
 * deviceId) that later steps and the final callback read. Download outcomes arrive on the Handler,
 * while all other outcomes are reported from the worker thread.
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.smart.interfaces.IEASelectEquip;
import com.smart.interfaces.OnSelectEquipListener;
import com.smart.model.ResEAGetEquipModel;
import com.smart.model.ResEAGetEquipTypeModel;
import com.smart.model.ResEAGetSDKModel;
import com.smart.operation.Operation;
import com.smart.operation.download.DownloadInfo;
import com.smart.operation.download.MultiThreadDownloader;
import com.smart.operation.request.BrandDeviceTypeRequest;
import com.smart.operation.request.DeviceRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EquipSelectTask implements IEASelectEquip, Operation {
	int brandId, deviceType, deviceId;
	private static final String TAG = EquipSelectTask.class.getSimpleName();
	ResEAGetEquipModel equipModel;
	ResEAGetSDKModel sdkModel;
	String result;
	Context context;
	Operation request;
	OnSelectEquipListener listener;
	List<ResEAGetEquipModel.Device> devices;
	ResEAGetEquipTypeModel.DeviceType equipType;
	boolean tokenInvalid = false;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the task, so the
	 * task must be created on a Looper thread. Download results are delivered there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// all SDK files downloaded
			case 272:
				if (listener != null) {
					listener.selectEquipSuccess(brandId, deviceType, deviceId,
							devices, equipType);
				}
				break;

			// SDK download failed
			case 273:
				if (listener != null) {
					listener.reqSelectEquipFailure();
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public Object operation() {
		return startAsync();
	}

	public EquipSelectTask(Context context, OnSelectEquipListener listener,
			int brandId, int deviceType,
			ResEAGetEquipTypeModel.DeviceType equipType) {
		this.context = context;
		this.listener = listener;
		this.brandId = brandId;
		this.deviceType = deviceType;
		this.equipType = equipType;
	}

	@Override
	public boolean getDevice(int brandId, int deviceType) {
		Log.i("trace", TAG + " get device start brandId = "
				+ brandId + " deviceType = " + deviceType);
		request = new BrandDeviceTypeRequest(brandId, deviceType);
		Object o = request.operation();
		if (o instanceof String) {
			result = (String) o;
			Log.i("trace", TAG + " get device result : " + result);
			if (StringUtils.isBlank(result)) {
				return false;
			}
			Gson gson = new GsonBuilder().create();
			equipModel = gson.fromJson(result, ResEAGetEquipModel.class);

			// Overwritten by each parsed response, so it reflects only the latest request when
			// checkResult reads it.
			tokenInvalid = ResUrlResultCheck.isTokenError(equipModel);

			return ResUrlResultCheck.isSuccess(equipModel);
		}

		return false;
	}

	@Override
	public boolean getSDK(int deviceId) {
		Log.i("trace", TAG + " get sdk start deviceId = "
				+ deviceId);
		request = new DeviceRequest(deviceId);
		Object o = request.operation();
		if (o instanceof String) {
			result = (String) o;
			Log.i("trace", TAG + " get sdk result : " + result);
			if (StringUtils.isBlank(result)) {
				return false;
			}

			Gson gson = new GsonBuilder().create();
			sdkModel = gson.fromJson(result, ResEAGetSDKModel.class);

			tokenInvalid = ResUrlResultCheck.isTokenError(sdkModel);

			return ResUrlResultCheck.isSuccess(sdkModel);
		}

		return false;
	}

	@Override
	public boolean checkSDK(String path) {
		return false;
	}

	@Override
	public boolean downloadSDK(ResEAGetSDKModel sdkModel) {
		// buildDownloadTasks never returns null. An empty list, from no model or no downloads,
		// counts as immediate success and returns true.
		List<DownloadInfo> infos = buildDownloadTasks(sdkModel);
		if (infos != null && infos.size() == 0) {
			if (listener != null) {
				listener.selectEquipSuccess(brandId, deviceType, deviceId,
						devices, equipType);
			}
			return true;
		}

		// Three worker threads fetch the files and the result is posted to handler, so false here
		// means the outcome is still pending, not that it failed.
		MultiThreadDownloader downloader = new MultiThreadDownloader(context, 3,
				infos, handler);
		downloader.startIdleThreads();
		return false;

	}

	public String startAsync() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Only JSON parse errors are turned into a failure callback here.
				try {
					selectEquip();
				} catch (JsonParseException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.reqSelectEquipFailure();
					}
				}
			}
		};
		thread.start();
		return null;
	}

	public void selectEquip() {
		if (checkResult(getDevice(brandId, deviceType))) {
			return;
		}
		// This is reached only after getDevice succeeded, so equipModel has been parsed.
		List<ResEAGetEquipModel.Device> device = equipModel.device;

		if (device == null || device.size() == 0) {
			if (listener != null) {
				listener.reqSelectEquipFailure();
			}
			return;
		}
		ResEAGetEquipModel.Device d = null;
		// The first device in the list is the one whose SDK is fetched, though the whole list is
		// passed on to the listener.
		d = device.get(0);
		deviceId = d.deviceId;

		devices = device;
		onDevicesLoaded(devices);

		if (checkResult(getSDK(deviceId))) {
			return;
		}
		// brand 2 (yingshi) needs no SDK download
		if (brandId != 2) {
			downloadSDK(sdkModel);
		} else if (listener != null) {
			listener.selectEquipSuccess(this.brandId, this.deviceType,
					this.deviceId, this.devices, this.equipType);
		}

	}

	/**
	 * Returns true when selection must stop. A token error is reported in preference to a plain
	 * failure, even when success is true.
	 */
	public boolean checkResult(boolean success) {
		if (tokenInvalid) {
			if (listener != null) {
				listener.tokenError();
			}
			return true;
		}
		if (!success) {
			if (listener != null) {
				listener.reqSelectEquipFailure();
			}
			return true;
		}
		return false;
	}

	/**
	 * Each SDK entry becomes one DownloadInfo saved under the app files directory in jar/<brand
	 * key>/. For example, brand 6 gives the files directory plus "/jar/saida/". The brand key is
	 * also set as the info key.
	 */
	private List<DownloadInfo> buildDownloadTasks(ResEAGetSDKModel sdkModel) {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();

		if (sdkModel != null) {
			if (sdkModel.sdkDownload == null) {
				return infos;
			}
			if (sdkModel.sdkDownload.size() == 0) {
				return infos;
			}
			List<ResEAGetSDKModel.SdkDownload> downloads = sdkModel.sdkDownload;
			for (int i = 0; i < downloads.size(); i++) {
				DownloadInfo info = new DownloadInfo();
				ResEAGetSDKModel.SdkDownload sd = downloads.get(i);
				String url = sd.fileUrl;
				String fileName = sd.fileName;
				long fileSize = sd.fileSize;
				String key = getBrandDir(brandId);
				String version = sd.versionNbr;
				info.setUrl(url);
				info.setFileName(fileName);
				info.setPath(this.context.getFilesDir().getAbsolutePath()
						+ "/jar/" + key + "/");
				info.setFileLength(fileSize);
				info.setKey(key);
				info.setSdkVersion(version);
				infos.add(info);
			}

		}
		return infos;
	}

	/**
	 * Does nothing here. It runs on the worker thread with the full device list before the SDK
	 * request, so an override can act on the list.
	 */
	public void onDevicesLoaded(List<ResEAGetEquipModel.Device> devices) {
	}

	private String getBrandDir(int brandId) {
		String key = "";

		// Brands 1 and 10 share one directory. Ids without a case, such as 8, yield an empty key.
		switch (brandId) {
		case 1:
		case 10:
			key = "bolian";
			break;
		case 2:
			key = "yingshi";
			break;
		case 3:
			key = "lecheng";
			break;
		case 4:
			key = "dahua";
			break;
		case 5:
			key = "landing";
			break;
		case 6:
			key = "saida";
			break;
		case 7:
			key = "qingguo";
			break;
		case 9:
			key = "haier";
			break;

		default:
			break;
		}

		return key;
	}
}
