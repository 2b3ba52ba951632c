/*
 * Result holder for a DLNA media-info query. Every value is kept as a String, including the track
 * count and the duration.
 */
package com.ctc.melvetra.itv.data;

public class DLNAGetMediaInfoData {
	
	//播放URL地址
	public String CurrentURI;
	
	//辅助URL地址
	public String NextURI;
	
	//获取节目元素据,缺少调用次函数返回空值
	public String CurrentURIMetaData;
	
	//获取0为结束播放或者为1继续播放
	public String NextURIMetaData;
	public String NrTracks;
	// 视频时长,时长为xx:xx:xx格式,不使用为返回空值
	public String MediaDuration;
	public String PlayMedium;
	public String RecordMediium;
	public String WriteStatus;
	
}
