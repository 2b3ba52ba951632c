package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

public class LoginResult extends ResponseResult {

	private static final long serialVersionUID = 1L;
}
