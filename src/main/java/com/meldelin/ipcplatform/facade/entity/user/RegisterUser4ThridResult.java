/*
 * Response type adding no fields; its content is whatever ResponseResult defines.
 */
package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * 第三方注册帐号
 * <p/>
 *
 */
public class RegisterUser4ThridResult extends ResponseResult {
    private static final long serialVersionUID = -2416113087918557393L;
}
