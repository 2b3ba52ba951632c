/*
 * Generic parameter block: object path, interface name and a list of properties of type T.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.List;

//参数
public class RPCParamsDT<T> extends BaseRtDT {
	public String ObjectPath;
	public String InterfaceName;
	public List<T> Properties;
}
