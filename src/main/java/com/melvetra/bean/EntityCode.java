/*
 * Holds one stored code record and the string keys used for its columns, with TABLE naming the
 * table "code". Most keys match a field name, such as CONTROLURLID for control_url_id or URLID for
 * code_url_id. NAME is "name" for the field code_name, ID is "id" for code_id, and USERNAME has no
 * field here. Accessors store and return values unchanged; ints read 0 and strings read null until
 * set.
 */
package com.melvetra.bean;

import java.io.Serializable;

/**
 * 样板码
 * @ClassName: EntityCode
 */
public class EntityCode implements Serializable{
	/**
	 * Fixed at 1 rather than computed from the class, so a serialized object still loads after
	 * changes that Java serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	public static final String ID = "id";
	public static final String CONTROLURLID = "control_url_id";
	public static final String USERNAME = "username";
	public static final String NAME = "name";
	public static final String MODE = "mode"; // 模式
	public static final String SPEED = "speed"; // 风速
	public static final String TEMP = "temp"; // 温度
	public static final String STATE = "state"; // 状态
	public static final String DOWNLOADPATH = "download_path";
	public static final String FILEPATH = "file_path";

	public static final String TABLE = "code";
	public static final String URLID = "code_url_id";
	public static final String KEYID = "key_id";
	public static final String INFRAREDCODE = "infrared_code"; // 红外码
	public static final String DEVICEURLID = "device_url_id";

	private int code_id; // id
	private int control_url_id;// 遥控组id
	private String code_name; // 样板码名
	private int key_id;
	/**
	 * Mode, speed, temperature and state are plain ints with no range checks, and their meanings
	 * are not defined in this class.
	 */
	private int mode;
	private int speed;
	private int temp;
	private int state;
	private int device_url_id;
	private int code_url_id;
	/**
	 * The file path and download path are separate strings; nothing here links one to the other or
	 * checks either.
	 */
	private String file_path; // 文件路径
	private String infrared_code; // 红外码
	private String download_path; // 下载路径

	public int getCode_id() {
		return code_id;
	}

	public String getCode_name() {
		return code_name;
	}

	public int getCode_url_id() {
		return code_url_id;
	}

	public int getControl_url_id() {
		return control_url_id;
	}

	public int getDevice_url_id() {
		return device_url_id;
	}

	public String getDownload_path() {
		return download_path;
	}

	public String getFile_path() {
		return file_path;
	}

	public String getInfrared_code() {
		return infrared_code;
	}

	public int getKey_id() {
		return key_id;
	}

	public int getMode() {
		return mode;
	}

	public int getSpeed() {
		return speed;
	}

	public int getState() {
		return state;
	}

	public int getTemp() {
		return temp;
	}

	public void setCode_id(int code_id) {
		this.code_id = code_id;
	}

	public void setCode_name(String code_name) {
		this.code_name = code_name;
	}

	public void setCode_url_id(int code_url_id) {
		this.code_url_id = code_url_id;
	}

	public void setControl_url_id(int control_url_id) {
		this.control_url_id = control_url_id;
	}

	public void setDevice_url_id(int device_url_id) {
		this.device_url_id = device_url_id;
	}

	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public void setInfrared_code(String infrared_code) {
		this.infrared_code = infrared_code;
	}

	public void setKey_id(int key_id) {
		this.key_id = key_id;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}
}
