/*
 * Response holding a list of brand entries. Each SmartHomeBrand carries two names, a display flag,
 * a control type, an icon and an integer code value.
 */
package com.smart.model;

import java.util.List;

/**
 * 获取智能家居品牌列表(AddSmartEquip)
 * 
 */
public class ResEAGetBrandModel extends BaseResUrlModel {
	private static final long serialVersionUID = 1L;

	public List<SmartHomeBrand> smartHomeBrand;

	public class SmartHomeBrand {
		public String codeCType;
		public String codeName;
		public String deviceShow;
		public String brandControlType;
		public String icon;
		public int codeValue;
	}
}
