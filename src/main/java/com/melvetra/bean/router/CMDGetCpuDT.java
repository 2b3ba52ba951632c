/*
 * CPU-usage reply: the usual command type, sequence id, status and failure reason, plus the
 * percentage kept as a String.
 */
package com.melvetra.bean.router;

public class CMDGetCpuDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * GET_CPU_PERCENTAGE
     */

    public String CmdType;

    public String SequenceId;


    /**
     * 0 无任何错误
     * 4 其他错误
     */
    public String Status;

    public String FailReason;

    /**
     * CPU百分比
     */
    public String Percent;
}
