/*
 * Command response in which the MAC list, internet-access-right list and name list each arrive as
 * a single String rather than an array; when Gson writes this object back out, NameList goes under
 * the key DevNameList.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import com.google.gson.annotations.SerializedName;

public class CMDGetMacsDT extends BaseRtDT {

    private static final long serialVersionUID = 1L;

    public String CmdType;
    public String MACList;
    public String Status;
    public String InternetAccessRightList;
    public String FailReason;
    // reads "DevNameList", also accepts the older "NameList" key
    @SerializedName(value = "DevNameList", alternate = {"NameList"})
    public String NameList;
}
