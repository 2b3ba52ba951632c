/*
 * Response carrying status, duration, CPU, RAM and percent values and a version, all kept as
 * strings.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class CpuRamDuraDT extends BaseRtDT {
    public String Status;
    public String FailReason;
    public String SYSDuration;
    public String CPUPercent;
    public String RamPercent;
    public String Percent;
    public String SWVersion;
}
