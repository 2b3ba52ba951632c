/*
 * Holds an upgrade reply: statement text, an int method, a checksum string, a download URL and an
 * int Result. The ints read 0 and the strings null until set.
 */
package com.melvetra.bean;

/**
 * 升级信息
 *
 */
public class UpdateRes {
    private String statement;
    private int method;
    private String chksum;
    private String download_url;
    /**
     * The field is capitalised, yet under JavaBeans naming getResult and setResult map to the
     * property result.
     */
    private int Result;

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getChksum() {
        return chksum;
    }

    public void setChksum(String chksum) {
        this.chksum = chksum;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }
}
