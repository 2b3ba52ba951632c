/*
 * Holds one flat record of device, account, status, speed-limit and import settings in 37 private
 * fields, each exposed through a plain getter and setter. A record is built either empty and
 * filled through the setters, or all at once through the 37-argument constructor. No method
 * checks, converts or derives a value, so whatever a caller stores comes back unchanged. No method
 * depends on another or on the order of calls.
 */
package com.smart.router.entity;

/**
 * 迅雷路由器信息实体类。
 * 
 */
public class XunLeiInfo {
	/**
	 * With the no-argument constructor the int and long fields start at 0 and the String fields at
	 * null, so a reader cannot tell an unset number from a stored 0.
	 */
	private int rtn;
	private String pid;
	private String deviceid;
	private String hardwareid;
	private String name;
	/**
	 * type is a plain int with no range check, so negative or unexpected values are kept as given.
	 */
	private int type;
	private String localIp;
	private int vodPort;
	/**
	 * lastLoginTime and the sl_ times below are longs whose unit this class does not fix, so
	 * callers must agree on it themselves.
	 */
	private long lastLoginTime;
	private String pathlist;
	/**
	 * net_ok, license_ok, bind_ok and disk_ok are ints rather than booleans, so any integer is
	 * accepted and callers decide which values count as set.
	 */
	private int net_ok;
	private int license_ok;
	private int bind_ok;
	private String active_key;
	private int disk_ok;
	private String version;
	private String et_version;
	private String username;
	/**
	 * is_ever_binded is a String, unlike the int flags around it, so it must be compared as text
	 * and is null when never set.
	 */
	private String is_ever_binded;
	private String userid;
	private int vipLevel;
	private long sl_start_time;
	private long sl_end_time;
	/**
	 * Both speed limits are longs and can hold values beyond the int range used by most other
	 * numeric fields.
	 */
	private long down_speed_limit;
	private long up_speed_limit;
	private String compile_date;
	private String encoding;
	private String etm_system_path;
	private String preferred_network_adapter;
	/**
	 * The is_ flags and import settings below are unbounded ints, so a zero or negative count,
	 * interval or delay is stored as given.
	 */
	private int is_auto_open_lixian;
	private int is_auto_open_gaosu;
	private int is_advanced_hardware_cfg;
	private int import_mode;
	private int import_batch_task_number;
	private int import_batch_sub_task_number;
	/**
	 * impoer_ineterval keeps this exact spelling in its getter and setter too, so any lookup by
	 * name must use the same spelling.
	 */
	private int impoer_ineterval;
	private int import_delay_time;

	/**
	 * Builds an empty record whose fields are then filled one at a time through the setters.
	 */
	public XunLeiInfo() {
		super();
	}

	/**
	 * Takes every field in declaration order and assigns each unchanged. Runs of neighbouring
	 * parameters share a type: net_ok, license_ok and bind_ok are three ints in a row, and the
	 * last eight parameters, from is_auto_open_lixian to import_delay_time, are all ints. Swapping
	 * two arguments inside such a run still compiles and silently stores each value in the other's
	 * field.
	 */
	public XunLeiInfo(int rtn, String pid, String deviceid, String hardwareid,
			String name, int type, String localIp, int vodPort,
			long lastLoginTime, String pathlist, int net_ok, int license_ok,
			int bind_ok, String active_key, int disk_ok, String version,
			String et_version, String username, String is_ever_binded,
			String userid, int vipLevel, long sl_start_time, long sl_end_time,
			long down_speed_limit, long up_speed_limit, String compile_date,
			String encoding, String etm_system_path,
			String preferred_network_adapter, int is_auto_open_lixian,
			int is_auto_open_gaosu, int is_advanced_hardware_cfg,
			int import_mode, int import_batch_task_number,
			int import_batch_sub_task_number, int impoer_ineterval,
			int import_delay_time) {
		// super() reaches only Object's constructor, and the assignments after it are independent
		// of each other, so their order does not matter.
		super();
		this.rtn = rtn;
		this.pid = pid;
		this.deviceid = deviceid;
		this.hardwareid = hardwareid;
		this.name = name;
		this.type = type;
		this.localIp = localIp;
		this.vodPort = vodPort;
		this.lastLoginTime = lastLoginTime;
		this.pathlist = pathlist;
		this.net_ok = net_ok;
		this.license_ok = license_ok;
		this.bind_ok = bind_ok;
		this.active_key = active_key;
		this.disk_ok = disk_ok;
		this.version = version;
		this.et_version = et_version;
		this.username = username;
		this.is_ever_binded = is_ever_binded;
		this.userid = userid;
		this.vipLevel = vipLevel;
		this.sl_start_time = sl_start_time;
		this.sl_end_time = sl_end_time;
		this.down_speed_limit = down_speed_limit;
		this.up_speed_limit = up_speed_limit;
		this.compile_date = compile_date;
		this.encoding = encoding;
		this.etm_system_path = etm_system_path;
		this.preferred_network_adapter = preferred_network_adapter;
		this.is_auto_open_lixian = is_auto_open_lixian;
		this.is_auto_open_gaosu = is_auto_open_gaosu;
		this.is_advanced_hardware_cfg = is_advanced_hardware_cfg;
		this.import_mode = import_mode;
		this.import_batch_task_number = import_batch_task_number;
		this.import_batch_sub_task_number = import_batch_sub_task_number;
		this.impoer_ineterval = impoer_ineterval;
		this.import_delay_time = import_delay_time;
	}

