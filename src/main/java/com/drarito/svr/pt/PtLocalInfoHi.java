/*
 * Message of type 8 greeting with a mode, width, height and orientation.
 */
package com.drarito.svr.pt;

public class PtLocalInfoHi extends PtLocalInfo {
	public String hi="hi";
	public int mode;
	public int width;
	public int height;
	public int orientation;
	
	public PtLocalInfoHi(){
		type=8;
	}
}
