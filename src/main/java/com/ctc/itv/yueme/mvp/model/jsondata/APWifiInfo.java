/*
 * Serializable holder of an int enable flag and ssid and pwd strings on the BaseDT base.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class APWifiInfo extends BaseDT{
    private static final long serialVersionUID = 1L;
    public int enable;
    public String ssid;
    public String pwd;
}
