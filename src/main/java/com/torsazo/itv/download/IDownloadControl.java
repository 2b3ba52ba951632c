/*
 * The four user actions on a download: resume, retry, delete and pause.
 */
package com.torsazo.itv.download;

public interface IDownloadControl {

	public void onResume();
	
	public void onRetry();
	
	public void onDelete();
	
	public void onPause();
}
