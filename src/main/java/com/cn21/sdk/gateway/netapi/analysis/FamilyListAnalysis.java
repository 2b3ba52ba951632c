package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.Family;
import com.cn21.sdk.gateway.netapi.bean.FamilyList;

/**
 * 解析家庭相册列表。
 */
public class FamilyListAnalysis extends FamilyAnalysis {
	public FamilyList familyList = new FamilyList();

	@Override
	protected void onFamily(Family family) {
		familyList.familyList.add(family);
	}
}
