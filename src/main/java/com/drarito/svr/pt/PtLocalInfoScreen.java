/*
 * Message of type 11 naming a file path and size, defaulting to none.
 */
package com.drarito.svr.pt;

public class PtLocalInfoScreen extends PtLocalInfo
{
	public String filePath=null;
	public long fileSize=0;
	
	public PtLocalInfoScreen()
	{
		type=11;
	}
}
