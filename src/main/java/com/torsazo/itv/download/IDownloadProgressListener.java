/*
 * Callback that receives a job's new progress value as an int.
 */
package com.torsazo.itv.download;

public interface IDownloadProgressListener {

	public void onDownloadProgressChanged(int newProgress);
}
