/*
 * Lamp control reports success or failure, and each callback carries a BaseModel.
 */
package com.smart.interfaces;

import com.smart.model.BaseModel;

public interface OnLCLampControlListener {
    void lampControlSuccess(BaseModel baseModel);

    void lampControlFailure(BaseModel baseModel);
}
