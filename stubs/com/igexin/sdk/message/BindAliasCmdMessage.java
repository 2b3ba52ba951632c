// Stand-in for the Getui push SDK: the result of one command, with its serial number and code.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    protected String sn;
    protected String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
