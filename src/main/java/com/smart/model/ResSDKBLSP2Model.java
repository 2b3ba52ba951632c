/*
 * State result with integer status and lock, a name, and two schedule lists. PeriodicTask holds on
 * and off times as strings with integer repeat and enable values. TimerTask holds on and off
 * times, each with its own integer enable flag.
 */
package com.smart.model;

import java.util.List;

/**
 * 插座2.0sdk
 */
public class ResSDKBLSP2Model extends BaseResUrlModel {

	private static final long serialVersionUID = 1L;

	public List<PeriodicTask> periodic_task;
	public List<TimerTask> timer_task;
	public int status;
	public int lock;
	public String name;

	public class PeriodicTask {
		public String off_time;
		public int repeat;
		public String on_time;
		public int enable;
	}

	public class TimerTask {
		public int off_enable;
		public String off_time;
		public int on_enable;
		public String on_time;
	}

}
