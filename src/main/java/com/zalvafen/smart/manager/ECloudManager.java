/*
 * Reads account data and media file listings from a cloud drive through the SDK's PlatformService,
 * which each method builds from a Session. getImages, getMusics and getVideos pass a media type
 * code to a shared routine that walks the folder tree depth first from a given folder id, collects
 * matching files into one list, then sorts it newest first by parsed createDate. Every method
 * catches its exceptions and prints them, so failures show up as 0, null or a shorter list rather
 * than as thrown errors.
 */
package com.zalvafen.smart.manager;

import android.annotation.SuppressLint;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.zalvafen.smart.utils.MyLogUtil;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

public class ECloudManager {
	private static ECloudManager cloudManager;
	private ECloudManager(){};
	/**
	 * Fixed folder path on the drive whose id getRootFolderId looks up.
	 */
	private static String desPath = "/我的应用/米花TV";
	public static ECloudManager getInstance(){
		if(cloudManager == null)
		{
			cloudManager = new ECloudManager();
		}
		return cloudManager;
	}
	
	/**
	 * Returns the id of the folder at desPath, or 0 when the lookup is cancelled or fails with a
	 * response or I/O error.
	 */
	public long getRootFolderId(Session session)
	{
		long rootId = 0; 
		PlatformService service = ECloudServiceFactory.get().createPlatformService(session);
		Folder folder;
		try {
			String despath = new String(desPath.getBytes("UTF-8"), "UTF-8");
			MyLogUtil.d("getRootFolderId --xxxdespath:"+despath);
			folder = service.getFolderInfo(despath);
			rootId = folder.id;
		} catch (CancellationException e) {
			e.printStackTrace();
		} catch (ECloudResponseException e ){
			e.printStackTrace();
		} catch ( IOException e ){
			e.printStackTrace();
		}
		return rootId;
	}
	
	/**
	 * Returns null only when getUserInfoExt throws; any exception is printed and swallowed.
	 */
	public static UserInfoExt getUserInfo(Session session) {
		PlatformService service = ECloudServiceFactory.get().createPlatformService(session);
		UserInfoExt user = null;
		try {
			user = service.getUserInfoExt();
			service.getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Returns the basic user info, or null on any exception.
	 */
	public static UserInfo getUser(Session session) {
		PlatformService service = ECloudServiceFactory.get().createPlatformService(session);
		UserInfo user = null;
		try {
			user = service.getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Asks Session.get for the session under the key my_ecloud_session, the same key AsyncTaskUtil
	 * uses, built from the given token. Returns the file's download URL, or null on any exception.
	 */
	public static String downLoadUrlById(AccessTokenBean accessTokenBean,long fileId) {
		String session_key = "my_ecloud_session";
		Session session = Session.get(session_key, accessTokenBean);
		PlatformService service = ECloudServiceFactory.get().createPlatformService(session);
		String downLoadUrl = null;
		try {
			downLoadUrl =  service.getFileDownloadUrl(fileId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downLoadUrl;
	}
	
	/**
	 * 获取所有照片(image/jpeg...)
	 */
	public List<File> getImages(long Id, Session session) {
		// Media type 1 selects images here; getMusics uses 2 and getVideos 3, and each is compared
		// against File.mediaType in getAllFiles.
		return getFilesByMdeiaType(Id,session,1);
	}
	
	/**
	 * 获取所有音乐(audio/mpeg...)
	 */
	public List<File> getMusics(long Id, Session session) {
		return getFilesByMdeiaType(Id,session,2);
	}
	
	/**
	 * 获取所有视频(video/mp4...)
	 */
	public List<File> getVideos(long Id, Session session) {
		return getFilesByMdeiaType(Id,session,3);
	}
	
	
	/**
	 * 通过媒体类型获取文件,按创建时间从新到旧排序
	 */
	private List<File> getFilesByMdeiaType(long Id, Session session,int mdeiaType) {
		// getAllFiles fills the list in place, so a failure partway through returns whatever was
		// collected before it.
		List<File> fileList = new ArrayList<File>();
		getAllFiles(Id, session, fileList,mdeiaType);
		MyLogUtil.d("fileList.size" + fileList.size());
		if (!fileList.isEmpty()) {
			Collections.sort(fileList, new Comparator<File>() {
				@Override
				public int compare(File v1, File v2) {
					Date date1 = stringToDate(v1.createDate);
					Date date2 = stringToDate(v2.createDate);
					// Files whose createDate fails to parse sort after all dated files, and two
					// undated files compare equal. Example: if v1 is undated and v2 is dated, the
					// result is 1, which places v1 later.
					if (date1 == null || date2 == null) {
						return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
					}
					// The arguments are reversed so that later dates come first.
					return date2.compareTo(date1);
				}

			});
		}
		return fileList;
	}
	

	@SuppressLint("SimpleDateFormat")
	public Date stringToDate(String strTime) {
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match the pattern. A fresh formatter is made on each call, so no formatter state is
		// shared between comparisons.
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpledateformat.parse(strTime, pos);
	}
	
	/**
	 * Appends every file under ParentId whose mediaType equals the requested code, then recurses
	 * into each subfolder, so the list is in depth-first folder order before sorting. An exception
	 * in one folder is caught inside that call: the rest of that folder and its subfolders are
	 * skipped, while sibling folders are still visited.
	 */
	private void getAllFiles(long ParentId, Session session,List<File> fileList,int mediaType) {
	PlatformService service = ECloudServiceFactory.get().createPlatformService(session);
	try {
		ListFiles file= service.listFiles(ParentId, 0, 1, 0, 1, "filename", true, 1, Integer.MAX_VALUE);
		for (File files : file.fileList.fileList) {
			if (files.mediaType == mediaType) {
				fileList.add(files);
				}
			}
		if (file.fileList.folderList.size() != 0) {
			for (Folder folders : file.fileList.folderList) {
				getAllFiles(folders.id, session, fileList,mediaType);
				}
			return;
		}
	} catch (Exception e) {
		e.printStackTrace();
		}
	}
}
