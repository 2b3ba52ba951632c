// Stand-in for the EZOpenSDK camera SDK (com.videogo), a vendor SDK no registry serves: the state of a camera's card.
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private final int index;
    /** 0 normal, 1 no card, 2 not formatted, 3 formatting. */
    private final int status;

    public EZStorageStatus(int index, int status) {
        this.index = index;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public int getStatus() {
        return status;
    }
}
