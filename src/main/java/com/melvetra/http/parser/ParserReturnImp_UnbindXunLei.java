/*
 * Reads an "rtn" code, not "Result", from a JSON reply. rtn 0 sends the whole raw reply with what
 * 0x0101, and -2 returns -2 without a message. -4, -1002 and -1001 pass through as empty messages,
 * -1000 becomes -2, and other codes send nothing. Every other code read returns 0, and a missing
 * rtn or bad JSON returns -1.
 */
package com.melvetra.http.parser;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ParserReturnImp_UnbindXunLei implements ParserInterface {

	private Handler handler;

	public ParserReturnImp_UnbindXunLei(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int parser(String url, String reData) {
		int ret = -1;
		LogUtils.info("ZCC", "reData===" + reData);
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(reData);
			if (obj.has("rtn")) {
				int result = obj.getInt("rtn");
				LogUtils.info("ZXX", "ret:" + result);
				// Reads rtn a second time instead of using result, but the value is the same.
				if (obj.getInt("rtn") == 0) {
					Message msg = handler.obtainMessage();
					// The receiver gets the full reply text, not just the code, and must parse it
					// again itself.
					msg.obj = reData;
					msg.what = 0x0101;
					handler.sendMessage(msg);
				} else if (result == -2) {
					// This early return skips ret = 0, making -2 the only code whose value the
					// caller receives.
					return -2;
				} else if (result == -3) {
				} else if (result == -4) {
					handler.sendEmptyMessage(-4);
				} else if (result == -1002) { // appcode错误
					handler.sendEmptyMessage(-1002);
				} else if (result == -100 || result == -12) {
				} else if (result == -1000) {
					handler.sendEmptyMessage(-2);
				} else if (result == -1001) { // 身份验证有误
					handler.sendEmptyMessage(-1001);
				} else {
				}
				ret = 0;
			} else {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void setHandlerObj(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Handler getHandlerObj() {
		return handler;
	}
}
