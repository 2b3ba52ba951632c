package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 客户端版本检查结果。
 */
public class ClientVersionCheck {
	public String _cientVersion;
	public String _upgrade;
	public String _upgradeTip;
	public String _downloadUrl;
}
