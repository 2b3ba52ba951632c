/*
 * Lists the three bind outcomes, each with a fixed int from getValue: success 0, failed 1, timeout
 * 2.
 */
package com.meldelin.ipcplatform.facade.entity.bind;

public enum BindState {

    BIND_STATUS_SUCCESS(0),
    BIND_STATUS_FAILED(1),
    BIND_STATUS_TIMEOUT(2);

    private int state;
    
    BindState(int state){
        this.state = state;
    }
    
    public int getValue() {
        return state;
    }
    
}
