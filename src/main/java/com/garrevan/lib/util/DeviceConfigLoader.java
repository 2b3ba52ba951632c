/*
 * Manages device configuration zip archives kept in Constants.cloudWindowDir. It checks whether an
 * extracted folder still matches its archive and extracts when it does not. Re-extraction goes
 * into a "_bak" folder that then replaces the old folder. After extraction it rewrites the script
 * path in index.html and loads i18n resources and config through the service-package
 * DeviceConfigLoader. checkConfigChanged compares a local archive MD5 with the given one and
 * requests a new download on mismatch. unzipDeviceConfig reports its outcome through finishLoad,
 * which sets the DeviceType flags.
 */
package com.garrevan.lib.util;

import com.garrevan.lib.domain.DeviceType;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.service.I18nResources;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DeviceConfigLoader {

	private static final String TAG = "h";

	/**
	 * The archive counts as already extracted when its entry count is no greater than the file
	 * count of cloudWindowDir/path. For example, 12 entries against 12 files gives true, while 13
	 * against 12 logs and gives false. A missing archive returns false without logging, and a
	 * corrupt or unreadable one also ends in false.
	 */
	public static boolean checkZip(String path, String zipName) {
		File cloudFile = new File(Constants.cloudWindowDir + File.separator
				+ zipName);
		if (!cloudFile.exists()) {
			return false;
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(cloudFile);
			long zipSize = zipFile.size();
			long fileCount = FileUtil.countFiles(new File(
					Constants.cloudWindowDir + File.separator + path), true);
			if (zipSize <= fileCount) {
				return true;
			}
		} catch (ZipException e) {
			Logger.error(TAG, "zip文件已损坏，或不是zip文件");
		} catch (IOException e) {
			Logger.error(TAG, "读取zip文件出错");
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Logger.error(TAG, "文件夹中的文件个数与压缩包中的文件数不同，需要重新解压");
		return false;
	}
	
	/**
	 * Deletes plain files in the work directory whose names start with folder but differ from
	 * zipName. With folder "abc" and zipName "abc_2.zip", a file "abc_1.zip" is removed.
	 * Directories are skipped.
	 */
	private static void deleteOldVersions(String folder, String zipName){
		File workDir = new File(Constants.cloudWindowDir);
		File[] files = workDir.listFiles();
		if(files != null){
			for(File file : files){
				if(file.isFile() && file.getName().startsWith(folder) && !file.getName().equals(zipName)){
					Logger.info(TAG, "delete old version zip:"+file.getName());
					file.delete();
				}
			}
		}	
	}

	/**
	 * Returns true as soon as the background extraction starts, so config may not yet be loaded
	 * when this returns. Extraction errors are only logged.
	 */
	public static boolean loadZipConfig(final String zipName, final String folder,
			final String modelId) {
		deleteOldVersions(folder,zipName);
		File cloudFile = new File(Constants.cloudWindowDir + File.separator
				+ zipName);
		if (!cloudFile.exists()) {
			return false;
		}
		if (checkZip(folder, zipName)) {
			I18nResources.loadResources(modelId,folder);
			com.garrevan.lib.service.DeviceConfigLoader.loadConfig(modelId,folder);
			return true;
		} else {
			boolean exist = FileUtil.fileExists("", zipName);
			if (exist) {
				Thread unzipThread = new Thread("UnzipThread") {

					@Override
					public void run() {
						try {
							// Extracting into "_bak" first means the old folder is deleted only
							// after extraction has succeeded.
							ZipExtractor.unzipFile(Constants.cloudWindowDir+ File.separator + zipName, Constants.cloudWindowDir
											+ File.separator	+ folder + "_bak");
							Logger.info(TAG, "解压完成。");
							FileUtil.deleteCachedFile("", folder);
							Logger.info(TAG, "删除原文件。");
							FileUtil.renameFile("", folder+ "_bak", folder);
							Logger.info(TAG, "移动文件。");
							String content = FileUtil.readTextFile(folder,
									"index.html");
							if (content != null) {
								// Turns the absolute script path into a relative one so it
								// resolves inside the extracted folder.
								content = content
										.replace(
												"/js/machtalk_ws_sdk.js",
												"js/machtalk_ws_sdk.js");
								FileUtil.writeTextFile(folder, "index.html",
										content);
							}
							I18nResources.loadResources(modelId,folder);
							com.garrevan.lib.service.DeviceConfigLoader.loadConfig(modelId,folder);
							Logger.info(TAG, "设备配置压缩包解压完成！");
						} catch (IOException e) {
							Logger.error(TAG, e.getMessage());
						}
					}

				};
				unzipThread.start();
				return true;
			} else {
				return false;
			}
		}
	}

	public void loadDeviceList(ArrayList<DeviceType> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		CloudCommands.requestDeviceTypes(list);
	}

	public static void finishLoad(DeviceType deviceType, boolean success) {
		if (success) {
			I18nResources.loadResources(deviceType.getModelId(), deviceType.getFolder());
			com.garrevan.lib.service.DeviceConfigLoader.loadConfig(deviceType.getModelId(),deviceType.getFolder());
			deviceType.setLoadFinish(true);
		}else {
			deviceType.setCheckDetail(false);
			deviceType.setLoading(false);
		}
	}

	/**
	 * A local MD5 of null, or any difference from md5, triggers a new request for this device
	 * type.
	 */
	public static void checkConfigChanged(DeviceType deviceType, String md5) {
		File file = new File(Constants.cloudWindowDir + File.separator
				+ deviceType.getZipFileName());
		String oldMd5 = AppUtils.fileMd5(file);
		if (oldMd5 != null && oldMd5.equals(md5)) {
			return;
		} else {
			Logger.error(TAG, "设备[" + deviceType.getFolder()
					+ "]的配置信息有有变动，需要重新下载！"
					+ oldMd5 + "   " + md5);
			CloudCommands.requestDeviceType(deviceType);
		}
	}

	public static void unzipDeviceConfig(DeviceType deviceType, String zipName) {
		boolean exists = FileUtil.fileExists("", zipName);
		if (!exists) {
			Logger.error(TAG, zipName + "不存在！");
			finishLoad(deviceType, false);
			return;
		}
		// The target folder is the first 11 characters of zipName, and a shorter name throws an
		// uncaught exception here. The existence check and the index.html edit use
		// deviceType.getFolder(), so the two must agree.
		String folder = zipName.substring(0, 11);
		try {
			if (!FileUtil.fileExists("", deviceType.getFolder())) {
				long start = System.currentTimeMillis();
				ZipExtractor.unzipFile(Constants.cloudWindowDir + File.separator
									+ zipName, Constants.cloudWindowDir + File.separator + folder);
				Logger.info(TAG, "设备[" + deviceType.getFolder()
						+ "]配置压缩包解压完成！用时："
						+ (System.currentTimeMillis() - start) + "ms");
			} else {
				ZipExtractor.unzipFile(Constants.cloudWindowDir + File.separator
						        + zipName, Constants.cloudWindowDir + File.separator
						        + folder + "_bak");
				Logger.info(TAG, "解压完成。");
				FileUtil.deleteCachedFile("", folder);
				Logger.info(TAG, "删除原文件。");
				FileUtil.renameFile("", folder + "_bak", folder);
				Logger.info(TAG, "移动文件。");
			}
			String content = FileUtil.readTextFile(deviceType.getFolder(),
					"index.html");
			if (content != null) {
				content = content
						.replace(
								"/js/machtalk_ws_sdk.js",
								"js/machtalk_ws_sdk.js");
				FileUtil.writeTextFile(deviceType.getFolder(), "index.html",
						content);
			}
			// Success loads resources and config and marks loading finished. Every failure path
			// instead clears the loading and check-detail flags.
			finishLoad(deviceType, true);
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error(TAG, "设备[" + deviceType.getFolder()
					+ "]的配置压缩包解压失败！");
			finishLoad(deviceType, false);
		}
	}

}
