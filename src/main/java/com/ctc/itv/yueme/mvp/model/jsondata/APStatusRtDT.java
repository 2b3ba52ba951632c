/*
 * Response whose real_devinfo holds a list of DevInfoDT entries, alongside the inherited Result
 * and return_Parameter.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class APStatusRtDT extends BaseRtDT {

    public ArrayList<DevInfoDT> real_devinfo;
}
