package com.melvetra.dialog;

/**
 * A screen that learns infrared codes through a StudyDialog: told when the user cancels the
 * dialog, so it can stop the study it started.
 */
public interface DeviceAddListener {
    void onStudyDialogCancel();
}
