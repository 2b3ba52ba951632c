package com.melvetra.base.camera.saida.bean;

import java.io.Serializable;

/**
 * 赛达平台上的一台摄像机：服务地址（wanip）、摄像机号、管理账号和密码
 */
public class SDBean implements Serializable {
	private String id;
	private String name;
	private String service;
	private String equipadmin;
	private String equippass;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getEquipadmin() {
		return equipadmin;
	}

	public void setEquipadmin(String equipadmin) {
		this.equipadmin = equipadmin;
	}

	public String getEquippass() {
		return equippass;
	}

	public void setEquippass(String equippass) {
		this.equippass = equippass;
	}
}
