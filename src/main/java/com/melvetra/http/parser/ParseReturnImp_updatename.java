/*
 * Maps the "Result" code of a JSON reply to Handler message codes. It translates 0 to 4, -3 to
 * -444, -1002 to -1007, -1000 to -2 and -1001 to -1008, and passes -2 and -4 through unchanged.
 * Codes -100, -12 and unlisted values send nothing. The return value reports only whether a Result
 * was read, not what it was.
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
public class ParseReturnImp_updatename implements ParserInterface{
	private Handler handler;

	public ParseReturnImp_updatename(Handler handler) {
		this.handler =handler;
	}
	@Override
	public int parser(String url, String reData) {
		// Stays -1 for a missing "Result" or unparseable text. It becomes 0 below for every code
		// that was read, error codes included.
		int ret = -1;
		LogUtils.debug("tags","reData==="+reData);
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(reData);
			if(obj.has("Result")){
				int result = obj.getInt("Result");
					if(result ==0){
						handler.sendEmptyMessage(4);
					}else if(result ==-2){
						handler.sendEmptyMessage(-2);
					}else if(result ==-3){
						handler.sendEmptyMessage(-444);
					}else if(result ==-4){
						handler.sendEmptyMessage(-4);
					}else if(result ==-1002){  //appcode错误
						handler.sendEmptyMessage(-1007);
					}else if(result ==-100 || result ==-12){
						
					}else if(result == -1000){
						// -1000 reaches the handler as -2, the same code a server -2 sends, so the
						// receiver cannot tell the two apart.
						handler.sendEmptyMessage(-2);
					}else if(result == -1001){ //身份验证有误				
						handler.sendEmptyMessage(-1008);
					}else{
						
					}
					ret = 0;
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
