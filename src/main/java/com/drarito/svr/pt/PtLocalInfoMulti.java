/*
 * Message of type 7 mirroring one motion event: action, flags and precision plus per-pointer
 * properties and coordinates kept in two parallel lists indexed by pointer.
 */
package com.drarito.svr.pt;

import java.util.ArrayList;

public class PtLocalInfoMulti extends PtLocalInfo {
	public long downTime;
	public long eventTime;
	public int action;
	public int pointerCount;
	public ArrayList<PtPointerProperties>ppList=new ArrayList<PtPointerProperties>();
	public ArrayList<PtPointerCoords>pcList=new ArrayList<PtPointerCoords>();
	public int metaState;
	public int buttonState;
	public float xPrecision;
	public float yPrecision;
	public int deviceId;
	public int edgeFlags;
	public int source;
	public int flags;
	
	public PtLocalInfoMulti(){
		type=7;
	}
	/**
	 * Only records the count; callers must add that many entries to each list themselves.
	 */
	public PtLocalInfoMulti(int pointerCount){
		type=7;
		this.pointerCount=pointerCount;
	}
}
