/*
 * Holds name, mac and message strings on the BaseDT base.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class DevOnlineDT extends BaseDT {
    public String name;
    public String mac;
    public String message;
}
