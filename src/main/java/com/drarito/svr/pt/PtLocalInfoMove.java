/*
 * Message of type 12 moving a pointer to server coordinates.
 */
package com.drarito.svr.pt;

public class PtLocalInfoMove extends PtLocalInfo {
	public float x;
	public float y;
	
	public PtLocalInfoMove(){
		type=12;
	}
}
