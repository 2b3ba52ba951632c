/*
 * Local-MAC query reply whose five string fields are private and reached only through getters and
 * setters that return or assign each field unchanged. MACList packs addresses into one
 * dash-delimited string, and NameList carries device names.
 */
package com.melvetra.bean.router;

public class CMDGetMacsDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * GET_LOCAL_MAC：查询被限速设备的mac list
     */

    private String CmdType;

    /**
     * 成功：2；
     * 失败：4；
     */
    private String Status;

    private String FailReason;

    /**
     * list格式：-macA-macB-macC-；以横杠为分隔符，没有空格。
     */
    private String MACList;

    /**
     * GET_LOCAL_MAC返回值，内容：设备名称：hostname3
     */
    private String NameList;

    public String getCmdType() {
        return CmdType;
    }

    public void setCmdType(String cmdType) {
        CmdType = cmdType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getFailReason() {
        return FailReason;
    }

    public void setFailReason(String failReason) {
        FailReason = failReason;
    }

    /**
     * Returns the raw packed string. A caller that splits "-aa-bb-" with String.split("-") gets
     * ["", "aa", "bb"]: the leading empty entry stays and the trailing one is dropped.
     */
    public String getMACList() {
        return MACList;
    }

    public void setMACList(String MACList) {
        this.MACList = MACList;
    }

    public String getNameList() {
        return NameList;
    }

    public void setNameList(String nameList) {
        NameList = nameList;
    }
}
