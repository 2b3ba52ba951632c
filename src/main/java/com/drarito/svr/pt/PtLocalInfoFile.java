/*
 * Message of type 10 describing a file by size, name, model and package.
 */
package com.drarito.svr.pt;

public class PtLocalInfoFile extends PtLocalInfo {
	public long fileSize;
	public String fileName;
	public String model;
	public String packName;
	
	public PtLocalInfoFile(){
		type=10;
	}
}
