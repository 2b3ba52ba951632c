/*
 * Typed response for stopping the push service; it adds no fields to ResponseResult.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class StopPushServiceResult extends ResponseResult{

    private static final long serialVersionUID = -6394639929546920391L;

}
