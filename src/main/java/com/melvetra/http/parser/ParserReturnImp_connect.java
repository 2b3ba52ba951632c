/*
 * Handles a connect reply. On Result 0 it stores "ServerURL" in shared preferences under
 * "SERVERURL1" and in AppConfig.serverUrl, then sends empty message 0. Results -3 and -4 clear
 * both stores to the empty string before forwarding the code. Every other code, -2 included, is
 * forwarded unchanged. Returns -1 if Result is missing or the JSON fails, else 0.
 */
package com.melvetra.http.parser;

import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.melvetra.config.AppConfig;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ParserReturnImp_connect implements ParserInterface{

	private Handler handler;

	public ParserReturnImp_connect(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public int parser(String url, String reData) {
		int ret = 0;
		LogUtils.debug("tags","reData==="+reData);
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(reData);
			if(obj.has("Result")){
			LogUtils.debug("tags", "ret==="+obj.getInt("Result"));
				int result = obj.getInt("Result");

				if(result == 0 ){//成功
					// A missing "ServerURL" makes getString throw before the preference write
					// runs. Neither store changes, no message is sent and the method returns -1.
					SharePrefUtils.putString3("SERVERURL1", obj.getString("ServerURL"));//储存服务器品牌提供的云服务⽹网址
					AppConfig.serverUrl = obj.getString("ServerURL");
					// Both stores are updated before the message goes out, so the receiver already
					// sees the new URL.
					handler.sendEmptyMessage(0);
				}else if(result == -2){
					handler.sendEmptyMessage(-2);
				}else if (result== -3){
					SharePrefUtils.putString3("SERVERURL1", "");
					AppConfig.serverUrl = "";
					handler.sendEmptyMessage(result);
				}else if(result == -4){
					SharePrefUtils.putString3("SERVERURL1", "");
					AppConfig.serverUrl = "";
					handler.sendEmptyMessage(result);
				}else{
					// Codes are sent as they are, so the receiver must tell them apart from the
					// success code 0 and from -2, -3 and -4.
					handler.sendEmptyMessage(result);
				}
			}else{
				ret = -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ret = -1;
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
