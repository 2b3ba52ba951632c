package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个用户的扩展资料。
 */
public class UserExtList {
	public List<UserInfoExt> userExtList = new ArrayList<UserInfoExt>();
}
