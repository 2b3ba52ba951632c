package com.torsazo.itv.download;

/**
 * The helper a download job carries (DownloadHelper for app packages: the file names and the
 * notification ids of its downloads).
 */
public abstract class DownloadBaseHelper<T> {
}
