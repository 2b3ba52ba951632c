/*
 * Adds no fields to ResponseResult, so this response is told apart only by its class.
 */
package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * 第三方手机短信返回实体
 * ClassName: GetSms4ThridResult <br/>
 *
 */
public class GetSms4ThridResult extends ResponseResult {
    private static final long serialVersionUID = -6242054117061107336L;
}
