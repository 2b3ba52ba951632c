/*
 * Talkback start and stop outcomes, each carrying an integer code from 1 to 5 returned by
 * getStatus.
 */
package com.meldelin.ipcplatform.facade.entity.audio;

public enum TalkbackStatus {
    START_SUCCESS(1),
    START_FAIL(2),
    START_REJECT(3),
    STOP_SUCCESS(4),
    STOP_FAIL(5);

    private int status;

    public int getStatus() {
        return status;
    }

    TalkbackStatus(int status) {
        this.status = status;
    }
}
