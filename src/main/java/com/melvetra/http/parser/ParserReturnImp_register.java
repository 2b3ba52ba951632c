/*
 * Checks an account-registration reply. A Result of -2 is returned to the caller, a Result that
 * reads as "-1" sends empty message 35, and anything else sends nothing and returns 0. Any
 * exception, including unparseable text, sends message 34 and still returns 0.
 */
package com.melvetra.http.parser;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;

import org.json.JSONObject;

/**
 * 用于账号注册的解析类
 */
@NBSInstrumented
public class ParserReturnImp_register implements ParserInterface {

	private Handler handler;
	private Gson gson;
	private GsonBuilder builder;
	public ParserReturnImp_register(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int parser(String func, String reData) {
		int ret = 0;
		try {
			builder = new GsonBuilder();
			gson = builder.create();
			 LogUtils.debug("tags", "====return data is====="+reData);
			 JSONObject obj = NBSJSONObjectInstrumentation.init(reData);
				if (obj.has("Result") && obj.getInt("Result") == -2) {
					ret=-2;
				}else  {
					// getString gives the textual form, so a numeric -1 in the reply matches "-1"
					// as well as a quoted one.
					if( obj.has("Result") &&
							obj.getString("Result").equals("-1")
							)
					{
						handler.sendEmptyMessage(35);
					}else
					{
					
					}
				}
		
		}catch(Exception e) {
			// A failure returns 0 just like success, so callers can only detect it through message
			// 34.
			ret = 0;
			e.printStackTrace();
			handler.sendEmptyMessage(34);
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
