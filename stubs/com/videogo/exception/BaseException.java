// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: its error type.
package com.videogo.exception;

public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
