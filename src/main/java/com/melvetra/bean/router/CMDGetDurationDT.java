/*
 * Uptime reply with system, PPPoE and PON running times, all kept as strings, beside the usual
 * command type, sequence id, status and failure reason fields.
 */
package com.melvetra.bean.router;

public class CMDGetDurationDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * 查询CPU、内存占用率
     * GET_DURATION_TIME
     */

    public String CmdType;

    public String SequenceId;


    /**
     * 成功：2；
     * 失败：4；
     */
    public String Status;

    public String FailReason;

    /**
     * 系统运行时间
     */
    public String SYSDuration;

    /**
     * PPPoE运行时间
     */
    public String PPPoEDuration;

    /**
     * PON接口运行时间
     */
    public String PONDuration;
}
