/*
 * Message of type 9 carrying a note string.
 */
package com.drarito.svr.pt;

public class PtLocalInfoNote extends PtLocalInfo {
	public String note;
	
	public PtLocalInfoNote(){
		type=9;
	}
}
