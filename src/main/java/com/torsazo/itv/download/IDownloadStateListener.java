/*
 * Callback that is handed the whole job when its state changes.
 */
package com.torsazo.itv.download;

public interface IDownloadStateListener<T> {

	public void onStateChanged(DownloadBaseJob<T> job);
}
