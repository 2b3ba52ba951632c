/*
 * Wi-Fi configuration and statistics: SSID, enable state, power level, password, channel and
 * security settings, plus traffic and packet counters.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

/**
 * wifi信息
 * 
 *
 */
public class WifiInfo3DT extends BaseRtDT{

	public String SSID;
	public boolean Enable;
	public int Powerlevel;
	public String PWD;
	public int Channel;
	public int RetryTimeout;
	public String BasicAuthenticationMode;
	public String BeaconType;
	
	//获取
	public String Owner;
	public String Service;
	public int ChannelInUse;
	public int ChannelWidth;
	public int GuardInterval;
	public int PowerValue;
	public String Standard;
	public String SSIDAlias;
	public boolean SSIDHide;
	public String WPAEncryptionModes;
	public String WEPEncryptionLevel;
	public String AllowedIPPort;
	public int RFBand;
	public int MACAccessMode;
	public int AccessRule;
	public long USBandwidth;
	public long DSBandwidth;
	public long RxBytes;
	public long TxBytes;
	public long RxPkts;
	public long TxPkts;
	public long RxDropPkts;
	public long TxDropPkts;
	public long RxErrorPkts;
	public long TxErrorPkts;
	/**
	 * Sets only these four values; every other field keeps false, 0 or null.
	 */
	public WifiInfo3DT(String ssid, boolean enable, int powerlevel,String pwd) {
		this.SSID=ssid;
		Enable=enable;
		this.Powerlevel=powerlevel;
		this.PWD=pwd;
	}
}
