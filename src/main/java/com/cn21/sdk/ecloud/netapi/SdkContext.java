package com.cn21.sdk.ecloud.netapi;

import android.content.Context;

import com.cn21.sdk.ecloud.netapi.bean.UserInfo;

/**
 * SDK 全局上下文：应用 Context 与当前登录用户。
 */
public final class SdkContext {
	public static Context mContext;

	public static UserInfo mCurrentUserInfo;
}
