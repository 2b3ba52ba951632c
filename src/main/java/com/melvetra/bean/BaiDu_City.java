/*
 * Holds a list of BaiDuCity_Info entries under province, with a plain getter and setter.
 */
package com.melvetra.bean;

import java.util.List;

public class BaiDu_City {
	private List<BaiDuCity_Info> province; 
	
	

	public List<BaiDuCity_Info> getProvince() {
		return province;
	}



	public void setProvince(List<BaiDuCity_Info> province) {
		this.province = province;
	}
	
	
}