	/**
	 * @return active_key
	 */
	public String getActive_key() {
		// Returns the stored reference itself, so a record built with the no-argument constructor
		// gives null here until the setter is called.
		return active_key;
	}

	/**
	 * @return bind_ok
	 */
	public int getBind_ok() {
		return bind_ok;
	}

	/**
	 * @return compile_date
	 */
	public String getCompile_date() {
		return compile_date;
	}

	/**
	 * @return deviceid
	 */
	public String getDeviceid() {
		return deviceid;
	}

	/**
	 * @return disk_ok
	 */
	public int getDisk_ok() {
		return disk_ok;
	}

	/**
	 * @return down_speed_limit
	 */
	public long getDown_speed_limit() {
		// A limit that was never set reads as 0, the same as an explicitly stored zero.
		return down_speed_limit;
	}

	/**
	 * @return encoding
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * @return et_version
	 */
	public String getEt_version() {
		return et_version;
	}

	/**
	 * @return etm_system_path
	 */
	public String getEtm_system_path() {
		return etm_system_path;
	}

	/**
	 * @return hardwareid
	 */
	public String getHardwareid() {
		return hardwareid;
	}

	/**
	 * @return impoer_ineterval
	 */
	public int getImpoer_ineterval() {
		// Returned exactly as stored; nothing in this class relates it to import_delay_time or the
		// other import settings.
		return impoer_ineterval;
	}

	/**
	 * @return import_batch_sub_task_number
	 */
	public int getImport_batch_sub_task_number() {
		return import_batch_sub_task_number;
	}

	/**
	 * @return import_batch_task_number
	 */
	public int getImport_batch_task_number() {
		return import_batch_task_number;
	}

	/**
	 * @return import_delay_time
	 */
	public int getImport_delay_time() {
		return import_delay_time;
	}

	/**
	 * @return import_mode
	 */
	public int getImport_mode() {
		return import_mode;
	}

	/**
	 * @return is_advanced_hardware_cfg
	 */
	public int getIs_advanced_hardware_cfg() {
		return is_advanced_hardware_cfg;
	}

	/**
	 * @return is_auto_open_gaosu
	 */
	public int getIs_auto_open_gaosu() {
		return is_auto_open_gaosu;
	}

	/**
	 * @return is_auto_open_lixian
	 */
	public int getIs_auto_open_lixian() {
		return is_auto_open_lixian;
	}

	/**
	 * @return is_ever_binded
	 */
	public String getIs_ever_binded() {
		// Returned as text and may be null, so compare it with equals from a known non-null value.
		return is_ever_binded;
	}

	/**
	 * @return lastLoginTime
	 */
	public long getLastLoginTime() {
		// Gives back the long exactly as stored, with no conversion to a date or time zone.
		return lastLoginTime;
	}

	/**
	 * @return license_ok
	 */
	public int getLicense_ok() {
		return license_ok;
	}

