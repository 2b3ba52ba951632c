/*
 * BLStdData subclass tagged with paramType "stdctrl"; it adds no fields to the parcel.
 */
package cn.com.broadlink.sdk.param.controller;

import cn.com.broadlink.sdk.data.controller.BLStdData;

public class BLStdControlParam extends BLStdData {

    private String paramType = "stdctrl";

    public BLStdControlParam(){


    }
}
