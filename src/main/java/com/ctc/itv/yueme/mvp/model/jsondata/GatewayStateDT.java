/*
 * Gateway status with duration and usage kept as strings and cpuTemp as an int.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class GatewayStateDT extends BaseRtDT{
    //系统运行时间
    public String sysDuration;
    //处理器
    public String cpuUsage;
    //内存
    public String ramUsage;
    //温度
    public int cpuTemp;

}
