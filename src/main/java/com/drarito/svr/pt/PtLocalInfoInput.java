/*
 * Message of type 6 carrying an input string.
 */
package com.drarito.svr.pt;

public class PtLocalInfoInput extends PtLocalInfo {
	public String input;
	
	public PtLocalInfoInput(){
		type=6;
	}
}