	/**
	 * @return localIp
	 */
	public String getLocalIp() {
		return localIp;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return net_ok
	 */
	public int getNet_ok() {
		return net_ok;
	}

	/**
	 * @return pathlist
	 */
	public String getPathlist() {
		return pathlist;
	}

	/**
	 * @return pid
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * @return preferred_network_adapter
	 */
	public String getPreferred_network_adapter() {
		return preferred_network_adapter;
	}

	/**
	 * @return rtn
	 */
	public int getRtn() {
		return rtn;
	}

	/**
	 * @return sl_end_time
	 */
	public long getSl_end_time() {
		return sl_end_time;
	}

	/**
	 * @return sl_start_time
	 */
	public long getSl_start_time() {
		return sl_start_time;
	}

	/**
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return up_speed_limit
	 */
	public long getUp_speed_limit() {
		return up_speed_limit;
	}

	/**
	 * @return userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @return username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @return vipLevel
	 */
	public int getVipLevel() {
		return vipLevel;
	}

	/**
	 * @return vodPort
	 */
	public int getVodPort() {
		return vodPort;
	}

	/**
	 * @param active_key
	 */
	public void setActive_key(String active_key) {
		// Stores the argument as is, null included; no other field changes.
		this.active_key = active_key;
	}

	/**
	 * @param bind_ok
	 */
	public void setBind_ok(int bind_ok) {
		this.bind_ok = bind_ok;
	}

	/**
	 * @param compile_date
	 */
	public void setCompile_date(String compile_date) {
		this.compile_date = compile_date;
	}

	/**
	 * @param deviceid
	 */
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	/**
	 * @param disk_ok
	 */
	public void setDisk_ok(int disk_ok) {
		this.disk_ok = disk_ok;
	}

	/**
	 * @param down_speed_limit
	 */
	public void setDown_speed_limit(long down_speed_limit) {
		// No range check: a negative value is kept as given.
		this.down_speed_limit = down_speed_limit;
	}

	/**
	 * @param encoding
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * @param et_version
	 */
	public void setEt_version(String et_version) {
		this.et_version = et_version;
	}

	/**
	 * @param etm_system_path
	 */
	public void setEtm_system_path(String etm_system_path) {
		this.etm_system_path = etm_system_path;
	}

	/**
	 * @param hardwareid
	 */
	public void setHardwareid(String hardwareid) {
		this.hardwareid = hardwareid;
	}

	/**
	 * @param impoer_ineterval
	 */
	public void setImpoer_ineterval(int impoer_ineterval) {
		this.impoer_ineterval = impoer_ineterval;
	}

	/**
	 * @param import_batch_sub_task_number
	 */
	public void setImport_batch_sub_task_number(int import_batch_sub_task_number) {
		this.import_batch_sub_task_number = import_batch_sub_task_number;
	}

	/**
	 * @param import_batch_task_number
	 */
	public void setImport_batch_task_number(int import_batch_task_number) {
		this.import_batch_task_number = import_batch_task_number;
	}

	/**
	 * @param import_delay_time
	 */
	public void setImport_delay_time(int import_delay_time) {
		this.import_delay_time = import_delay_time;
	}

	/**
	 * @param import_mode
	 */
	public void setImport_mode(int import_mode) {
		this.import_mode = import_mode;
	}

	/**
	 * @param is_advanced_hardware_cfg
	 */
	public void setIs_advanced_hardware_cfg(int is_advanced_hardware_cfg) {
		this.is_advanced_hardware_cfg = is_advanced_hardware_cfg;
	}

	/**
	 * @param is_auto_open_gaosu
	 */
	public void setIs_auto_open_gaosu(int is_auto_open_gaosu) {
		this.is_auto_open_gaosu = is_auto_open_gaosu;
	}

	/**
	 * @param is_auto_open_lixian
	 */
	public void setIs_auto_open_lixian(int is_auto_open_lixian) {
		this.is_auto_open_lixian = is_auto_open_lixian;
	}

	/**
	 * @param is_ever_binded
	 */
	public void setIs_ever_binded(String is_ever_binded) {
		// Any text is accepted; no parsing into a number or flag happens here.
		this.is_ever_binded = is_ever_binded;
	}

	/**
	 * @param lastLoginTime
	 */
	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * @param license_ok
	 */
	public void setLicense_ok(int license_ok) {
		this.license_ok = license_ok;
	}

	/**
	 * @param localIp
	 */
	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param net_ok
	 */
	public void setNet_ok(int net_ok) {
		this.net_ok = net_ok;
	}

	/**
	 * @param pathlist
	 */
	public void setPathlist(String pathlist) {
		this.pathlist = pathlist;
	}

	/**
	 * @param pid
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * @param preferred_network_adapter
	 */
	public void setPreferred_network_adapter(String preferred_network_adapter) {
		this.preferred_network_adapter = preferred_network_adapter;
	}

	/**
	 * @param rtn
	 */
	public void setRtn(int rtn) {
		// rtn is overwritten as given, and nothing else in the record is recalculated from it.
		this.rtn = rtn;
	}

	/**
	 * @param sl_end_time
	 */
	public void setSl_end_time(long sl_end_time) {
		this.sl_end_time = sl_end_time;
	}

	/**
	 * @param sl_start_time
	 */
	public void setSl_start_time(long sl_start_time) {
		this.sl_start_time = sl_start_time;
	}

	/**
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param up_speed_limit
	 */
	public void setUp_speed_limit(long up_speed_limit) {
		this.up_speed_limit = up_speed_limit;
	}

	/**
	 * @param userid
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @param username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @param vipLevel
	 */
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * @param vodPort
	 */
	public void setVodPort(int vodPort) {
		this.vodPort = vodPort;
	}

}
