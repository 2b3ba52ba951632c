/*
 * Message of type 2 carrying a single key code.
 */
package com.drarito.svr.pt;

public class PtLocalInfoKey extends PtLocalInfo {
	public int key;
	public PtLocalInfoKey(){
		type=2;
	}
}
