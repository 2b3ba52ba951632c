/*
 * Typed response with no fields of its own, reporting only the inherited result code and message
 * for that update.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * @描述：修改推送设置结果
 * 
 */
public class UpdateDevicePushSetting extends ResponseResult {

	private static final long serialVersionUID = -7347861519165472042L;

}
