/*
 * Describes one selectable server entry (province, ip, port, path and check/default flags) that
 * can also hold a nested list of further entries. It is Serializable and compares and hashes by ip
 * alone.
 */
package com.torsazo.itv.data;

import com.torsazo.itv.widget.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 切换服务器列表
 * 
 *
 */
public class LocalServer implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;// id
	public String province;// 名字
	public String ip;// ip地址
	public Boolean isCheck = false;
	public String monthEnabled;
	public String port; // 端口号
	public Boolean isDefault = false;//默认服务器
	public String appmngPath;
	public ArrayList<LocalServer> serverList;
	
	/**
	 * Two entries match only when both are exactly this class, StringUtils.isEmpty is false for
	 * both ips, and the ips are equal; id, port and flags are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean  bRet= false;
		if(o != null && o.getClass() == this.getClass()){
			LocalServer localServerInfo= (LocalServer)o;
			if(!StringUtils.isEmpty(this.ip) && !StringUtils.isEmpty(localServerInfo.ip)){
				bRet = this.ip.equals(localServerInfo.ip);				
			}
		}
		return bRet;
	}

	/**
	 * Built from ip alone so that entries equal by ip share a hash.
	 */
	@Override
	public int hashCode() {
		return this.ip.hashCode() + 30;
	}
}
