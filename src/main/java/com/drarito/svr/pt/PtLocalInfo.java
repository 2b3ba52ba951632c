/*
 * Serializable base message whose type field tells receivers the concrete kind.
 */
package com.drarito.svr.pt;

import java.io.Serializable;

public class PtLocalInfo implements Serializable{
	public int type;
}
