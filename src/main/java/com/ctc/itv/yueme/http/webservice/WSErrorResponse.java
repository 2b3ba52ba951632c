package com.ctc.itv.yueme.http.webservice;

/** A refused or failed call: the service's result code (-1001 when it could not be reached) and reason. */
public class WSErrorResponse {
    public final int code;
    public final String message;

    public WSErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
