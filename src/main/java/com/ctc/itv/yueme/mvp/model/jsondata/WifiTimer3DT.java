/*
 * Wi-Fi timer: SSID mask, enable flag, start and end times, control cycle.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

/**
 * 无线控制定时器数据对象
 * 
 *
 */
public class WifiTimer3DT extends BaseDT{

	public int SSIDMask;
	public boolean Enable;// 是否使能wifi定时器
	public String StartTime;// 开始时间
	public String EndTime;// 结束时间
	public String ControlCycle;
}
