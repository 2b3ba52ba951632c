/*
 * Success delivers a model and a description string; failure carries no data at all.
 */
package com.smart.interfaces;

import com.smart.model.BaseModel;

public interface OnBLBoxStudyListener {
    void studyCodeSuccess(BaseModel baseModel, String description);

    void studyCodeFailure();
}
