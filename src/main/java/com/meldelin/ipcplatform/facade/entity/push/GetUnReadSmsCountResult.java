package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class GetUnReadSmsCountResult extends ResponseResult {

	private static final long serialVersionUID = 1L;
}
