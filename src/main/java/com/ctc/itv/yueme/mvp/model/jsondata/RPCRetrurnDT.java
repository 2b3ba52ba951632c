/*
 * RPC reply holding acknowledgment, IDs and status strings, plus a list of RPCParamsDT blocks that
 * share one property type T.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.List;

public class RPCRetrurnDT<T> extends BaseRtDT{
	public String Ack;
	public String ID;
	public String SequenceId;//返回
	public String Status;//返回
	public String FailReason;//返回
	public String InterfaceName;
	public List<RPCParamsDT<T>> Params;
}
