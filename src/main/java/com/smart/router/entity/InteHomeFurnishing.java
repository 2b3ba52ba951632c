/*
 * Holds, in one mutable Serializable bean, the data for a home device along with the scene,
 * control, shortcut, code and help-text values that refer to it. Nothing in the class checks or
 * relates the fields to one another: each setter stores its argument and each getter returns it.
 * Until a setter runs, int fields read as 0, String fields as null and the online flag as false,
 * so reading an unset field returns that default and never fails. Accessor names mirror field
 * names, so getDevice_id gives the bean property "device_id".
 */
package com.smart.router.entity;

import com.ctc.itv.melvetra.common.SlideView;

import java.io.Serializable;

public class InteHomeFurnishing implements Serializable{

	/**
	 * Fixed at 1, so serialized instances keep their stream identity across builds; changing it
	 * makes streams written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No uniqueness or range is enforced, and 0 is both the default and a valid value, so an unset
	 * id cannot be told apart from id 0.
	 */
	private int device_id;
	/**
	 * Read through isOnline() and written through setOnline(), so under JavaBean naming the
	 * property is "online", not "isOnline".
	 */
	private boolean isOnline;
	private String ip;
	private String mac;
	/**
	 * Kept as an int, so a numeric value with leading zeros loses them once parsed: "0123" is held
	 * as 123.
	 */
	private int password;
	private String smartLinkDevfileVersion;
	private String smartLinkHardwareVersion;
	private String command;
	private String smartLinkPlatform;
	private String smartLinkSoftwareVersion;
	/**
	 * Held as text rather than a boolean; nothing here limits which strings it may take.
	 */
	private String isSubscribe;
	private String type;
	private int mode;
	private int temp;
	private int speed;
	private int lock;
	private String key;
	private int img;
	/**
	 * Kept as a plain string with no format enforced by this class.
	 */
	private String time;
	private int type_id;
	private String device_name;
	private String typeIdentifier;
	private int key_value_id;
	private String key_name;
	private String deviceWhere;
	private int communication_id;// 操作复合类型返回的id
	private int code_id;// 存储code的id
	private String code;
	private int control_id;// 存储控制项的id
	private String control_name;
	private int scene_id;// 场景id
	private String scene_name;// 场景名
	private int scene_img;// 场景背景图片
	private int scene_show_id;// 哪个位置的sceneshow
	private int shortcut_id;
	private String shortcut_name;
	private int state;// 设备状态
	private int aircondition_type;
	/**
	 * Nothing in this class ties box_type or aircondition_type to the matching help_control_*
	 * texts; each one is set on its own.
	 */
	private int box_type;
	private String path;// 自定义区域图片path
	private int help_id;//控制页TV帮助id
	private String help_control;//控制页TV帮助介绍
	private String help_control_tv;//控制页TV帮助介绍
	/**
	 * Each help_* string is independent; setting one never fills in or clears another.
	 */
	private String help_home;
	private String help_home_add;
	private String help_control_box_zhongxing;
	private String help_control_box_huawei;
	private String help_control_box_gaoqing;
	private String help_control_box_other;
	private String help_control_aircondition_cloud;
	private String help_control_aircondition_custom;
	private String command_name;
	private String appliances_name;
	
