/*
 * Asks the server to clear the codes tied to a control url id and, once it confirms, deletes the
 * matching local code rows, all on a background thread started by operation(). sendClearRequest
 * sets tokenInvalid, which handleRequestResult checks before the request result, so the local
 * delete happens only after a successful request with a valid token. Callbacks reach the listener
 * on that background thread.
 */
package com.smart.togic;

import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnBLBoxClearListener;
import com.smart.model.BaseResUrlModel;
import com.smart.model.DBLocalCodeModel;
import com.smart.operation.Operation;
import com.smart.operation.request.ResUrlResultCheck;
import com.smart.operation.request.RuleIdRequest;
import com.melvetra.utils.StringUtils;

public class CodeClearTask implements Operation{

	OnBLBoxClearListener listener;
	int controlUrlId;
	String requestId;
	boolean tokenInvalid = false;
	
	public CodeClearTask(int controlUrlId,OnBLBoxClearListener listener) {
		this.controlUrlId = controlUrlId;
		this.listener = listener;
	}
	
	@Override
	public Object operation() {
		new Thread(){
			
			public void run()
			{
				try {
					clearControl();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.codeClearFailure();
					}
				}
			}
		}.start();
		return null;
	}
	
	
	public void clearControl()
	{
		// send clear request
		boolean requestSuccess = sendClearRequest();
		boolean stopTask = handleRequestResult(requestSuccess);
		if (stopTask) return;
		
		// delete local data
		boolean saveSuccess = saveControlUrlId();
		if (saveSuccess) 
		{
			if (listener != null) {
				listener.codeClearSuccess();
			}
		}
		else
		{
			if (listener != null) {
				listener.codeClearFailure();
			}
		}
	}
	
	
	private boolean sendClearRequest()
	{
		// No input check is needed here because controlUrlId is a primitive int, and it is always
		// sent as given.
		requestId = System.currentTimeMillis()+"";
		
		RuleIdRequest rule = new RuleIdRequest(controlUrlId, requestId);
		String json = rule.operation();
		if (StringUtils.isBlank(json)) 
		{
			return false;
		}
		
		BaseResUrlModel res = new GsonBuilder().create().fromJson(json, BaseResUrlModel.class);
		tokenInvalid = ResUrlResultCheck.isTokenInvalid(res);
		return ResUrlResultCheck.isSuccess(res);
	}
	
	
	
	private boolean saveControlUrlId()
	{
		int urlId = controlUrlId;
		// Removes every local code row whose control_url_id column matches, passing the id as
		// text, so 42 becomes "42". Finding no matching rows still counts as success.
		DbQuery.deleteWhere(DBLocalCodeModel.class, "control_url_id", urlId + "");
		return true;
	}
	
	
	public boolean handleRequestResult(boolean requestSuccess)
	{
		if(tokenInvalid)
		{
			if (listener != null) {
				listener.tokenError();
			}
			return true;
		}
		
		if (!requestSuccess) 
		{
			if (listener != null) {
				listener.codeClearFailure();
			}
			return true;
		}
		
		return false;
	}

}
