package com.cn21.sdk.gateway.netapi.bean;

import java.io.Serializable;

/**
 * 家庭相册：家庭ID、备注名、用户在其中的角色（1 为创建者）和访问该家庭空间的令牌。
 */
@SuppressWarnings("serial")
public class Family implements Serializable {
	public long familyId;
	public String remarkName;
	public long userRole;
	public String accessToken;
	public String createTime;
}
