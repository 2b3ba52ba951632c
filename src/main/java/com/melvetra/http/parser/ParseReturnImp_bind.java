/*
 * Parses a JSON reply carrying an integer "Result" and relays some codes to the held Handler as
 * empty messages, returning the code itself. Result 0 and 1 both send what 4, while -3 and -18 are
 * forwarded unchanged. Codes -2, -100, -1002, -12 and any other value send nothing. The handler
 * can be swapped through setHandlerObj between calls.
 */
package com.melvetra.http.parser;

import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ParseReturnImp_bind implements ParserInterface{
	private Handler handler;

	public ParseReturnImp_bind(Handler handler) {
		this.handler =handler;
	}
	@Override
	public int parser(String url, String reData) {
		// Stays -1 when "Result" is absent or the text is not valid JSON, which is the same value
		// a server Result of -1 returns.
		int ret = -1;
		LogUtils.debug("tags","reData==="+reData);
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(reData);
			if(obj.has("Result")){
				ret = obj.getInt("Result");
				if(ret ==0){
					handler.sendEmptyMessage(4);
				}else if(ret ==1){
					handler.sendEmptyMessage(4);
				}else if(ret ==-2){
					
				}else if(ret ==-3){
					handler.sendEmptyMessage(-3);
				}else if(ret ==-100 || ret ==-1002 || ret ==-12){
					
				}else if(ret == -18){
					handler.sendEmptyMessage(-18);
				}else{
					
				}
			}else{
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
