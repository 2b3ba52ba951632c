/*
 * Runs the register and queryMobileNumber requests on new background threads. Each reply becomes
 * an int code plus an optional result for ResultCallback. Every path, including a blank reply or a
 * thrown exception, ends in a callback when one is set. That callback runs on the worker thread,
 * not on the caller's thread.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.smart.model.BaseModel;
import com.smart.operation.request.BaseRecommendedRequest;
import com.smart.operation.request.QueryMobileNumberRequest;
import com.smart.operation.request.RegisterRequest;
import com.melvetra.utils.StringUtils;

public class RecommendedMsgOp {

	private static final String logTag = "RecommendedMsgOp";
	
	private ResultCallback callback;
	
	public RecommendedMsgOp(ResultCallback callback){
		this.callback = callback;
	}
	
	public void commitRecommendedPhone(final Context context, final String mobileNumber){
		new Thread(){
			
			@Override
			public void run() {
				try {
					RegisterRequest request = new RegisterRequest(context, mobileNumber);
					// operation() sends the request, and its reply goes through resultOpe. A blank
					// string from resultOpe is treated as failure (257).
					String json = request.operation();
					Log.i("SmartLog", logTag + " commit recommended phone result = " + json);
					json = request.resultOpe(json);
					if(!StringUtils.isBlank(json)){
						String code = new GsonBuilder().create().fromJson(
								json, BaseRecommendedRequest.RecommendResultData.class).Result;
						// Result "10000" maps to 256 with the submitted number and "10004" maps to
						// 258. Any other value, including null, maps to 257.
						if("10000".equals(code)){
							RecommendResult result = new RecommendResult();
							result.mobileNumber = mobileNumber;
							if(callback != null){
								// commit success
								callback.onResult(256, result);
							}
						}else if("10004".equals(code)){
							if(callback != null){
								// commit rejected as repeated
								callback.onResult(258, null);
							}
						}else{
							if(callback != null){
								// commit failure
								callback.onResult(257, null);
							}
						}
					}else{
						if(callback != null){
							callback.onResult(257, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(callback != null){
						callback.onResult(257, null);
					}
				}
			}
		}.start();
	}
	
	public void queryRecommendedPhone(final Context context){
		new Thread(){
			
			@Override
			public void run() {
				try {
					QueryMobileNumberRequest request = new QueryMobileNumberRequest(context);
					String json = request.operation();
					Log.i("SmartLog", logTag + " commit recommended phone result = " + json);
					json = request.resultOpe(json);
					if(!StringUtils.isBlank(json)){
						// Here Result carries the number itself. A non-blank number gives 259 with
						// that number, and a blank one gives 261. A blank reply or an exception
						// gives 260.
						String mobileNumber = new GsonBuilder().create().fromJson(
								json, BaseRecommendedRequest.RecommendResultData.class).Result;
						if(!StringUtils.isBlank(mobileNumber)){
							RecommendResult result = new RecommendResult();
							result.mobileNumber = mobileNumber;
							if(callback != null){
								// query success
								callback.onResult(259, result);
							}
						}else{
							if(callback != null){
								// no number recorded
								callback.onResult(261, null);
							}
						}
					}else{
						if(callback != null){
							// query failure
							callback.onResult(260, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(callback != null){
						callback.onResult(260, null);
					}
				}
			}
		}.start();
	}
	
	/**
	 * msg is one of the codes 256 to 261 used above. result is non-null only for 256 and 259.
	 */
	public interface ResultCallback{
		void onResult(int msg, BaseModel result);
	}
	
	/**
	 * Non-static inner class, so each instance holds a reference to the enclosing
	 * RecommendedMsgOp.
	 */
	public class RecommendResult extends BaseModel{
		
		private static final long serialVersionUID = 1L;
		public String mobileNumber;
		
	}
}
