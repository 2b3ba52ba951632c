/*
 * Declares callbacks that report a task's start, numeric progress, success and error.
 */
package com.smart.togic.callback;

public interface ProgressCallback {
    void onStart(String message);
    void onProgress(int progress);
    void onSuccess(String message);
    void onError(String error);
}
