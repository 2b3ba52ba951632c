/*
 * Result type with no members of its own beyond the serialization id, relying fully on
 * ResponseResult.
 */
package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * 用户登录结构
 * ClassName: LoginProfileResult <br/>
 *
 */
public class LoginProfileResult extends ResponseResult{
    private static final long serialVersionUID = 5690289810880950310L;
}
