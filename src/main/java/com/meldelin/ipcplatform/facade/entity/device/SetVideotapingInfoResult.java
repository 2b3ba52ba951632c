/*
 * Response to changing the continuous-recording setting; it adds nothing to ResponseResult.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class SetVideotapingInfoResult extends ResponseResult{

    private static final long serialVersionUID = 5326806830657746717L;

}
