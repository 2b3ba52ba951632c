/*
 * Serializable pointer id and tool type copied from one motion-event pointer.
 */
package com.drarito.svr.pt;

import java.io.Serializable;

public class PtPointerProperties implements Serializable{
	public int id;
	public int toolType;
}
