/*
 * Message of type 4 naming the package to uninstall.
 */
package com.drarito.svr.pt;

public class PtLocalInfoUninstall extends PtLocalInfo {
	public String packageName;
	
	public PtLocalInfoUninstall(){
		type=4;
	}
}
