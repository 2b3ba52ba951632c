/*
 * Serializable entry for a local server, holding its address, port, app path, code and province
 * flags, plus an optional nested serverList. Equality and hashing both depend only on ip.
 */
package com.ctc.melvetra.itv.data;

import com.ctc.melvetra.itv.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalServer implements Serializable {

	private static final long serialVersionUID = 1L;

	public String ip;
	public String port;
	public String appmngPath;
	public String spCode;
	public int id;//主键id
	public ArrayList<LocalServer> serverList;
	public Boolean isCheck = false;
	public Boolean isDefault = false;
	public String province;
	public String monthEnabled;

	@Override
	public boolean equals(Object obj) {
		// Two entries are equal only when they have the same class and both ips are non-empty and
		// equal. An entry with an empty or null ip is not equal to anything, itself included.
		boolean equal = false;
		if(obj!=null && obj.getClass()==getClass()){
			LocalServer j = (LocalServer)obj;
			if(!StringUtils.isEmpty(ip) && !StringUtils.isEmpty(j.ip)){
				equal = ip.equals(j.ip);
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Equal entries share ip, so they share this hash. A null ip gives 30.
		return (ip == null ? 0 : ip.hashCode())+30;
	}

}
