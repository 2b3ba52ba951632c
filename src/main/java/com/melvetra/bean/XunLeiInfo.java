/*
 * Holds one device status record as plain mutable fields. The 37-argument constructor copies every
 * value into the field of the same name, while the no-argument constructor leaves the fields at
 * Java defaults so setters can fill them. Each field has exactly one getter and one setter, with
 * no checks or conversion. Status flags are ints rather than booleans, times and speed limits are
 * longs, and among the flag-like fields only is_ever_binded is a String.
 */
package com.melvetra.bean;

public class XunLeiInfo
{
	/**
	 * Unlike the documented fields, rtn carries no description; it is an int stored and returned
	 * unchanged and comes first in the constructor.
	 */
	private int rtn;

	/**
	 * 迅雷唯一标识
	 */
	private String pid;

	/**
	 * 设备ID
	 */
	private String deviceid;

	/**
	 * 迅雷硬件ID
	 */
	private String hardwareid;

	/**
	 * 迅雷的名称
	 */
	private String name;

	/**
	 * 迅雷类型
	 */
	private int type;

	/**
	 * 迅雷局域网IP
	 */
	private String localIp;

	/**
	 * Port is held as an int with no range check, so 0, negative values or values above 65535 are
	 * stored as given.
	 */
	private int vodPort;

	/**
	 * 最近一次的登录时间
	 */
	private long lastLoginTime;

	/**
	 * 路径列表
	 */
	private String pathlist;

	/**
	 * 网络是否可用
	 */
	private int net_ok;

	/**
	 * license 是否有效
	 */
	private int license_ok;

	/**
	 * 是否绑定
	 */
	private int bind_ok;

	/**
	 * 激活码
	 */
	private String active_key;

	/**
	 * 硬盘状态标志
	 */
	private int disk_ok;

	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 引擎版本号
	 */
	private String et_version;

	/**
	 * 用户名
	 */
	private String username;

	/**
	 * 是否曾经绑定过
	 */
	private String is_ever_binded;

	/**
	 * 用户ID
	 */
	private String userid;

	/**
	 * Vip等级
	 */
	private int vipLevel = 0;

	/**
	 * 限速开始时间
	 */
	private long sl_start_time;

	/**
	 * 限速结束时间
	 */
	private long sl_end_time;

	/**
	 * 下载限速大小
	 */
	private long down_speed_limit;

	/**
	 * 上传限速大小
	 */
	private long up_speed_limit;

	/**
	 * 编译日期
	 */
	private String compile_date;

	/**
	 * 编码方式
	 */
	private String encoding;

	/**
	 * etm系统路径
	 */
	private String etm_system_path;

	/**
	 * 网络适配器设置
	 */
	private String preferred_network_adapter;

	/**
	 * 是否自动开启离线下载
	 */
	private int is_auto_open_lixian;

	/**
	 * 是否自动开启高速通道
	 */
	private int is_auto_open_gaosu;

	/**
	 * 是否启用高级硬件配置
	 */
	private int is_advanced_hardware_cfg;

	/**
	 * 导入模式
	 */
	private int import_mode;

	/**
	 * 批量导入任务数
	 */
	private int import_batch_task_number;

	/**
	 * 批量导入子任务数
	 */
	private int import_batch_sub_task_number;

	/**
	 * 导入间隔
	 */
	private int impoer_ineterval;

	/**
	 * 导入延迟时间
	 */
	private int import_delay_time;

