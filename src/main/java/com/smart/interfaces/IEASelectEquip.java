/*
 * SDK lookup, check by name and download, plus device lookup by brand and type id.
 */
package com.smart.interfaces;

import com.smart.model.ResEAGetSDKModel;

public interface IEASelectEquip {

    boolean getSDK(int brandId);

    boolean checkSDK(String sdkName);

    boolean getDevice(int brandId, int deviceTypeId);

    boolean downloadSDK(ResEAGetSDKModel resEAGetSDKModel);
}
