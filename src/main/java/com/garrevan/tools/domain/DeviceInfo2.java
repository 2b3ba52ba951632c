/*
 * Holds a label, detail, code, address and note for one entry. Only label has a getter here, and
 * the other four fields can only be set; code defaults to 0 and the strings to null.
 */
package com.garrevan.tools.domain;

public class DeviceInfo2 {
    private String label;
    private String detail;
    private int code;
    private String address;
    private String note;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
