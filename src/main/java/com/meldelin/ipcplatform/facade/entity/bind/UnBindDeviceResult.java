package com.meldelin.ipcplatform.facade.entity.bind;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class UnBindDeviceResult extends ResponseResult {

	private static final long serialVersionUID = 1L;
}
