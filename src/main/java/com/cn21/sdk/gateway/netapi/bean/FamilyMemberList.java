package com.cn21.sdk.gateway.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家庭相册成员集合
 *
 */
@SuppressWarnings("serial")
public class FamilyMemberList implements Serializable {

	/**
	 * 成员集合
	 */
	public ArrayList<FamilyMember> memberList = new ArrayList<FamilyMember>();
}
