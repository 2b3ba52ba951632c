/*
 * Response type with no extra fields; all of its data comes from the ResponseResult superclass.
 */
package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * 手机短信实体
 * ClassName: GetMobileSmsResult <br/>
 * 
 */
public class GetMobileSmsResult extends ResponseResult{
	private static final long serialVersionUID = -2127182482734506284L;

}
