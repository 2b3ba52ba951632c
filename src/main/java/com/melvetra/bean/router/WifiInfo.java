/*
 * Minimal Wi-Fi settings holder: an SSID, a password and an int enable flag.
 */
package com.melvetra.bean.router;

public class WifiInfo extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String ssid;
    public String pwd;
    public int enable;
}
