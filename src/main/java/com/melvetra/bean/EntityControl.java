/*
 * Holds one control record with the string keys for its columns, and builds records for lamp
 * devices from JSON messages. leChengLampToDevice reads the MAC, version and type from the keys
 * "ad", "ver" and "tp". The adapter in this package later looks up online status by that MAC and
 * picks icons by that type. Keys and fields mostly share names, but DEVICEMAC and MAC name two
 * different fields, device_mac and mac. toString lists every field as one line of text.
 */
package com.melvetra.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 遥控组
 * @ClassName: EntityControl
 */
public class EntityControl implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public static final String ID = "control_id";
	public static final String USERNAME = "username";
	public static final String NAME = "control_name";
	public static final String DEVICEURLID = "device_url_id";
	public static final String TABLE = "control";
	public static final String URLID = "control_url_id";
	public static final String DEVICETYPE = "device_type";
	public static final String BOXTYPE = "box_type";
	public static final String AIRCONDITIONTYPE = "aircondition_type";
	public static final String DEVICEMAC = "device_mac";
	public static final String VERSION = "version";
	public static final String MAC = "mac";
	public static final String TYPE = "type";

	private int control_id; // id
	private String control_name; // 遥控组名
	private String device_mac;
	private int device_type;
	private int box_type; // 机顶盒类型
	private int aircondition_type; // 空调类型
	private int device_url_id;
	private int control_url_id;
	private String version;
	private String mac;
	private String type;
	
	/**
	 * For example, {"ad":"A1","ver":"2","tp":"RGBLIGHT","org":"x"} gives mac "A1", version "2",
	 * type RGBLIGHT, the bulb name and both remote types -1. A null or empty message gives null
	 * without any parsing.
	 */
	public static EntityControl leChengLampToDevice(String message){
		EntityControl eControl = null;
		try{
			if(!TextUtils.isEmpty(message)){
				// The object exists before parsing starts, so a throw after this point relies on
				// the catch to reset the result.
				eControl = new EntityControl();
				JSONObject jsonObject = new JSONObject(message);
				// getString throws when a key is missing, so a message lacking any of ad, ver, tp
				// or org yields null.
				String mac = jsonObject.getString("ad");
				String version = jsonObject.getString("ver");
				String type = jsonObject.getString("tp");
				// The org value is read only so that its absence makes parsing fail; it is not
				// stored.
				jsonObject.getString("org");
				// Both remote types are set to -1 for lamps, unlike the default 0 of a new object.
				eControl.setAircondition_type(-1);
				eControl.setBox_type(-1);
				// A type other than RGBLIGHT or LAMPHOLDER leaves the name null.
				if("RGBLIGHT".equals(type)){
					eControl.setControl_name("智能灯泡");
				}
				else if("LAMPHOLDER".equals(type)){
					eControl.setControl_name("智能灯座");
				}
				eControl.setMac(mac);
				eControl.setType(type);
				eControl.setVersion(version);
			}
		}catch(Exception e){
			e.printStackTrace();
			// a message that fails to parse yields no device
			eControl = null;
		}
		return eControl;
	}

	public int getAircondition_type() {
		return aircondition_type;
	}

	public int getBox_type() {
		return box_type;
	}

	public int getControl_id() {
		return control_id;
	}

	public String getControl_name() {
		return control_name;
	}

	public int getControl_url_id() {
		return control_url_id;
	}

	public String getDevice_mac() {
		return device_mac;
	}

	public int getDevice_type() {
		return device_type;
	}

	public int getDevice_url_id() {
		return device_url_id;
	}

	public void setAircondition_type(int aircondition_type) {
		this.aircondition_type = aircondition_type;
	}

	public void setBox_type(int box_type) {
		this.box_type = box_type;
	}

	public void setControl_id(int control_id) {
		this.control_id = control_id;
	}

	public void setControl_name(String control_name) {
		this.control_name = control_name;
	}

	public void setControl_url_id(int control_url_id) {
		this.control_url_id = control_url_id;
	}

	public void setDevice_mac(String device_mac) {
		this.device_mac = device_mac;
	}

	public void setDevice_type(int device_type) {
		this.device_type = device_type;
	}

	public void setDevice_url_id(int device_url_id) {
		this.device_url_id = device_url_id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMac() {
		return mac;
	}

	public String getType() {
		return type;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Null fields print as "null". The order here differs from the field order, with type
		// placed after device_mac.
		StringBuffer sb = new StringBuffer();
		sb.append("control_id = " + control_id);
		sb.append(" control_name = " + control_name);
		sb.append(" device_mac = " + device_mac);
		sb.append(" type = " + type);
		sb.append(" device_type = " + device_type);
		sb.append(" box_type = " + box_type);
		sb.append(" aircondition_type = " + aircondition_type);
		sb.append(" device_url_id = " + device_url_id);
		sb.append(" control_url_id = " + control_url_id);
		sb.append(" version = " + version);
		sb.append(" mac = " + mac);
		return sb.toString();
	}
	
}
