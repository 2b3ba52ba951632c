package com.torsazo.itv.data;

/**
 * 播放器基本信息
 * 
 */
public class positionInfo {
	/**
	 * The duration and both progress times start as "00:00:00"; the other fields start null.
	 */
	public String TrackDuration = "00:00:00";

	/** 播放进度 */
	public String RelTime = "00:00:00";

	/** 绝对进度 */
	public String AbsTime = "00:00:00";

	/** 播放次数 */
	public String RelCount;

	/** 读取次数 */
	public String AbsCount;

	/** 地址 */
	public String TrackURI;

	/** 节目id */
	public String TrackMetaData;

	/** 节目名称 */
	public String Track;
}
