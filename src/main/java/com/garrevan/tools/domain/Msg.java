/*
 * Carries one message: its title, description and content, plus receive time, device, type, level,
 * official ID, duser, two extra strings and a read flag. It is Serializable with a fixed
 * serialVersionUID, so instances can be written and read back through Java serialization. All
 * fields are plain strings except the read flag.
 */
package com.garrevan.tools.domain;

import java.io.Serializable;

public class Msg implements Serializable {
    /**
     * Fixed so that Java serialization does not compute a UID from the class shape; objects
     * written earlier stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    //消息正文
    private String title;
    private String description;
    private String content;

    //应用需要的字段
    private String receiveTime;
    private String device;
    private String type;
    private String officialId;
    private String extra1;
    private String extra2;

    private String level;
    private String duser;

    /**
     * Starts false, and setRead is the only member that changes it.
     */
    private boolean read = false;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOfficialId() {
        return officialId;
    }

    public void setOfficialId(String officialId) {
        this.officialId = officialId;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDuser() {
        return duser;
    }

    public void setDuser(String duser) {
        this.duser = duser;
    }

    public void setRead(boolean read) {
        this.read = read;
    }


}
