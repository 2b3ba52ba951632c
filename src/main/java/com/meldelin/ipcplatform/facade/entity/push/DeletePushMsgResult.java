/*
 * Typed response for deleting push messages; it adds no fields to ResponseResult.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class DeletePushMsgResult extends ResponseResult{

    private static final long serialVersionUID = 2681659717913863955L;

    
}
