/*
 * A device record of ids, identifying strings, platform and version strings, lock and password
 * ints, name, subscription flag, type, IP and location. Every field is private and declared
 * without an initial value.
 */
package com.melvetra.bean;

public class DBDevice {

	private int device_id;
	private int communication_id;
	private String typeIdentifier;
	private String mac;
	private String key;
	private String smartLinkPlatform;
	private String smartLinkSoftwareVersion;
	private String smartLinkHardwareVersion;
	private String smartLinkDevfileVersion;
	private int lock;
	private int password;
	private String device_name;
	private String isSubscribe;
	private String type;
	private String ip;
	private String deviceWhere;
	private int device_url_id;
}
