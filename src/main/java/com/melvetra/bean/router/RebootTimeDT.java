/*
 * Holds one scheduled-reboot entry: an enable flag, the mode, the selectable modes and their
 * display form, the restart time and a group id, all passed in through one constructor.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class RebootTimeDT extends BaseDT {
    public String Enable;
    public String Mode;
    public ArrayList<String> modeList;
    public String modeUI;
    public String RestartTime;
    public String GroupID;

    /**
     * Assigns every argument directly. modeList keeps the caller's list reference, so later
     * changes the caller makes to that list show up here.
     */
    public RebootTimeDT(String Enable, String Mode, ArrayList<String> modeList, String modeUI, String restartTime,String GroupID) {
        this.Enable = Enable;
        this.Mode = Mode;
        this.modeList = modeList;
        this.modeUI = modeUI;
        this.RestartTime = restartTime;
        this.GroupID = GroupID;
    }


    @Override
    public String toString() {
        // Puts single quotes around the string fields. modeList is printed through its own
        // toString.
        return "RebootTimeDT{" +
                "Enable='" + Enable + '\'' +
                ", Mode='" + Mode + '\'' +
                ", modeList=" + modeList +
                ", modeUI='" + modeUI + '\'' +
                ", RestartTime='" + RestartTime + '\'' +
                ", GroupID='" + GroupID + '\'' +
                '}';
    }
}
