/*
 * Message of type 14 carrying a debugBoard flag setting.
 */
package com.drarito.svr.pt;

public class PtLocalInfoSettings extends PtLocalInfo
{
	public boolean debugBoard;
	
	public PtLocalInfoSettings()
	{
		type=14;
	}
}
