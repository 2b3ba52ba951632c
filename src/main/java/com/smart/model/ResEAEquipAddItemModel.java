/*
 * Response carrying two public lists: device models and SDK download entries.
 */
package com.smart.model;

import java.util.List;

/**
 * 智能设备控制
 * 
 */
public class ResEAEquipAddItemModel extends BaseResUrlModel {

	public List<SmartEquipAddMsgModel> device;

	public List<SmartEquipAddSDKModel> sdkDownload;
}
