/*
 * Holds telnet and samba on/off states, starting at -1, and two password strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class SafeProtectDT extends BaseDT {

    /**
     * -1未知 0未开启 1开启
     */

    public int telnetEnable = -1;
    public int sambaEnable = -1;
    public String pwd24G;
    public String pwd5G;


}
