/*
 * Holds an enable flag, integer thresholds, a detect interval and 5G channel utilization, plus a
 * Capability flag.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class SphyStatus3DT extends BaseDT {

	public boolean Enable;
	public int ChannelUtilizationThreshold5G;
	public int STALoadThreshold2G;
	public int RSSIThreshold;
	public int RSSIThreshold5G;
	public int SteeringDetectInterval;
	public int ChannelUtilization5G;
	//如果Capability为1，set无效
	public boolean Capability;
}
