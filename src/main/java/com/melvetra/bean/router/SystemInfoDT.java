/*
 * Holds a device system-information response as plain strings: firmware and hardware versions,
 * addresses, resource sizes and usage, uptimes and capability flags.
 */
package com.melvetra.bean.router;

public class SystemInfoDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * CmdType, Status, SequenceId and FailReason form the same response header that
     * QueryWanRealrateDT, VersionDT and WifiInfoDT also declare.
     */
    public String CmdType;
    public String Status;
    public String SequenceId;
    public String FailReason;
    public String SWVersion;
    public String HDVersion;
    public String DevName;
    public String LanIPAddr;
    public String WanIPAddr;
    public String VLANbind;
    public String CPUClass;
    public String RamSize;
    public String FlashSize;
    public String WiFiMode;
    public String DualBand;
    public String PPPoEDuration;
    public String PONDuration;
    public String UPLink;
    public String LED ;
    public String IPV6 ;
    public String ProductCLass ;
    public String DEVType ;
    public String CpuPercent;
    public String MemPercent;
    public String SYSDuration;
    public String DEVType1;
    public String Card;
    public String Cardno;
    public String Capability;

}
