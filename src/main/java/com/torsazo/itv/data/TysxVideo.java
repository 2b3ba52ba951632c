package com.torsazo.itv.data;

//直播回看和点播通用
public class TysxVideo {

	public String vid;// 视频id
	public String playUrl;// 播放地址
	/**
	 * Quality id and size are strings, so no numeric check is applied.
	 */
	public String qualityid;// 清晰度id 码率值
	public String quality;// 清晰度名称
	public String size;// 视频大小
}
