/*
 * Response carrying one EquipAddSDKZIPModel, exposed only through a getter.
 */
package com.smart.model;

/**
 * 获取某品牌的所有设备型号(AddSmartEquip)
 * 
 */
public class ResEquipAddSDKZIPModel extends BaseResUrlModel {
	private EquipAddSDKZIPModel sdkDownload;

	public EquipAddSDKZIPModel getSdkDownload() {
		return sdkDownload;
	}

}
