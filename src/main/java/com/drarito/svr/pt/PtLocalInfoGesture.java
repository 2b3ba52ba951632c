/*
 * Message of type 5 holding two points, x1,y1 and x2,y2, for a gesture.
 */
package com.drarito.svr.pt;

public class PtLocalInfoGesture extends PtLocalInfo {
	public float x1;
	public float y1;
	public float x2;
	public float y2;
	
	public PtLocalInfoGesture(){
		type=5;
	}
}
