/*
 * Typed response for starting the push service; it adds no fields to ResponseResult.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class StartPushServiceResult extends ResponseResult{

    private static final long serialVersionUID = -7961331149287252885L;

}
