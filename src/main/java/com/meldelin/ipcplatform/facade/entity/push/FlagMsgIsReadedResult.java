/*
 * Typed response with no fields beyond ResponseResult, reporting only that request's result code
 * and message.
 */
package com.meldelin.ipcplatform.facade.entity.push;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * @描述：标记消息已读
 * 
 */
public class FlagMsgIsReadedResult extends ResponseResult {

	private static final long serialVersionUID = 7172875372812134380L;
}
