package com.meldelin.ipcplatform.facade.entity.device;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class UpdateDeviceNameResult extends ResponseResult {

	private static final long serialVersionUID = 1L;
}
