package com.smart.model;

/**
 * The SDK zip that the server names for a brand; sdkDownload in ResEquipAddSDKZIPModel.
 */
public class EquipAddSDKZIPModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String versionNbr;

	public String getVersionNbr() {
		return versionNbr;
	}

}
