/*
 * Describes one row of the LiteOrm table "code": a named, typed record holding an infrared string,
 * linked by url ids to a control and a device, and tagged with a username. Each public String
 * constant holds the exact name of the field it mirrors, so callers can name columns in queries by
 * constant. Every field starts at "" or -1, so a new object has no null strings until one is
 * assigned. toString prints all twenty columns in declaration order.
 */
package com.smart.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("code")
public class DBLocalCodeModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Each value equals the name of the field it mirrors; renaming a field without its constant
	 * leaves the two out of step.
	 */
	public final static String ID = "code_id";
	public final static String NAME = "code_name";
	public final static String ALIAS = "code_alias";
	public final static String TYPE = "code_type";
	public final static String INFRARED = "code_infrared";
	public final static String URLID = "code_url_id";
	public final static String VERSION = "code_version";
	public final static String CONTROL_URLID = "control_url_id";
	public final static String DEVICE_URLID = "device_url_id";
	public final static String USERNAME = "username";
	public final static String RESERVED1 = "code_reserved1";
	public final static String RESERVED2 = "code_reserved2";
	public final static String RESERVED3 = "code_reserved3";
	public final static String RESERVED4 = "code_reserved4";
	public final static String RESERVED5 = "code_reserved5";
	public final static String RESERVED6 = "code_reserved6";
	public final static String RESERVED7 = "code_reserved7";
	public final static String RESERVED8 = "code_reserved8";
	public final static String RESERVED9 = "code_reserved9";
	public final static String RESERVED10 = "code_reserved10";

	/**
	 * Primary key numbered by the database through the AUTO_INCREMENT assign type; -1 is only the
	 * in-memory start value before a key is set.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	public int code_id = -1;
	public String code_name = "";
	public String code_alias = "";
	public String code_type = "";
	public String code_infrared = "";
	public int code_url_id = -1;
	public int code_version = -1;
	/**
	 * control_url_id and device_url_id reuse the column names of the url id fields in the control
	 * and device tables, which lets a code row be matched to them.
	 */
	public int control_url_id = -1;
	public int device_url_id = -1;
	public String username = "";
	/**
	 * Ten spare columns: reserved1 to reserved5 are strings defaulting to "", and reserved6 to
	 * reserved10 are ints defaulting to -1.
	 */
	public String code_reserved1 = "";
	public String code_reserved2 = "";
	public String code_reserved3 = "";
	public String code_reserved4 = "";
	public String code_reserved5 = "";
	public int code_reserved6 = -1;
	public int code_reserved7 = -1;
	public int code_reserved8 = -1;
	public int code_reserved9 = -1;
	public int code_reserved10 = -1;

	@Override
	public String toString() {
		return "code_id = "+ code_id + " code_name = "+ code_name + 
				" code_alias = "+ code_alias + " code_type = "+ code_type + 
				" code_infrared = "+ code_infrared + " code_url_id = "+ code_url_id + 
				" code_version = "+ code_version + " control_url_id = "+ control_url_id + 
				" device_url_id = "+ device_url_id + " username = "+ username + 
				" code_reserved1 = "+ code_reserved1 + " code_reserved2 = "+ code_reserved2 + 
				" code_reserved3 = "+ code_reserved3 + " code_reserved4 = "+ code_reserved4 + 
				" code_reserved5 = "+ code_reserved5 + " code_reserved6 = "+ code_reserved6 + 
				" code_reserved7 = "+ code_reserved7 + " code_reserved8 = "+ code_reserved8 + 
				" code_reserved9 = "+ code_reserved9 + " code_reserved10 = "+ code_reserved10;
	}


}
