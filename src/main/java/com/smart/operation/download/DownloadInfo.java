/*
 * Mutable record for one file download: source URL, target directory and name, expected length,
 * version tag and key. It also holds a status code and a retry count, which the worker thread and
 * MultiThreadDownloader write back into the same object.
 */
package com.smart.operation.download;

public class DownloadInfo {
    private String url;
    private String fileName;
    /**
     * Joined to fileName by plain string concatenation, so it must end with a path separator for
     * the file to land inside it.
     */
    private String path;
    /**
     * Set to -1 or 1 by FileDownloadThread, then mapped by MultiThreadDownloader onto its own
     * 259-262 codes.
     */
    private int result;
    private int retryCount;
    private long fileLength;
    private String sdkVersion;
    private String key;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

}
