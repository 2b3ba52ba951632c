/*
 * Callback contract through which a verifier reports why token verification could not go ahead.
 */
package com.zalvafen.smart.listener;

public interface TokenVerificationListener {
	/**
	 * 无法联网
	 */
	public void disEnableNetWork();
	
	/**
	 * 天翼账号错误 未授权、未登录
	 */
	public void acountError();
	
	/**
	 * 未安装天翼账号
	 */
	public void noneSetupTelecom();
}
