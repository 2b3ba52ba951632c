/*
 * Reports channel and program backup results, each with success and isBackup flags.
 */
package com.torsazo.itv.listener;

public interface OnBackupEventListener {
	
	void eventChannelBackup(boolean success, boolean isBackup);
	
	void eventProgramBackup(boolean success, boolean isBackup);
	
}
