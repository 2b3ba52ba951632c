/*
 * Describes one row of the LiteOrm table "device": name, alias, MAC, type, two location strings,
 * url and type ids, a version, a username and ten spare columns, plus brand_control_type,
 * device_show and thirdServer_deviceID. String constants name each column for use in queries, each
 * equal to the field it mirrors. Most fields start at "" or -1. The last three fields have no
 * initializer and so start null.
 */
package com.smart.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("device")
public class DBLocalEquipModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	public final static String ID = "device_id";
	public final static String NAME = "device_name";
	public final static String ALIAS = "device_alias";
	public final static String MAC = "device_mac";
	public final static String TYPE = "device_type";
	public final static String WHERE_CH = "device_where_ch";
	public final static String WHERE_EN = "device_where_en";
	public final static String URLID = "device_url_id";
	public final static String TYPEID = "device_type_id";
	public final static String VERSION = "device_version";
	public final static String USERNAME = "username";
	public final static String RESERVED1 = "device_reserved1";
	public final static String RESERVED2 = "device_reserved2";
	public final static String RESERVED3 = "device_reserved3";
	public final static String RESERVED4 = "device_reserved4";
	public final static String RESERVED5 = "device_reserved5";
	public final static String RESERVED6 = "device_reserved6";
	public final static String RESERVED7 = "device_reserved7";
	public final static String RESERVED8 = "device_reserved8";
	public final static String RESERVED9 = "device_reserved9";
	public final static String RESERVED10 = "device_reserved10";
	public final static String CONTROL_TYPE = "brand_control_type";
	public final static String DEVICE_SHOW = "device_show";
	public final static String THIRDSERVER_DEVICEID = "thirdServer_deviceID"; //第三方家居的deviceID

	/**
	 * Primary key numbered by the database's auto-increment; -1 is only the start value before a
	 * key is set.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	public int device_id = -1;
	public String device_name = "";
	public String device_alias = "";
	public String device_mac = "";
	public String device_type = "";
	public String device_where_ch = "";
	public String device_where_en = "";
	/**
	 * device_url_id is the column name the control and code tables reuse to refer to a device row.
	 */
	public int device_url_id = -1;
	public int device_type_id = -1;
	public int device_version = -1;
	public String username = "";
	/**
	 * Spare columns: the first five are strings starting at "", the last five are ints starting at
	 * -1.
	 */
	public String device_reserved1 = "";
	public String device_reserved2 = "";
	public String device_reserved3 = "";
	public String device_reserved4 = "";
	public String device_reserved5 = "";
	public int device_reserved6 = -1;
	public int device_reserved7 = -1;
	public int device_reserved8 = -1;
	public int device_reserved9 = -1;
	public int device_reserved10 = -1;
	/**
	 * These three have no default, so code reading them must allow for null.
	 */
	public String brand_control_type;
	public String device_show;
	public String thirdServer_deviceID;

	@Override
	public String toString() {
		// Leaves out device_version and username, so those two columns never appear in this text.
		return "device_id = "+ device_id + " device_name = "+ device_name + " device_alias "+ device_alias +
				" device_mac = "+ device_mac + " device_type = "+ device_type +
				" device_where_ch = "+ device_where_ch + " device_where_en = "+ device_where_en +
				" device_url_id = "+ device_url_id + " device_type_id = "+ device_type_id +
				" device_reserved1 = "+ device_reserved1 + " device_reserved2 = "+ device_reserved2 +
				" device_reserved3 = "+ device_reserved3 + " device_reserved4 = "+ device_reserved4 +
				" device_reserved5 = "+ device_reserved5 + " device_reserved6 = "+ device_reserved6 +
				" device_reserved7 = "+ device_reserved7 + " device_reserved8 = "+ device_reserved8 +
				" device_reserved9 = "+ device_reserved9 + " device_reserved10 = "+ device_reserved10 +
				" brand_control_type = "+ brand_control_type + " device_show = "+ device_show + 
				" thirdServer_deviceID = "+ thirdServer_deviceID;
	}

}
