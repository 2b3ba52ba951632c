/*
 * Response holder for version queries: the command header plus several firmware, API, framework,
 * D-Bus interface and cloud client version strings.
 */
package com.melvetra.bean.router;

public class VersionDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String CmdType;
    public String Status;
    public String SequenceId;
    public String FailReason;
    public String Version;
    public String Version1;
    public String Version2;
    public String APIVersion;
    public String FrameworkVersion;
    public String DBusInterfaceVersion;
    public String CloudClientVersion;

}
