/*
 * Declares only a serialization id, so everything it returns is defined by ResponseResult.
 */
package com.meldelin.ipcplatform.facade.entity.user;

import com.meldelin.ipcplatform.facade.entity.common.ResponseResult;

/**
 * 用户注册结构
 * ClassName: RegisterResult <br/>
 * 
 */
public class RegisterResult extends ResponseResult{
   
	private static final long serialVersionUID = -2375287728676670819L;
}
