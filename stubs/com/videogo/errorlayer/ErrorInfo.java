// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: an error carried in a player message.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
