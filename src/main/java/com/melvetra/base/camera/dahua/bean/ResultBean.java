package com.melvetra.base.camera.dahua.bean;

/**
 * 乐橙开放平台账号接口的结果：code 0 成功，1 账号未注册，-1 失败；result 为令牌等返回值
 */
public class ResultBean {
	private final int code;
	private final String result;

	public ResultBean(int code, String result) {
		this.code = code;
		this.result = result;
	}

	public int getCode() {
		return code;
	}

	public String getResult() {
		return result;
	}
}
