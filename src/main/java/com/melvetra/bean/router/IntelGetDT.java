/*
 * Reply carrying the same-SSID switch and a same-status switch as ints, beside the usual command
 * fields.
 */
package com.melvetra.bean.router;

import com.google.gson.annotations.SerializedName;

public class IntelGetDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String CmdType;

    public String SequenceId;

    /**
     * 返回结果：
     * 2：成功；
     * 4：表示失败，如果返回值是4，表示操作失败，则$ FailReason $为操作失败的具体原因。
     */
    public String Status;

    public String FailReason;

    /**
     * “0”表示2.4G和5G不同SSID；
     * “1”表示2.4G和5G相同SSID
     */
    @SerializedName(value = "SameWiFiSwitch",alternate = "SameWifiSwitch")
    public int SameWiFiSwitch;

    public int SameStatusSwitch;
}