	/**
	 * All 37 arguments are positional, and many neighbours share a type, such as sl_start_time and
	 * sl_end_time or the run of int fields from is_auto_open_lixian to import_delay_time. Swapping
	 * two of them still compiles without error.
	 */
	public XunLeiInfo(int rtn, String pid, String deviceid, String hardwareid,
			String name, int type, String localIp, int vodPort,
			long lastLoginTime, String pathlist, int net_ok, int license_ok,
			int bind_ok, String active_key, int disk_ok, String version,
			String et_version, String username, String is_ever_binded,
			String userid, int vipLevel, long sl_start_time,
			long sl_end_time, long down_speed_limit, long up_speed_limit,
			String compile_date, String encoding, String etm_system_path,
			String preferred_network_adapter, int is_auto_open_lixian,
			int is_auto_open_gaosu, int is_advanced_hardware_cfg,
			int import_mode, int import_batch_task_number,
			int import_batch_sub_task_number, int impoer_ineterval,
			int import_delay_time)
	{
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
		// Overrides the field initializer of 0, so only the no-argument constructor leaves
		// vipLevel at 0.
		this.vipLevel = vipLevel;
		// Start and end of the speed-limit window are stored independently, with no check that
		// start comes before end.
		this.sl_start_time = sl_start_time;
		this.sl_end_time = sl_end_time;
		// Speed limits are longs copied as given; no unit conversion or sign check happens here.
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
	 * Leaves every String field null and every numeric field 0, so a record built this way reports
	 * 0 for net_ok, license_ok, bind_ok and disk_ok until setters fill it.
	 */
	public XunLeiInfo()
	{
		super();
	}

	public int getRtn()
	{
		return rtn;
	}

	public void setRtn(int rtn)
	{
		this.rtn = rtn;
	}

	/**
	 * pid, deviceid and hardwareid are separate strings with no link enforced between them, so a
	 * record may hold any mix of null and set values.
	 */
	public String getPid()
	{
		return pid;
	}

	public void setPid(String pid)
	{
		this.pid = pid;
	}

	public String getDeviceid()
	{
		return deviceid;
	}

	public void setDeviceid(String deviceid)
	{
		this.deviceid = deviceid;
	}

	public String getHardwareid()
	{
		return hardwareid;
	}

	public void setHardwareid(String hardwareid)
	{
		this.hardwareid = hardwareid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * IP is kept as text with no parsing, so null or malformed addresses pass through unchanged.
	 */
	public String getLocalIp()
	{
		return localIp;
	}

	public void setLocalIp(String localIp)
	{
		this.localIp = localIp;
	}

	public int getVodPort()
	{
		return vodPort;
	}

	public void setVodPort(int vodPort)
	{
		this.vodPort = vodPort;
	}

	/**
	 * Returns the stored long untouched; no unit or time zone is applied here.
	 */
	public long getLastLoginTime()
	{
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime)
	{
		this.lastLoginTime = lastLoginTime;
	}

	public String getPathlist()
	{
		return pathlist;
	}

	public void setPathlist(String pathlist)
	{
		this.pathlist = pathlist;
	}

	/**
	 * Status flags are plain ints, so any value, not just 0 or 1, round-trips through these
	 * accessors.
	 */
	public int getNet_ok()
	{
		return net_ok;
	}

	public void setNet_ok(int net_ok)
	{
		this.net_ok = net_ok;
	}

	public int getLicense_ok()
	{
		return license_ok;
	}

	public void setLicense_ok(int license_ok)
	{
		this.license_ok = license_ok;
	}

	public int getBind_ok()
	{
		return bind_ok;
	}

	public void setBind_ok(int bind_ok)
	{
		this.bind_ok = bind_ok;
	}

	public String getActive_key()
	{
		return active_key;
	}

	public void setActive_key(String active_key)
	{
		this.active_key = active_key;
	}

	public int getDisk_ok()
	{
		return disk_ok;
	}

	public void setDisk_ok(int disk_ok)
	{
		this.disk_ok = disk_ok;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getEt_version()
	{
		return et_version;
	}

	public void setEt_version(String et_version)
	{
		this.et_version = et_version;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	/**
	 * Unlike the int flags beside it, is_ever_binded is a String, so callers compare text and must
	 * allow for null from the no-argument constructor.
	 */
	public String getIs_ever_binded()
	{
		return is_ever_binded;
	}

	public void setIs_ever_binded(String is_ever_binded)
	{
		this.is_ever_binded = is_ever_binded;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	/**
	 * Returns 0 for a record from the no-argument constructor until setVipLevel is called.
	 */
	public int getVipLevel()
	{
		return vipLevel;
	}

	public void setVipLevel(int vipLevel)
	{
		this.vipLevel = vipLevel;
	}

	public long getSl_start_time()
	{
		return sl_start_time;
	}

	public void setSl_start_time(long sl_start_time)
	{
		this.sl_start_time = sl_start_time;
	}

	public long getSl_end_time()
	{
		return sl_end_time;
	}

	public void setSl_end_time(long sl_end_time)
	{
		this.sl_end_time = sl_end_time;
	}

	public long getDown_speed_limit()
	{
		return down_speed_limit;
	}

	public void setDown_speed_limit(long down_speed_limit)
	{
		this.down_speed_limit = down_speed_limit;
	}

	public long getUp_speed_limit()
	{
		return up_speed_limit;
	}

	public void setUp_speed_limit(long up_speed_limit)
	{
		this.up_speed_limit = up_speed_limit;
	}

	public String getCompile_date()
	{
		return compile_date;
	}

	public void setCompile_date(String compile_date)
	{
		this.compile_date = compile_date;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	/**
	 * Path, adapter, encoding and compile date are free-text strings, and nothing here checks that
	 * they are non-empty or well-formed.
	 */
	public String getEtm_system_path()
	{
		return etm_system_path;
	}

	public void setEtm_system_path(String etm_system_path)
	{
		this.etm_system_path = etm_system_path;
	}

	public String getPreferred_network_adapter()
	{
		return preferred_network_adapter;
	}

	public void setPreferred_network_adapter(String preferred_network_adapter)
	{
		this.preferred_network_adapter = preferred_network_adapter;
	}

	/**
	 * The three is_* switches and the import settings are ints read and written as given, and this
	 * class enforces no relation between import_batch_task_number and
	 * import_batch_sub_task_number.
	 */
	public int getIs_auto_open_lixian()
	{
		return is_auto_open_lixian;
	}

	public void setIs_auto_open_lixian(int is_auto_open_lixian)
	{
		this.is_auto_open_lixian = is_auto_open_lixian;
	}

	public int getIs_auto_open_gaosu()
	{
		return is_auto_open_gaosu;
	}

	public void setIs_auto_open_gaosu(int is_auto_open_gaosu)
	{
		this.is_auto_open_gaosu = is_auto_open_gaosu;
	}

	public int getIs_advanced_hardware_cfg()
	{
		return is_advanced_hardware_cfg;
	}

	public void setIs_advanced_hardware_cfg(int is_advanced_hardware_cfg)
	{
		this.is_advanced_hardware_cfg = is_advanced_hardware_cfg;
	}

	public int getImport_mode()
	{
		return import_mode;
	}

	public void setImport_mode(int import_mode)
	{
		this.import_mode = import_mode;
	}

	public int getImport_batch_task_number()
	{
		return import_batch_task_number;
	}

	public void setImport_batch_task_number(int import_batch_task_number)
	{
		this.import_batch_task_number = import_batch_task_number;
	}

	public int getImport_batch_sub_task_number()
	{
		return import_batch_sub_task_number;
	}

	public void setImport_batch_sub_task_number(int import_batch_sub_task_number)
	{
		this.import_batch_sub_task_number = import_batch_sub_task_number;
	}

	/**
	 * Accessor names repeat the field spelling exactly, so renaming impoer_ineterval also renames
	 * getImpoer_ineterval and setImpoer_ineterval for every caller.
	 */
	public int getImpoer_ineterval()
	{
		return impoer_ineterval;
	}

	public void setImpoer_ineterval(int impoer_ineterval)
	{
		this.impoer_ineterval = impoer_ineterval;
	}

	/**
	 * Like the other accessors, this pair stores the caller's value unchanged, with no default
	 * beyond 0.
	 */
	public int getImport_delay_time()
	{
		return import_delay_time;
	}

	public void setImport_delay_time(int import_delay_time)
	{
		this.import_delay_time = import_delay_time;
	}

}
