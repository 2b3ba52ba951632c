/*
 * Typed response for deleting a record file; it adds no fields to the inherited ResponseResult.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class DeleteRecordFileResult extends ResponseResult{
    private static final long serialVersionUID = -7857025078064268837L;

}
