/*
 * Lazily created singleton that specializes DownloadBaseHelper for Entity. It holds constants for
 * the .apk file suffix and the notification ids for progress, failure, success, pause and waiting
 * for WiFi.
 */
package com.torsazo.itv.download;

public class DownloadHelper extends DownloadBaseHelper<Entity>{
	/**
	 * 私有方法控制初始化
	 */
	private DownloadHelper(){
		
	}
	private static DownloadHelper self;
    
	private static final String TAG = DownloadHelper.class.getSimpleName();
	    // 前缀和后缀名
	private static final String PREFIX = "";

    private static final String SUFFIX = ".apk";
    
	// 正在下载的通知ID
    private static final int PROGRESS_NOTIFICATION_ID = 330000;
	
    // 下载失败的通知ID
    private static final int FAIL_NOTIFICATION_ID = 330001;

    // 下载成功的通知ID
    private static final int SUCCESS_NOTIFICATION_ID = 330002;
    
    // 下载暂停的通知ID
    private static final int PAUSED_NOTIFICATION_ID = 330003;
    
    // 等待WiFi的通知ID
    private static final int WAITING_WIFI_NOTIFICATION_ID = 330004;
    
	/**
	 * 获取单例
	 */
	public static DownloadHelper getInstance(){
		// The constructor is private, so this is the only way to get an instance; it is created on
		// the first call and reused after that.
		if(self==null){
			self = new DownloadHelper();
		}
		return self;
	}
}
