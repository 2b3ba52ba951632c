/*
 * Holds an update-check result through private fields with getters and setters: a result code, a
 * statement text, a download URL, a checksum and a method number.
 */
package com.melvetra.bean.router;

import com.melvetra.config.AppConfig;

public class UpdateResDT extends BaseDT {
    private static final long serialVersionUID = 1L;
    /**
     * Starts at AppConfig.DEFAULT_RESULT rather than 0, so a caller can detect that no result was
     * ever set.
     */
    private int Result = AppConfig.DEFAULT_RESULT;
    private String statement;
    private String download_url;
    private String chksum;
    /**
     * Defaults to 0 until setMethod is called or a deserializer fills it in.
     */
    private int method ;

    public int getResult() {
        return Result;
    }

    public int getMethod() {
        return method;
    }

    public String getStatement() {
        return statement;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getChksum() {
        return chksum;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setResult(int result) {
        Result = result;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setChksum(String chksum) {
        this.chksum = chksum;
    }

}
