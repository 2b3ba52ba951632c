package com.smart.model;

/**
 * A BroadLink device as the SDK lists it in probe_list and takes it in device_add. The field
 * names are the keys of that JSON; lock, id and password are kept in device_reserved6/7/8.
 */
public class EntitySDKOpDeviceAddBL extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String mac;
	private String type;
	private String name;
	private String key;
	private int lock;
	private int id;
	private int password;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPassword() {
		return password;
	}

	public void setPassword(int password) {
		this.password = password;
	}

	@Override
	public String toString() {
		// The key is left out, as the other models leave out tokens.
		return "mac = " + mac + " type = " + type + " name = " + name + " lock = " + lock
				+ " id = " + id;
	}
}
