package com.cn21.sdk.gateway.netapi.analysis;

/**
 * 解析成员列表，与家庭成员列表相同。
 */
public class MemberListAnalysis extends FamilyMemberListAnalysis {
}
