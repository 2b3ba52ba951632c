/*
 * Plain holder for one Wi-Fi network entry: its SSID plus integer quality, auth, encryption and
 * mode codes. Each getter and setter stores or returns the value unchanged with no checks, so
 * unset ints read as 0 and an unset SSID reads as null.
 */
package com.melvetra.base.camera.saida.bean;

public class WifiBean {
    private String SSID;
    private int QUALITY;
    private int AUTH;
    private int ENC;
    private int MODE;
    public String getSSID() {
        return SSID;
    }
    public void setSSID(String sSID) {
        SSID = sSID;
    }
    public int getQUALITY() {
        return QUALITY;
    }
    public void setQUALITY(int qUALITY) {
        QUALITY = qUALITY;
    }
    public int getAUTH() {
        return AUTH;
    }
    public void setAUTH(int aUTH) {
        AUTH = aUTH;
    }
    public int getENC() {
        return ENC;
    }
    public void setENC(int eNC) {
        ENC = eNC;
    }
    public int getMODE() {
        return MODE;
    }
    public void setMODE(int mODE) {
        MODE = mODE;
    }


}
