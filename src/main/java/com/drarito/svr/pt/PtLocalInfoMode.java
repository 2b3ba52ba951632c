/*
 * Message of type 13 carrying a mode number.
 */
package com.drarito.svr.pt;

public class PtLocalInfoMode extends PtLocalInfo {
	public int mode;
	
	public PtLocalInfoMode(){
		type=13;
	}
}
