// Stand-in for the LeCheng (Guogu iSmart) SDK: a lamp or lamp holder behind the gateway.
package com.guogu.ismartandroid2.model;

public class DeviceModel {
    private String devicetype;
    private String name;
    private int deviceversion;
    private String rcdeviceaddr;

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceversion(int deviceversion) {
        this.deviceversion = deviceversion;
    }

    public void setRcdeviceaddr(String rcdeviceaddr) {
        this.rcdeviceaddr = rcdeviceaddr;
    }

    public String getRcdeviceaddr() {
        return rcdeviceaddr;
    }
}
