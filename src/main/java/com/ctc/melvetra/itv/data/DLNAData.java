package com.ctc.melvetra.itv.data;

public class DLNAData {
	/**
	 * -1 lies outside the listed 1 to 3, so it marks a type that was never set.
	 */
	int type = -1;//1、正常，2、拖动，3、播放中停止
	private static DLNAData dataCache;
	public int DLNA_post_type;//postDLNAPlay
	
	public DLNAData() {
		PlayResultCode = 0;// 无播放
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static DLNAData current(){
		if(dataCache == null)
			dataCache = new DLNAData();
			
		return dataCache;
	}
	
	//投冲结果状态标志
	//0：未播放
	//1：播放成功
	//2：电视播放时
	//3：大屏兼容性异常
	//4：大屏类型未知
	public int PlayResultCode;
}
