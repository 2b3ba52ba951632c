/*
 * Extracts the "List" field of a JSON reply as a string and sends it with what
 * ReturnHandlerData.Plugin_List. This happens when "Result" is absent, or when it is not one of
 * the listed error codes. The error mapping is -1 to -1005, -2 and -1000 to -2, -100 to -1009,
 * -1001 to -1008 and -1002 to -1007, while -12 sends nothing. Any exception gives a return of -1,
 * otherwise 0.
 */
package com.melvetra.http.parser;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.http.ReturnHandlerData;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class ParserReturnImp_applist2 implements ParserInterface{
	private Handler handler;

	public ParserReturnImp_applist2(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int parser(String url, String reData) {
		int ret = 0;
		LogUtils.debug("tags","reData==="+reData);
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(reData);
			if(jsonObject.has("Result")){
				LogUtils.debug("tags", "返回的result值为==="+jsonObject.getInt("Result"));
				int result = jsonObject.getInt("Result");
				if(result==-1){  //地区编号错误
					handler.sendEmptyMessage(-1005);
				}else if(result==-2){
					handler.sendEmptyMessage(-2);
				}else if(result==-100){  //操作异常
					handler.sendEmptyMessage(-1009);
				}else if(result==-12){   //身份验证失败
					
				}else if(result == -1000){//用户名不存在
					handler.sendEmptyMessage(-2);
				}else if(result == -1001){ //身份验证有误				
					handler.sendEmptyMessage(-1008);
				}else if(result == -1002){ //AppCode错误
					handler.sendEmptyMessage(-1007);
				}else{
					if(jsonObject.has("List")){
						Message msg = handler.obtainMessage();
						// getString hands over the List value as text, with an array rendered in
						// JSON form, leaving the parsing to the receiver.
						msg.obj=jsonObject.getString("List");
						msg.what = ReturnHandlerData.Plugin_List;
						handler.sendMessage(msg);
					}
				}
			}else{
				// A reply without "Result" is treated like success, so a bare {"List":...} is
				// still delivered.
				if(jsonObject.has("List")){
					Message msg = handler.obtainMessage();
					msg.obj=jsonObject.getString("List");
					msg.what = ReturnHandlerData.Plugin_List;
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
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
