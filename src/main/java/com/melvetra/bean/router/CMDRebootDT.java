/*
 * Reboot reply. Its success code is 1, unlike the 0 or 2 used by sibling replies, so status checks
 * differ.
 */
package com.melvetra.bean.router;

public class CMDRebootDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     *  SET_DEVICE_REBOOT 重启设备
     */

    public String CmdType;

    /**
     * 1  消息处理成功，正在重启
     * 4  重启错误，消息处理出错
     */
    public String Status;

    public String FailReason;

    public String SequenceId;
}
