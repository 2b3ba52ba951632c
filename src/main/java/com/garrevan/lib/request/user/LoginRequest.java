package com.garrevan.lib.request.user;

import com.garrevan.lib.request.BaseRequest2;

/**
 * 帐号登录请求：云连接建立之前唯一可以发送的接口请求（RequestExecutor 对它不检查云连接）。
 */
public class LoginRequest extends BaseRequest2 {
}
