/*
 * Samba settings: an integer enable flag and whether anonymous access is allowed.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class SambaInfo3DT extends Base3DT {
    public int Enable;//0-disable  1-enable
    public boolean AllowAnonymous;
}
