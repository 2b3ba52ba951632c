/*
 * Turns a server reply's JSON "Result" code into a status word: 0 gives "success", -1 "failure",
 * -2 "useless", and any other number "errorInternet". A parse error or a missing "Result" field
 * leaves the starting "errorParams".
 */
package com.melvetra.utils;

import android.content.Context;
import android.os.Message;

import com.melvetra.content.Constant;
import com.melvetra.service.SmartService;

import org.json.JSONObject;

/**
 * 处理服务器返回结果的基本信息
 * @ClassName: SmartResultErrorAndFailure
 */
public class SmartResultErrorAndFailure {
	
	/**
	 * @Description: 对服务器的结果进行初步的处理
	 * @param @param result
	 * @return String
	 */
	public static String resultSolver(Context context, String result) {
		Message msg = new Message();
		String string = "errorParams";
		try {
			JSONObject json = new JSONObject(result);
			int result2 = json.getInt("Result");
			if (result2 == 0) {
				string = "success";
			} else if (result2 == -1) {
				string = "failure";
			} else if (result2 == -2) {
				// Besides returning "useless", a -2 reply also sends Constant.TOKEN_USELESS to
				// SmartService's handler, whatever the caller does with the word.
				SmartService.mHandler
						.sendEmptyMessage(Constant.TOKEN_USELESS);
				string = "useless";
			}else {
				string = "errorInternet";
			}
		} catch (Exception e) {

		}
		return string;
	}
}
