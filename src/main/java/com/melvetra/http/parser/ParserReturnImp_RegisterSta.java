/*
 * Handles a reply whose "Result" of 0 carries a Base64-encoded JSON payload in "return_Parameter".
 * The payload is decoded and trimmed after its last closing brace. When its "CmdType" is
 * "REGISTER_GETSTAT", Gson maps it into a ResisterStatus that is sent with what 2000. Any nonzero
 * Result sends empty message 2, JSON errors are only logged, and parser always returns 0.
 */
package com.melvetra.http.parser;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.bean.ResisterStatus;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ParserReturnImp_RegisterSta implements ParserInterface {
	private Handler handler;
	private Gson gson;
	private GsonBuilder builder;

	public ParserReturnImp_RegisterSta(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int parser(String url, String reData) {
		LogUtils.debug("tags", "reData===" + reData);
		try {
			// A new Gson is built on every call and stored in the fields, so they only ever hold
			// the instance from the latest call.
			builder = new GsonBuilder();
			gson = builder.create();
			JSONObject obj = NBSJSONObjectInstrumentation.init(reData);
			if (obj.has("Result")) {
				int ret = obj.getInt("Result");
				if (ret == 0) {
					if (obj.has("return_Parameter")) {
						// The decoded bytes become a String in the platform default charset.
						// Base64.DEFAULT accepts line breaks inside the encoded text.
						byte[] data_byte = Base64.decode(obj.getString("return_Parameter").getBytes(), android.util.Base64.DEFAULT);
						String result = new String(data_byte);
							// Drops trailing characters after the JSON object so the JSON parser
							// and Gson do not reject them.
							result = cutTail(result);
							LogUtils.debug("tags", "result==" + result);
						JSONObject json = NBSJSONObjectInstrumentation.init(result);
						if (json.has("CmdType")) {
							String mModeStr = json.getString("CmdType");
							// With a missing CmdType or a different value, nothing is sent and the
							// caller still gets 0.
							if (mModeStr.equals("REGISTER_GETSTAT")) {
								ResisterStatus mResisterStatus = NBSGsonInstrumentation.fromJson(gson, result,ResisterStatus.class);
								Message msg   = handler.obtainMessage();
								msg.what=2000;
								msg.obj=mResisterStatus;
								handler.sendMessage(msg);
							}
						}
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void setHandlerObj(Handler handler) {
		this.handler = handler;
	}

	@Override
	public Handler getHandlerObj() {
		return handler;
	}

	/**
	 * Keeps text up to and including the last '}' when the string does not already end with one.
	 * For example, "{\"a\":1}\n\n" becomes "{\"a\":1}". With no '}' at all, lastIndexOf gives -1
	 * and substring(0, 0) yields an empty string, which then fails JSON parsing.
	 */
	public String cutTail(String result) {
		if (!(result.endsWith("}"))) {
			int last_index = result.lastIndexOf("}");
			return result.substring(0, last_index + 1);
		}
		return result;
	}
}
