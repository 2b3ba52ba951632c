package com.garrevan.tools.b;

/**
 * 天气预报的 dvid 常量，DeviceViewUpdater.updateWeather 按名称反射读取：第 n 天的
 * 最低温、最高温、天气代码、天气描述、星期与日期为 20000 + 10 * n + 1..6（当天为 20001..20003）。
 */
public class g {

	public static final int DVID_FUTURE1_WEATHER_TEMP_LOW = 20011;
	public static final int DVID_FUTURE1_WEATHER_TEMP_HIGH = 20012;
	public static final int DVID_FUTURE1_WEATHER_CODE = 20013;
	public static final int DVID_FUTURE1_WEATHER_DESC = 20014;
	public static final int DVID_FUTURE1_WEATHER_WEEK = 20015;
	public static final int DVID_FUTURE1_WEATHER_DATE = 20016;
	public static final int DVID_FUTURE2_WEATHER_TEMP_LOW = 20021;
	public static final int DVID_FUTURE2_WEATHER_TEMP_HIGH = 20022;
	public static final int DVID_FUTURE2_WEATHER_CODE = 20023;
	public static final int DVID_FUTURE2_WEATHER_DESC = 20024;
	public static final int DVID_FUTURE2_WEATHER_WEEK = 20025;
	public static final int DVID_FUTURE2_WEATHER_DATE = 20026;
	public static final int DVID_FUTURE3_WEATHER_TEMP_LOW = 20031;
	public static final int DVID_FUTURE3_WEATHER_TEMP_HIGH = 20032;
	public static final int DVID_FUTURE3_WEATHER_CODE = 20033;
	public static final int DVID_FUTURE3_WEATHER_DESC = 20034;
	public static final int DVID_FUTURE3_WEATHER_WEEK = 20035;
	public static final int DVID_FUTURE3_WEATHER_DATE = 20036;
	public static final int DVID_FUTURE4_WEATHER_TEMP_LOW = 20041;
	public static final int DVID_FUTURE4_WEATHER_TEMP_HIGH = 20042;
	public static final int DVID_FUTURE4_WEATHER_CODE = 20043;
	public static final int DVID_FUTURE4_WEATHER_DESC = 20044;
	public static final int DVID_FUTURE4_WEATHER_WEEK = 20045;
	public static final int DVID_FUTURE4_WEATHER_DATE = 20046;
	public static final int DVID_FUTURE5_WEATHER_TEMP_LOW = 20051;
	public static final int DVID_FUTURE5_WEATHER_TEMP_HIGH = 20052;
	public static final int DVID_FUTURE5_WEATHER_CODE = 20053;
	public static final int DVID_FUTURE5_WEATHER_DESC = 20054;
	public static final int DVID_FUTURE5_WEATHER_WEEK = 20055;
	public static final int DVID_FUTURE5_WEATHER_DATE = 20056;
	public static final int DVID_FUTURE6_WEATHER_TEMP_LOW = 20061;
	public static final int DVID_FUTURE6_WEATHER_TEMP_HIGH = 20062;
	public static final int DVID_FUTURE6_WEATHER_CODE = 20063;
	public static final int DVID_FUTURE6_WEATHER_DESC = 20064;
	public static final int DVID_FUTURE6_WEATHER_WEEK = 20065;
	public static final int DVID_FUTURE6_WEATHER_DATE = 20066;
	public static final int DVID_FUTURE7_WEATHER_TEMP_LOW = 20071;
	public static final int DVID_FUTURE7_WEATHER_TEMP_HIGH = 20072;
	public static final int DVID_FUTURE7_WEATHER_CODE = 20073;
	public static final int DVID_FUTURE7_WEATHER_DESC = 20074;
	public static final int DVID_FUTURE7_WEATHER_WEEK = 20075;
	public static final int DVID_FUTURE7_WEATHER_DATE = 20076;
}
