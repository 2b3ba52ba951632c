/*
 * Response holder for a WAN real-time rate query: the command header fields plus the rate as a
 * string.
 */
package com.melvetra.bean.router;

public class QueryWanRealrateDT extends BaseDT {

    private static final long serialVersionUID = 1L;

    public String CmdType;
    public String Status;
    public String SequenceId;
    public String FailReason;
    public String RealTimeRate;
}
