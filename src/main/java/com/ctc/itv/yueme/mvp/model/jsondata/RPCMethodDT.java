/*
 * Builds an outgoing RPC request. Each of the four constructors sets RPCMethod, gives the request
 * a new SequenceId from StringUtil, and fills a different subset of fields, leaving the rest null.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.ctc.itv.yueme.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RPCMethodDT extends BaseDT {

	public String RPCMethod;
	public String Enable;
	public String MethodName;
	public String NoAckRetry;
	public String SequenceId;
	public String MAC;
	public String ServiceName;
	public String ObjectPath;
	public String InterfaceName;
	public List<ParamsDT> Params;
	

	/**
	 * Wraps the object path, interface and properties into a single ParamsDT in Params; the
	 * top-level ObjectPath and InterfaceName stay null.
	 */
	public RPCMethodDT(String rPCMethod, String serviceName, String objectPath, String interfaceName, List properties) {
		super();
		RPCMethod = rPCMethod;
		ServiceName = serviceName;
		SequenceId = StringUtil.generateSequenceId();
		Params = new ArrayList<>();
		Params.add(new ParamsDT(objectPath,interfaceName,properties));
	}
	/**
	 * Sets the target at top level and uses the caller's params list as given, which may be null.
	 */
	public RPCMethodDT(String rPCMethod, String serviceName,String objectPath, String interfaceName,String methodName, List<ParamsDT> params) {
		super();
		RPCMethod = rPCMethod;
		ServiceName = serviceName;
		ObjectPath = objectPath;
		InterfaceName = interfaceName;
		MethodName = methodName;
		SequenceId = StringUtil.generateSequenceId();
		Params = params;
	}
	
    /**
     * Params stays null here, as do Enable, NoAckRetry, MethodName and InterfaceName.
     */
    public RPCMethodDT(String rPCMethod, String mAC, String serviceName, String objectPath) {
		super();
		RPCMethod = rPCMethod;
		MAC = mAC;
		ServiceName = serviceName;
		ObjectPath = objectPath;
		SequenceId = StringUtil.generateSequenceId();
	}


	/**
	 * Carries only Enable and NoAckRetry besides the method; ServiceName and all target fields
	 * stay null.
	 */
	public RPCMethodDT(String rPCMethod, String enable, String noAckRetry) {
		super();
		RPCMethod = rPCMethod;
		Enable = enable;
		SequenceId = StringUtil.generateSequenceId();
		NoAckRetry = noAckRetry;
	}



}
