/*
 * Message of type 1: a click at server coordinates with its meta state.
 */
package com.drarito.svr.pt;

public class PtLocalInfoClick extends PtLocalInfo {
	public float x;
	public float y;
	public int metaState;
	public PtLocalInfoClick(){
		type=1;
	}
}
