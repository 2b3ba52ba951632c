package com.cn21.sdk.ecloud.netapi.bean;

/**
 * 用户扩展资料。
 */
public class UserInfoExt {
	public String loginName;
	public String nickname;
	public String realname;
	public String gender;
	public String birthday;
	public String email;
	public String mobile;
	public String safeMobile;
	public String idNumber;
	public String headPortraitUrl;
}
