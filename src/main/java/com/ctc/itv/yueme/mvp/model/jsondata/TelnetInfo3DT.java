/*
 * Telnet settings: LAN and WAN port numbers as longs and an integer enable flag.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class TelnetInfo3DT extends BaseRtDT{
	public long LANPort;
	public long WANPort;
	public int Enable;// 1-enable 0-disable
}
