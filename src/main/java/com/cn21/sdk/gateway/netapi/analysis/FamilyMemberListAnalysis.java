package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.FamilyMember;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;

/**
 * 解析家庭成员列表。
 */
public class FamilyMemberListAnalysis extends FamilyMemberAnalysis {
	public FamilyMemberList familyMemberList = new FamilyMemberList();

	@Override
	protected void onMember(FamilyMember member) {
		familyMemberList.memberList.add(member);
	}
}
