package com.melvetra.bean;

/**
 * One disk of the home storage offered as a move target: its name and its path on the gateway.
 */
public class MoveDiskInfo {
    private String diskName;
    private String path;

    public MoveDiskInfo(String diskName, String path) {
        this.diskName = diskName;
        this.path = path;
    }

    public String getDiskName() {
        return diskName;
    }

    public String getPath() {
        return path;
    }
}