	/**
	 * Static, so it returns the class constant rather than instance state, and bean introspection
	 * does not treat it as a property of instances.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getAircondition_type() {
		return aircondition_type;
	}
	public String getAppliances_name() {
		return appliances_name;
	}
	public int getBox_type() {
		return box_type;
	}
	public String getCode() {
		return code;
	}
	public int getCode_id() {
		return code_id;
	}
	public String getCommand() {
		return command;
	}
	public String getCommand_name() {
		return command_name;
	}
	public int getCommunication_id() {
		return communication_id;
	}
	public int getControl_id() {
		return control_id;
	}
	public String getControl_name() {
		return control_name;
	}
	public String getDeviceWhere() {
		return deviceWhere;
	}
	public int getDevice_id() {
		return device_id;
	}
	public String getDevice_name() {
		return device_name;
	}
	public String getHelp_control() {
		return help_control;
	}
	public String getHelp_control_aircondition_cloud() {
		return help_control_aircondition_cloud;
	}
	public String getHelp_control_aircondition_custom() {
		return help_control_aircondition_custom;
	}
	public String getHelp_control_box_gaoqing() {
		return help_control_box_gaoqing;
	}
	public String getHelp_control_box_huawei() {
		return help_control_box_huawei;
	}
	public String getHelp_control_box_other() {
		return help_control_box_other;
	}
	public String getHelp_control_box_zhongxing() {
		return help_control_box_zhongxing;
	}
	public String getHelp_control_tv() {
		return help_control_tv;
	}
	public String getHelp_home() {
		return help_home;
	}
	public String getHelp_home_add() {
		return help_home_add;
	}
	public int getHelp_id() {
		return help_id;
	}
	public int getImg() {
		return img;
	}
	public String getIp() {
		return ip;
	}
	/**
	 * Uses the get prefix because the field is a String, so the bean property is "isSubscribe",
	 * unlike the boolean online flag.
	 */
	public String getIsSubscribe() {
		return isSubscribe;
	}
	public String getKey() {
		return key;
	}
	public String getKey_name() {
		return key_name;
	}
	public int getKey_value_id() {
		return key_value_id;
	}
	public int getLock() {
		return lock;
	}
	public String getMac() {
		return mac;
	}
	public int getMode() {
		return mode;
	}
	public int getPassword() {
		return password;
	}
	public String getPath() {
		return path;
	}
	public int getScene_id() {
		return scene_id;
	}
	public int getScene_img() {
		return scene_img;
	}
	public String getScene_name() {
		return scene_name;
	}
	public int getScene_show_id() {
		return scene_show_id;
	}
	public int getShortcut_id() {
		return shortcut_id;
	}
	public String getShortcut_name() {
		return shortcut_name;
	}
	public String getSmartLinkDevfileVersion() {
		return smartLinkDevfileVersion;
	}
	public String getSmartLinkHardwareVersion() {
		return smartLinkHardwareVersion;
	}
	public String getSmartLinkPlatform() {
		return smartLinkPlatform;
	}
	public String getSmartLinkSoftwareVersion() {
		return smartLinkSoftwareVersion;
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
	public String getTime() {
		return time;
	}
	/**
	 * type, type_id and typeIdentifier are stored separately; changing one leaves the other two
	 * unchanged.
	 */
	public String getType() {
		return type;
	}
	
	public String getTypeIdentifier() {
		return typeIdentifier;
	}
	public int getType_id() {
		return type_id;
	}
	
	/**
	 * Named after the boolean field but paired with setOnline, which is what makes "online" the
	 * property name.
	 */
	public boolean isOnline() {
		return isOnline;
	}
	public void setAircondition_type(int aircondition_type) {
		this.aircondition_type = aircondition_type;
	}
	public void setAppliances_name(String appliances_name) {
		this.appliances_name = appliances_name;
	}
	public void setBox_type(int box_type) {
		this.box_type = box_type;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCode_id(int code_id) {
		this.code_id = code_id;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public void setCommand_name(String command_name) {
		this.command_name = command_name;
	}
	public void setCommunication_id(int communication_id) {
		this.communication_id = communication_id;
	}
	public void setControl_id(int control_id) {
		this.control_id = control_id;
	}
	public void setControl_name(String control_name) {
		this.control_name = control_name;
	}
	public void setDeviceWhere(String deviceWhere) {
		this.deviceWhere = deviceWhere;
	}
	/**
	 * Stores the id as given; any id, including negative ones, is accepted without a check.
	 */
	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public void setHelp_control(String help_control) {
		this.help_control = help_control;
	}
	public void setHelp_control_aircondition_cloud(
			String help_control_aircondition_cloud) {
		this.help_control_aircondition_cloud = help_control_aircondition_cloud;
	}
	public void setHelp_control_aircondition_custom(
			String help_control_aircondition_custom) {
		this.help_control_aircondition_custom = help_control_aircondition_custom;
	}
	public void setHelp_control_box_gaoqing(String help_control_box_gaoqing) {
		this.help_control_box_gaoqing = help_control_box_gaoqing;
	}
	public void setHelp_control_box_huawei(String help_control_box_huawei) {
		this.help_control_box_huawei = help_control_box_huawei;
	}
	public void setHelp_control_box_other(String help_control_box_other) {
		this.help_control_box_other = help_control_box_other;
	}
	public void setHelp_control_box_zhongxing(String help_control_box_zhongxing) {
		this.help_control_box_zhongxing = help_control_box_zhongxing;
	}
	public void setHelp_control_tv(String help_control_tv) {
		this.help_control_tv = help_control_tv;
	}
	public void setHelp_home(String help_home) {
		this.help_home = help_home;
	}
	public void setHelp_home_add(String help_home_add) {
		this.help_home_add = help_home_add;
	}
	public void setHelp_id(int help_id) {
		this.help_id = help_id;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setIsSubscribe(String isSubscribe) {
		this.isSubscribe = isSubscribe;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setKey_name(String key_name) {
		this.key_name = key_name;
	}
	public void setKey_value_id(int key_value_id) {
		this.key_value_id = key_value_id;
	}
	public void setLock(int lock) {
		this.lock = lock;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	/**
	 * Writes the same field that isOnline() reads, so these two form one read/write pair.
	 */
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	public void setPassword(int password) {
		this.password = password;
	}
	/**
	 * Stored as passed; nothing here checks that the path exists or is well formed.
	 */
	public void setPath(String path) {
		this.path = path;
	}
	public void setScene_id(int scene_id) {
		this.scene_id = scene_id;
	}
	public void setScene_img(int scene_img) {
		this.scene_img = scene_img;
	}
	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}
	public void setScene_show_id(int scene_show_id) {
		this.scene_show_id = scene_show_id;
	}
	public void setShortcut_id(int shortcut_id) {
		this.shortcut_id = shortcut_id;
	}
	public void setShortcut_name(String shortcut_name) {
		this.shortcut_name = shortcut_name;
	}
	public void setSmartLinkDevfileVersion(String smartLinkDevfileVersion) {
		this.smartLinkDevfileVersion = smartLinkDevfileVersion;
	}
	public void setSmartLinkHardwareVersion(String smartLinkHardwareVersion) {
		this.smartLinkHardwareVersion = smartLinkHardwareVersion;
	}
	public void setSmartLinkPlatform(String smartLinkPlatform) {
		this.smartLinkPlatform = smartLinkPlatform;
	}
	public void setSmartLinkSoftwareVersion(String smartLinkSoftwareVersion) {
		this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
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
	public void setTime(String time) {
		this.time = time;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTypeIdentifier(String typeIdentifier) {
		this.typeIdentifier = typeIdentifier;
	}
	/**
	 * Leaves type and typeIdentifier untouched, so callers that keep the three in step must set
	 * each one.
	 */
	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	/**
	 * Public and without accessors, so callers assign it directly; because it is not transient,
	 * default serialization writes it along with the other fields.
	 */
	public SlideView slideView;
}
