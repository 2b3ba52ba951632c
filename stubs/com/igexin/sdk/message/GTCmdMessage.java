// Stand-in for the Getui push SDK: the result of a command (set tag, bind alias, feedback...).
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    protected int action;

    public int getAction() {
        return action;
    }
}
