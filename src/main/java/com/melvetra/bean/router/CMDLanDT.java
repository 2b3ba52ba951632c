/*
 * Reply to an ARP-table edit: the usual type, status, reason and sequence fields plus one Info
 * string of the form MAC,state.
 */
package com.melvetra.bean.router;

public class CMDLanDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * MOD_ARP_ENTRY 修改特定的ARP表项
     */

    public String CmdType;

    /**
     * 0 修改成功
     * 4 操作失败
     */
    public String Status;

    public String FailReason;

    public String SequenceId;

    /**
     * D48564666666,disabled
     * MAC,enabled
     */
    public String Info;
}
