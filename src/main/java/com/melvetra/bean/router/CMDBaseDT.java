/*
 * Generic command reply made of four strings: command type, status code, failure reason and
 * sequence id.
 */
package com.melvetra.bean.router;

public class CMDBaseDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * SET_DISABLE_SLAVE_WIFI AP接口控制
     */

    public String CmdType;

    /**
     * 4: 操作失败
     */
    public String Status;

    public String FailReason;

    public String SequenceId;
}
