/*
 * Telnet and samba enable states held as strings, on top of CMDBaseDT.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class TelenetAndSambaDT extends CMDBaseDT{
	public String TelnetEnable;
	public String SambaEnable;
}
