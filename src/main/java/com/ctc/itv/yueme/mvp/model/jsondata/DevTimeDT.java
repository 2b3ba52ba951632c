/*
 * Holds one rule whose fields are public and also wrapped by getters and setters, so both routes
 * read and write the same state with no checks. modeList keeps a list next to the Mode string, and
 * modeUI holds the display form; nothing here keeps them in step, so callers must update them
 * together.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

/** 限时列表数据 */
public class DevTimeDT extends BaseRtDT{

    public String MAC;
    public String Mode;
    public ArrayList<String> modeList;
    /** 给UI显示用的设备模式 */
    public String modeUI;
    public String StartTime;
    public String EndTime;

    public String Enable;

    public String GroupID;

    public String ContinueID;

    /**
     * Leaves every field null for callers or a deserializer to fill.
     */
    public DevTimeDT() {

    }

    /**
     * Assigns all nine of its own fields as given; modeList is stored by reference, so later
     * changes to the caller's list also show through getModeList.
     */
    public DevTimeDT(String MAC, String mode, ArrayList<String> modeList, String modeUI, String StartTime, String EndTime,
                     String Enable, String GroupID, String ContinueID) {
        this.MAC = MAC;
        this.Mode = mode;
        this.modeList = modeList;
        this.modeUI = modeUI;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
        this.Enable = Enable;
        this.GroupID = GroupID;
        this.ContinueID = ContinueID;
    }

    /**
     * Lists all nine of its own fields but not the inherited Result or return_Parameter; modeList
     * prints through ArrayList.toString, e.g. modeList=[a, b].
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

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String Mode) {
        this.Mode = Mode;
    }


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

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String Enable) {
        this.Enable = Enable;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getContinueID() {
        return ContinueID;
    }

    public void setContinueID(String ContinueID) {
        this.ContinueID = ContinueID;
    }
}
