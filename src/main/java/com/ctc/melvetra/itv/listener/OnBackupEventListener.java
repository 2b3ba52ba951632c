/*
 * Callbacks giving success and backup state for channels and programs.
 */
package com.ctc.melvetra.itv.listener;

public interface OnBackupEventListener {
    void eventChannelBackup(boolean isSuccess, boolean isBackup);
    void eventProgramBackup(boolean isSuccess, boolean isBackup);
}
