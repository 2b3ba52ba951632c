/*
 * Declares no fields of its own, so its content is exactly what ResponseResult holds.
 */
package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * 发送邮箱消息
 * <p/>
 *
 */
public class GetEmailSmsResult extends ResponseResult{
	private static final long serialVersionUID = -9211698734422371203L;

}
