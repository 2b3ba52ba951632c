/*
 * Message of type 3 naming an APK file path.
 */
package com.drarito.svr.pt;

public class PtLocalInfoInstall extends PtLocalInfo {
	public String apkFilePath; 
	
	public PtLocalInfoInstall(){
		type=3;
	}
}
