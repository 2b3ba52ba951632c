/*
 * Bind call outcome: the result code and message from ResponseResult plus a BindState. isOK()
 * still checks only that the code is "0", never the state.
 */
package com.meldelin.ipcplatform.facade.entity.bind;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class BindResult extends ResponseResult {

    private static final long serialVersionUID = 1499221036845841411L;

    private BindState state;

    public BindState getState() {
        return state;
    }

    public void setState(BindState state) {
        this.state = state;
    }

    public BindResult(String resultCode, String resultMsg, BindState state) {
        super(resultCode, resultMsg);
        this.state = state;
    }

    public BindResult() {
    };

    @Override
    public String toString() {
        // Calling getResultCode and getResultMsg here can cache the values they resolve in the
        // ResponseResult fields.
        return "BindResult [state=" + state + ", isOK()=" + isOK() + ", getResultCode()=" + getResultCode() + ", getResultMsg()=" + getResultMsg() + "]";
    }

}
