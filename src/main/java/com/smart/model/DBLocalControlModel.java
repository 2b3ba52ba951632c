/*
 * Describes one row of the LiteOrm table "control": a named, typed entry with its own MAC and url
 * id, the MAC and url id of a device, and a username. String constants give each field's column
 * name for use in queries. Fields start at "" or -1, so a new object carries no null strings.
 * toString prints all twenty columns in declaration order.
 */
package com.smart.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("control")
public class DBLocalControlModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant's value equals the name of the field it mirrors, so a renamed field needs its
	 * constant renamed too.
	 */
	public final static String ID = "control_id";
	public final static String NAME = "control_name";
	public final static String ALIAS = "control_alias";
	public final static String MAC = "control_mac";
	public final static String TYPE = "control_type";
	public final static String URLID = "control_url_id";
	public final static String VERSION = "control_version";
	public final static String DEVICE_MAC = "device_mac";
	public final static String DEVICE_URLID = "device_url_id";
	public final static String USERNAME = "username";
	public final static String RESERVED1 = "control_reserved1";	
	public final static String RESERVED2 = "control_reserved2";
	public final static String RESERVED3 = "control_reserved3";
	public final static String RESERVED4 = "control_reserved4";
	public final static String RESERVED5 = "control_reserved5";
	public final static String RESERVED6 = "control_reserved6";
	public final static String RESERVED7 = "control_reserved7";
	public final static String RESERVED8 = "control_reserved8";
	public final static String RESERVED9 = "control_reserved9";
	public final static String RESERVED10 = "control_reserved10";

	/**
	 * Primary key numbered by the database's auto-increment; -1 only marks an object whose key is
	 * not yet set in memory.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	public int control_id = -1;
	public String control_name = "";
	public String control_alias = "";
	public String control_mac = "";
	public String control_type = "";
	/**
	 * control_url_id is the same column name the code table uses, so a code row can point at a
	 * control by this value.
	 */
	public int control_url_id = -1;
	public int control_version = -1;
	/**
	 * device_mac and device_url_id repeat column names of the device table, tying a control to one
	 * device row.
	 */
	public String device_mac = "";
	public int device_url_id = -1;
	public String username = "";
	/**
	 * Spare columns: the first five are strings starting at "", the last five are ints starting at
	 * -1.
	 */
	public String control_reserved1 = "";
	public String control_reserved2 = "";
	public String control_reserved3 = "";
	public String control_reserved4 = "";
	public String control_reserved5 = "";
	public int control_reserved6 = -1;
	public int control_reserved7 = -1;
	public int control_reserved8 = -1;
	public int control_reserved9 = -1;
	public int control_reserved10 = -1;

	@Override
	public String toString() {
		return "control_id = "+ control_id + " control_name = "+ control_name +
				" control_alias = "+ control_alias + " control_mac = "+ control_mac +
				" control_type = "+ control_type + " control_url_id = "+ control_url_id +
				" control_version = "+ control_version + " device_mac = "+ device_mac +
				" device_url_id = "+ device_url_id + " username = "+ username + 
				" control_reserved1 = "+ control_reserved1 + " control_reserved2 = "+ control_reserved2 +
				" control_reserved3 = "+ control_reserved3 + " control_reserved4 = "+ control_reserved4 +
				" control_reserved5 = "+ control_reserved5 + " control_reserved6 = "+ control_reserved6 +
				" control_reserved7 = "+ control_reserved7 + " control_reserved8 = "+ control_reserved8 +
				" control_reserved9 = "+ control_reserved9 + " control_reserved10 = "+ control_reserved10;
	}


}
