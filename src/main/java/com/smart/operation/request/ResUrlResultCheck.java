package com.smart.operation.request;

import com.smart.model.BaseResUrlModel;

/**
 * 根据返回结果的Result字段判断请求结果
 */
public class ResUrlResultCheck {

	/**
	 * Only "0" is success and only "-2" is failure. A null model or any other value makes both
	 * checks false.
	 */
	public static boolean isSuccess(BaseResUrlModel resModel) {
		if (resModel != null && "0".equals(resModel.Result)) {
			return true;
		}
		return false;
	}

	public static boolean isFailure(BaseResUrlModel resModel) {
		if (resModel != null && "-2".equals(resModel.Result)) {
			return true;
		}
		return false;
	}

	/**
	 * The failure "-2" is the server's answer to an expired token, which sends the user to log in
	 * again (as SmartResultErrorAndFailure reads it).
	 */
	public static boolean isTokenError(BaseResUrlModel resModel) {
		return isFailure(resModel);
	}

	public static boolean isTokenInvalid(BaseResUrlModel resModel) {
		return isTokenError(resModel);
	}

}
