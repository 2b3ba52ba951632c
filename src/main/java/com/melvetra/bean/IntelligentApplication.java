/*
 * Records a user's use of smart applications: the gateway type operated on, how many times and
 * when, tagged with province and city codes. Both constructors take the region codes from
 * SharedPreferences through SharePrefUtils at construction time. After that, the setters can
 * replace them, and the getters simply return the fields.
 */
package com.melvetra.bean;

import com.melvetra.utils.SharePrefUtils;

/**
 * 智能应用表
 */
public class IntelligentApplication {

	private String prov_code; // 省代码

	private String city_code; // 市代码

	private String user_name; // 用户名
	private String operation_gateway_type; // 操作网关类型

	private String operat_intellig_count; // 操作智能应用次数
	private String operat_intellig_time; // 操作智能应用时间

	public String getProv_code() {
		return prov_code;
	}

	public void setProv_code(String prov_code) {
		this.prov_code = prov_code;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getOperation_gateway_type() {
		return operation_gateway_type;
	}

	public void setOperation_gateway_type(String operation_gateway_type) {
		this.operation_gateway_type = operation_gateway_type;
	}

	public String getOperat_intellig_count() {
		return operat_intellig_count;
	}

	public void setOperat_intellig_count(String operat_intellig_count) {
		this.operat_intellig_count = operat_intellig_count;
	}

	public String getOperat_intellig_time() {
		return operat_intellig_time;
	}

	public void setOperat_intellig_time(String operat_intellig_time) {
		this.operat_intellig_time = operat_intellig_time;
	}

	// 省市代码总是取自本地保存的值，传入的参数不使用
	public IntelligentApplication(String prov_code, String city_code, String user_name, String operation_gateway_type,
			String operat_intellig_count, String operat_intellig_time) {
		super();
		// With nothing stored, the province becomes "0" and the city "289"; EntityDevice's
		// province getter uses "2" as the default for the same key.
		this.prov_code = SharePrefUtils.getString("proCode", "0");
		this.city_code = SharePrefUtils.getString("cityCode", "289");
		this.user_name = user_name;
		this.operation_gateway_type = operation_gateway_type;
		this.operat_intellig_count = operat_intellig_count;
		this.operat_intellig_time = operat_intellig_time;
	}

	/**
	 * Leaves the user, gateway type, count and time null until the setters fill them.
	 */
	public IntelligentApplication() {
		super();
		this.prov_code = SharePrefUtils.getString("proCode", "0");
		this.city_code = SharePrefUtils.getString("cityCode", "289");
	}
}
