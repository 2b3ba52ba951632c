/*
 * Reads "Result" from a JSON reply. Success sends what 153, while -2 is not messaged but returned,
 * so the caller must handle it directly. -4 passes through, -1002 becomes -1007, -1000 becomes
 * -1003 and -1001 becomes -1008. Other codes send nothing and return 0, and a missing Result or
 * bad JSON returns -1.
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
public class ParserReturnImp_OnlyResult2 implements ParserInterface{
	private Handler handler;

	public ParserReturnImp_OnlyResult2(Handler handler) {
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
					//成功
					handler.sendEmptyMessage(153);
				}else if(result==-2){//密码错误
					// This is the only code reported by return value instead of a message, so a
					// caller that ignores the return never learns of it.
					ret = -2;
				}else if(result==-3){
					
				}else if(result==-4){
					handler.sendEmptyMessage(-4);
				}else if(result==-1002){  //appcode错误
					handler.sendEmptyMessage(-1007);
				}else if(result==-100 || result==-12){
					
				}else if(result == -1000){//用户名不存在
					// Unlike the other handlers, -1000 gets its own code -1003 here rather than
					// being folded into -2.
					handler.sendEmptyMessage(-1003);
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
