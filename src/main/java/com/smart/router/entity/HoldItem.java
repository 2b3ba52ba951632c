/*
 * Mutable record of five int fields and seven string fields, with a getter and setter for each.
 * The class declares no constructor, so instances come from the implicit no-argument one and are
 * filled through setters. Until a setter runs, strings are null and ints are 0. It implements
 * Serializable, so every field is part of its serialized form.
 */
package com.smart.router.entity;

import java.io.Serializable;

public class HoldItem implements Serializable
{
	private int id;
	private int img;
	private String name;
	private String broadlinkName;
	private String code;
	private String type;
	private String key;
	private String holdname;
	private String mac;
	/**
	 * password is an int rather than a string, so leading zeros in a value cannot be kept here.
	 */
	private int password;
	private int subdevice;
	private int lock;
	public String getBroadlinkName()
	{
		return broadlinkName;
	}

	public String getCode()
	{
		return code;
	}

	public String getHoldname()
	{
		return holdname;
	}

	public int getId()
	{
		return id;
	}

	public int getImg()
	{
		return img;
	}

	public String getKey()
	{
		return key;
	}

	public int getLock()
	{
		return lock;
	}

	public String getMac()
	{
		return mac;
	}

	public String getName()
	{
		return name;
	}

	public int getPassword()
	{
		return password;
	}

	public int getSubdevice()
	{
		return subdevice;
	}

	public String getType()
	{
		return type;
	}

	public void setBroadlinkName(String broadlinkName)
	{
		this.broadlinkName = broadlinkName;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setHoldname(String holdname)
	{
		this.holdname = holdname;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setImg(int img)
	{
		this.img = img;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setLock(int lock)
	{
		this.lock = lock;
	}

	public void setMac(String mac)
	{
		this.mac = mac;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPassword(int password)
	{
		this.password = password;
	}

	public void setSubdevice(int subdevice)
	{
		this.subdevice = subdevice;
	}

	public void setType(String type)
	{
		this.type = type;
	}

}
