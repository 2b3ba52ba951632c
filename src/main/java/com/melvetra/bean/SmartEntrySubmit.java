/*
 * Carries the ten string values of an add-equipment submission. The constructor sets them once,
 * and one getter and one setter per field read or replace them, with no parsing or checks.
 */
package com.melvetra.bean;

public class SmartEntrySubmit
{
	private String prov_code;

	private String city_code;

	private String user_name;

	private String equipment_brand;

	private String brand;

	private String gateway_type;

	private String model;

	private String addequipment_mac;

	/**
	 * Count and time stay as strings, so a caller gets back exactly the text it passed, including
	 * null or empty.
	 */
	private String addequipment_count;

	private String addequipment_time;

	/**
	 * Parameter order differs from field order and names: mac is the fourth argument, softversion
	 * fills equipment_brand, typeinfo fills gateway_type and interfaceinfo fills model.
	 * SmartEtrySubMitTwe takes mac eighth, so the two constructors cannot share one argument
	 * order.
	 */
	public SmartEntrySubmit(String province, String city, String userid,
			String mac, String softversion, String brand, String typeinfo,
			String interfaceinfo, String count, String times)
	{
		prov_code = province;
		city_code = city;
		user_name = userid;
		equipment_brand = softversion;
		this.brand = brand;
		gateway_type = typeinfo;
		model = interfaceinfo;
		addequipment_mac = mac;
		addequipment_count = count;
		addequipment_time = times;
	}

	/**
	 * The prov_code accessors use a lowercase spelling after get/set, so callers must write
	 * getprov_code and setprov_code exactly.
	 */
	public String getprov_code()
	{
		return prov_code;
	}

	public void setprov_code(String params)
	{
		this.prov_code = params;
	}

	public String getCity_code()
	{
		return city_code;
	}

	public void setCity_code(String city_code)
	{
		this.city_code = city_code;
	}

	public String getUser_name()
	{
		return user_name;
	}

	public void setUser_name(String user_name)
	{
		this.user_name = user_name;
	}

	public String getEquipment_brand()
	{
		return equipment_brand;
	}

	public void setEquipment_brand(String equipment_brand)
	{
		this.equipment_brand = equipment_brand;
	}

	public String getBrand()
	{
		return brand;
	}

	public void setBrand(String brand)
	{
		this.brand = brand;
	}

	public String getGateway_type()
	{
		return gateway_type;
	}

	public void setGateway_type(String gateway_type)
	{
		this.gateway_type = gateway_type;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public String getAddequipment_mac()
	{
		return addequipment_mac;
	}

	public void setAddequipment_mac(String addequipment_mac)
	{
		this.addequipment_mac = addequipment_mac;
	}

	public String getAddequipment_count()
	{
		return addequipment_count;
	}

	public void setAddequipment_count(String addequipment_count)
	{
		this.addequipment_count = addequipment_count;
	}

	public String getAddequipment_time()
	{
		return addequipment_time;
	}

	public void setAddequipment_time(String addequipment_time)
	{
		this.addequipment_time = addequipment_time;
	}

}
