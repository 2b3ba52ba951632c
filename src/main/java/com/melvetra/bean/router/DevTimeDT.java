/*
 * Time-limit rule for one device, keyed by MAC. It holds the mode both as a single string and as a
 * list, a display string, start and end times, an enable flag, and group and continue ids. The
 * fields are public, and the getters and setters read and write those same fields, so either route
 * sees the same values. The no-argument constructor leaves everything null; the full constructor
 * sets all nine fields.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class DevTimeDT extends BaseDT {

    public String MAC;

    public String Mode;

    public ArrayList<String> modeList;

    public String modeUI;

    public String StartTime;

    public String EndTime;

    public String Enable;

    public String GroupID;

    public String ContinueID;

    public DevTimeDT() {
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * object.
     */
    public DevTimeDT(String MAC, String mode, ArrayList<String> modeList, String modeUI, String startTime, String endTime, String enable, String groupID, String continueID) {
        this.MAC = MAC;
        // The capitalised fields are assigned without this. because their names differ in case
        // from the parameters.
        Mode = mode;
        this.modeList = modeList;
        this.modeUI = modeUI;
        StartTime = startTime;
        EndTime = endTime;
        Enable = enable;
        GroupID = groupID;
        ContinueID = continueID;
    }

    /**
     * modeList prints through ArrayList's own toString, e.g. [a, b]; null fields print as null.
     */
    @Override
    public String toString() {
        return "DevTimeDT{" +
                "MAC='" + MAC + '\'' +
                ", Mode='" + Mode + '\'' +
                ", modeList=" + modeList +
                ", modeUI='" + modeUI + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Enable='" + Enable + '\'' +
                ", GroupID='" + GroupID + '\'' +
                ", ContinueID='" + ContinueID + '\'' +
                '}';
    }

    /**
     * The accessors wrap public fields, so direct field access and getter or setter calls stay
     * consistent.
     */
    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    /**
     * Returns the live list, not a copy, so edits through it change this object.
     */
    public ArrayList<String> getModeList() {
        return modeList;
    }

    public void setModeList(ArrayList<String> modeList) {
        this.modeList = modeList;
    }

    public String getModeUI() {
        return modeUI;
    }

    public void setModeUI(String modeUI) {
        this.modeUI = modeUI;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String enable) {
        Enable = enable;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getContinueID() {
        return ContinueID;
    }

    public void setContinueID(String continueID) {
        ContinueID = continueID;
    }
}
