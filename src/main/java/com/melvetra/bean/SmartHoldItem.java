/*
 * Represents one device entry on the smart-home page. It combines a database id, device type,
 * code, display name, lock value, control password, sub-device number, holder name and image
 * resource id. For BroadLink sockets it also holds a key, MAC and device name. The class is
 * Serializable, so entries can be written with Java serialization.
 */
package com.melvetra.bean;

import java.io.Serializable;

/**
 * 智能生活主页设备项
 *
 * 
 * 关键字:broadlink--->博联
 */
public class SmartHoldItem implements Serializable{

	//数据库id
	private int id;
	//设备类型
    private String type;
    //电信allcode
    private String code;
    //博联设置名字
    private String name;
    //是否加锁,不仅对博联
    private int lock;
    //控制密码
    private int password;
    //子设备号
    private int subdevice;
    //含有子设备(box,aircondition,tv)的持有者名
    private String holdname;
    //图片资源id
    private int img;
    //博联插座控制密钥
    private String key;
    //博联插座mac
    private String mac;
    //博联设备名
    private String broadlinkName;

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
	 * removing or renaming members changes that id and stops earlier serialized entries from being
	 * read back.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	/**
	 * The password is an int, so a numeric code with leading zeros such as 0123 is held as 123.
	 */
	public int getPassword() {
		return password;
	}

	public void setPassword(int password) {
		this.password = password;
	}

	public int getSubdevice() {
		return subdevice;
	}

	public void setSubdevice(int subdevice) {
		this.subdevice = subdevice;
	}

	public String getHoldname() {
		return holdname;
	}

	public void setHoldname(String holdname) {
		this.holdname = holdname;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getBroadlinkName() {
		return broadlinkName;
	}

	public void setBroadlinkName(String broadlinkName) {
		this.broadlinkName = broadlinkName;
	}

}
