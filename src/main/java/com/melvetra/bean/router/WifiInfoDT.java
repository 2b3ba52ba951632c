/*
 * Holds a Wi-Fi status response for one SSID index. Every value is kept as a string, including the
 * numeric ones: channel, power levels and traffic counters, along with the schedule fields.
 */
package com.melvetra.bean.router;

public class WifiInfoDT extends BaseDT {


    private static final long serialVersionUID = 1L;

    public String CmdType;
    public String Status;
    public String SequenceId;
    public String FailReason;
    public String SSIDIndex;
    public String Active;
    public String SSID;
    public String ENCRYPT ;
    public String RECV;
    public String SEND ;
    public String Enable ;
    public String Channel ;
    public String LOID ;
    public String PWD ;
    public String PowerLevel_5G ;
    public String PowerLevel ;
    public String MaxPowerValue ;
    /**
     * The schedule fields (enable, control cycle, start and end time) are kept as strings in the
     * same raw form as the rest of the response.
     */
    public String wifiEnable ;
    public String wifiControlCycle ;
    public String wifiStartTime ;
    public String wifiEndTime ;
    public String WIFISameSSIDStatus ;
}
