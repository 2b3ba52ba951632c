package com.meldelin.ipcplatform.facade.entity.record;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class SeekToResult extends ResponseResult {

	private static final long serialVersionUID = 1L;
}
