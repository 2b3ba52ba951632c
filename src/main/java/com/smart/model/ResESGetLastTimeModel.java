/*
 * Response holding one IgchangeData record: the change id, the changing account, the change time
 * as text and the change type.
 */
package com.smart.model;

/**
 * 获取上一次获取列表时间(AddSmartEquip)
 * 
 */
public class ResESGetLastTimeModel extends BaseResUrlModel {
	private static final long serialVersionUID = 1L;

	public IgchangeData igchangeData;

	public class IgchangeData {
		public int changeId;// 数据发生变化ID信息
		public String userAcct;// 变化人账号
		public String changeTime;
		public String businessType;// 变化类型
	}

}
