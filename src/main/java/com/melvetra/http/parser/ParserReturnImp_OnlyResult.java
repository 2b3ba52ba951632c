/*
 * Reads the "Result" code from a JSON reply and sends mapped empty messages to the Handler. 0
 * stays 0, -2 and -4 pass through, -1000 becomes -2, -1002 becomes -1007 and -1001 becomes -1008.
 * Codes -3, -100, -12 and unlisted values send nothing. Returns 0 whenever a Result was read, and
 * -1 for a missing Result or unparseable text.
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
public class ParserReturnImp_OnlyResult implements ParserInterface{
	private Handler handler;

	public ParserReturnImp_OnlyResult(Handler handler) {
		this.handler =handler;
	}
	@Override
	public int parser(String url, String reData) {
		int ret = 0;
		LogUtils.debug("tags","reData==="+reData);
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(reData);
			if(obj.has("Result")){
				int result = obj.getInt("Result");
				if(result==0){
					handler.sendEmptyMessage(0);
				}else if(result==-2){
					handler.sendEmptyMessage(-2);
				}else if(result==-3){
					
				}else if(result==-4){
					handler.sendEmptyMessage(-4);
				}else if(result==-1002){  //appcode错误
					handler.sendEmptyMessage(-1007);
				}else if(result==-100 || result==-12){
					
				}else if(result == -1000){
					// -1000 is sent as -2, so the receiver sees it exactly as it sees a server -2.
					handler.sendEmptyMessage(-2);
				}else if(result == -1001){ //身份验证有误				
					handler.sendEmptyMessage(-1008);
				}else{
					
				}
			}else{
				ret = -1;
			}
		} catch (JSONException e) {
			ret =-1;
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
