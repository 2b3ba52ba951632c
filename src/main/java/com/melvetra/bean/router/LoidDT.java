/*
 * LOID query reply: the device LOID and a CARD string, with the usual command type, status,
 * failure reason and sequence id.
 */
package com.melvetra.bean.router;

public class LoidDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String CmdType;

    /**
     * 错误码，其中success表示成功，0表示失败
     */
    public String Status;

    public String FailReason;

    /**
     * 设备的LOID
     */
    public String LOID;

    public String SequenceId;

    /**
     * 真实是字母，长度为12位，如：NJAN00000001
     */
    public String CARD;

}
