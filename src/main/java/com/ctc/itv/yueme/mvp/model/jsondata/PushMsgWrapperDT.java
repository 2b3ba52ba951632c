/*
 * Wrapper for a pushed message naming an RPC method, a MAC, an ID, a user account and a device
 * list.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class PushMsgWrapperDT extends BaseDT{
	
	public String ID;
	public String MAC;
	public String RPCMethod;
	public ArrayList<ClientItemDT> DevList;
	public String useracct;
	
}
