/*
 * Describes one call target: an object path, an interface name and a list of property strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.List;

public class ParamsDT extends BaseDT {

	public String ObjectPath;
	public String InterfaceName;
	public List<String> Properties;
	
	/**
	 * Keeps the given list reference, so later changes to that list show here.
	 */
	public ParamsDT(String objectPath, String interfaceName, List properties) {
		super();
		ObjectPath = objectPath;
		InterfaceName = interfaceName;
		Properties = properties;
	}
	
	

}
