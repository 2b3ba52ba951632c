/*
 * Models one device record, including the access statistics for added equipment (type, time, MAC,
 * count), region codes and brand and type names. Values move in and out through plain getters and
 * setters, and the static constants name the columns of a "device" table. leChengGatewayToDevice
 * builds a gateway record from a JSON string. The province and city getters do not return what the
 * setters stored; they re-read SharedPreferences through SharePrefUtils on each call.
 */
package com.melvetra.bean;

import com.melvetra.utils.BlankCheckUtils;
import com.melvetra.utils.SharePrefUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 设备表，终端信息关系
 */
public class EntityDevice extends SmartDevice implements Serializable {
	/**
	 * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int device_id; // 设备id
	private String device_name; // 设备名
	private String mac; // 物理地址
	private String type; // 类型
	private int lock;
	private int communication_id; // 通信id
	private String key; // 秘钥
	/**
	 * Held as an int, so a value with leading zeros or letters cannot be kept as written.
	 */
	private int password; // 密码
	private int device_type_id; // 类型id
	private String device_where; // 连接方式
	private int device_url_id; // 连接方式id
	private String user_name; // 用户名

	private String prov_code;
	private String city_code;
	private String brand_name; //品牌名称
	private String type_name; //类型名称
	private int home_count; //家居数量

	private String addequipment_type; // 接入设备类型
	private String addequipment_time; // 接入时间
	private String addequipment_mac; // 接入设备mac
	private String addequipment_count; // 接入设备次数

	/**
	 * Column-name constants do not always match the field names; for example, USERNAME is
	 * "username" while the field is user_name.
	 */
	public static final String TABLE = "device";
	public static final String ID = "device_id";
	public static final String NAME = "device_name";
	public static final String MAC = "mac";
	public static final String TYPE = "type";
	public static final String LOCK = "lock";
	public static final String COMMUNICATION = "communication_id";
	public static final String KEY = "key";
	public static final String PASSWORD = "password";
	public static final String TYPEID = "device_type_id";
	public static final String WHERE = "device_where";//连接方式
	public static final String URLID = "device_url_id";
	public static final String USERNAME = "username";

	public int getDevice_id() {
		return device_id;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	public int getCommunication_id() {
		return communication_id;
	}

	public void setCommunication_id(int communication_id) {
		this.communication_id = communication_id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getPassword() {
		return password;
	}

	public void setPassword(int password) {
		this.password = password;
	}

	public int getDevice_type_id() {
		return device_type_id;
	}

	public void setDevice_type_id(int device_type_id) {
		this.device_type_id = device_type_id;
	}

	public String getDevice_where() {
		return device_where;
	}

	public void setDevice_where(String device_where) {
		this.device_where = device_where;
	}

	public int getDevice_url_id() {
		return device_url_id;
	}

	public void setDevice_url_id(int device_url_id) {
		this.device_url_id = device_url_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAddequipment_type() {
		return addequipment_type;
	}

	public void setAddequipment_type(String addequipment_type) {
		this.addequipment_type = addequipment_type;
	}

	public String getAddequipment_time() {
		return addequipment_time;
	}

	public void setAddequipment_time(String addequipment_time) {
		this.addequipment_time = addequipment_time;
	}

	public String getAddequipment_mac() {
		return addequipment_mac;
	}

	public void setAddequipment_mac(String addequipment_mac) {
		this.addequipment_mac = addequipment_mac;
	}

	public String getAddequipment_count() {
		return addequipment_count;
	}

	public void setAddequipment_count(String addequipment_count) {
		this.addequipment_count = addequipment_count;
	}

	/**
	 * Returns null for a blank string, for text that is not JSON, or when the "mac" key is
	 * missing, because org.json's getString throws and the catch clears device. For example,
	 * {"mac":"00:11"} gives mac 00:11, type GATEWAY, device_where lecheng and -1 ids; every other
	 * JSON key is ignored.
	 */
	public static EntityDevice leChengGatewayToDevice(String deviceInfo) {
		EntityDevice device = null;
		if (BlankCheckUtils.isBlankOrNull(deviceInfo)) {
			return null;
		}

		try {
			// The object is created before parsing, so the catch has to reset it to null to avoid
			// returning a half-filled device.
			device = new EntityDevice();
			JSONObject jsonObject = new JSONObject(deviceInfo);
			device.setMac(jsonObject.getString("mac"));
			device.setType("GATEWAY");
			device.setDevice_name("智能照明套件");
			device.setDevice_where("lecheng");
			// Numeric fields the JSON does not supply (communication, URL, lock, password and type
			// ids) are set to -1 and key to an empty string, instead of being left at the int
			// default 0.
			device.setCommunication_id(-1);
			device.setDevice_url_id(-1);
			device.setKey("");
			device.setLock(-1);
			device.setPassword(-1);
			device.setDevice_type_id(-1);
		} catch (Exception e) {
			e.printStackTrace();
			device = null;
		}

		return device;
	}

	public String getProv_code() {
		// Overwrites prov_code from the stored "proCode" value on every call, with "2" as the
		// default, so a value passed to setProv_code is lost the next time this runs.
		prov_code = SharePrefUtils.getString("proCode", "2");
		return prov_code;
	}

	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}

	public String getCity_code() {
		// Same pattern for "cityCode", with "289" as the default.
		city_code = SharePrefUtils.getString("cityCode", "289");
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public int getHome_count() {
		return home_count;
	}

	public void setHome_count(int home_count) {
		this.home_count = home_count;
	}

	/**
	 * Prints the device and added-equipment fields only. prov_code, city_code, brand_name,
	 * type_name and home_count are left out, and super.toString() is not called.
	 */
	@Override
	public String toString() {
		return "EntityDevice [device_id=" + device_id + ", device_name="
				+ device_name + ", mac=" + mac + ", type=" + type + ", lock="
				+ lock + ", communication_id=" + communication_id + ", key="
				+ key + ", password=" + password + ", device_type_id="
				+ device_type_id + ", device_where=" + device_where
				+ ", device_url_id=" + device_url_id + ", user_name="
				+ user_name + ", addequipment_type=" + addequipment_type
				+ ", addequipment_time=" + addequipment_time
				+ ", addequipment_mac=" + addequipment_mac
				+ ", addequipment_count=" + addequipment_count + "]";
	}
}
