/*
 * Message of type 0 holding one single-point motion event with its timing.
 */
package com.drarito.svr.pt;

public class PtLocalInfoRaw extends PtLocalInfo {
	public long downTime;
	public long eventTime;
	public int action;
	public float x;
	public float y;
	public int metaState;
	
	public PtLocalInfoRaw(){
		type=0;
	}
}
