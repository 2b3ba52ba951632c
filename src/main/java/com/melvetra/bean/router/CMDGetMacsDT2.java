/*
 * Local-MAC reply with public fields. Beside the dash-delimited MAC list, it carries a
 * dash-delimited device-name list and an internet-access-right list in the same packed form.
 */
package com.melvetra.bean.router;

public class CMDGetMacsDT2 extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * GET_LOCAL_MAC
     */

    public String CmdType;

    /**
     * 成功：2；
     * 失败：4；
     */
    public String Status;

    public String FailReason;

    /**
     * list格式：-macA-macB-macC-；以横杠为分隔符，没有空格。
     */
    public String MACList;

    /**
     * 设备名称：hostname3
     * case6-LAN3-20000-LAN3-20000-LAN3-20000-
     */
    public String DevNameList;

    /**
     * LAN3-20000-LAN3-20000-LAN3-20000
     */
    public String InternetAccessRightList;
}
