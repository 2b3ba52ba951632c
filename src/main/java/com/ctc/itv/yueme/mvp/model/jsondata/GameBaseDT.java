/*
 * Adds type, wanip and msg strings and an int code to BaseRtDT.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class GameBaseDT extends BaseRtDT{

    public String type;
    public String wanip;
    public String msg;
    public int code;
}
