/*
 * Sends an edited code to the server and, once it is accepted, writes the same model back to the
 * local database, all on a background thread started by operation(). sendUpdateRequest sets
 * tokenInvalid, and handleRequestResult turns that flag or a failed request into tokenError or
 * codeUpdateFailure and stops. saveLocalCode runs only when both checks pass. Callbacks reach the
 * listener on that background thread.
 */
package com.smart.togic;

import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnBLBoxCodeUpdateListener;
import com.smart.model.BaseResUrlModel;
import com.smart.model.DBLocalCodeModel;
import com.smart.operation.Operation;
import com.smart.operation.request.CodeSendRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

public class CodeUpdateTask implements Operation{

	OnBLBoxCodeUpdateListener listener;
	DBLocalCodeModel codeModel;
	String requestId;
	boolean tokenInvalid = false;
	
	public CodeUpdateTask(DBLocalCodeModel codeModel,OnBLBoxCodeUpdateListener listener) {
		this.codeModel = codeModel;
		this.listener = listener;
	}

	@Override
	public Object operation() {
		new Thread(){
			
			public void run()
			{
				try {
					updateCode();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.codeUpdateFailure();
					}
				}
			}
		}.start();
		return null;
	}
	
	private void updateCode()
	{
		// send update request
		boolean requestSuccess = sendUpdateRequest();
		boolean stopTask = handleRequestResult(requestSuccess);
		if (stopTask) return;
		
		// save code to local db
		boolean saveSuccess = saveLocalCode();
		if (saveSuccess) 
		{
			if (listener != null) {
				listener.codeUpdateSuccess();
			}
		}
		else
		{
			if (listener != null) {
				listener.codeUpdateFailure();
			}
		}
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
				listener.codeUpdateFailure();
			}
			return true;
		}
		
		return false;
	}
	
	
	public boolean sendUpdateRequest()
	{
		// A null model returns false without touching tokenInvalid, so the listener gets
		// codeUpdateFailure, not tokenError.
		if (codeModel == null) {
			return false;
		}
		
		requestId = System.currentTimeMillis()+"";
		
		CodeSendRequest rule = new CodeSendRequest(codeModel, requestId);
		String json = rule.operation();
		if (StringUtils.isBlank(json)) 
		{
			return false;
		}
		
		// tokenInvalid must be set here before returning, because handleRequestResult checks it
		// before the success flag.
		BaseResUrlModel res = new GsonBuilder().create().fromJson(json, BaseResUrlModel.class);
		tokenInvalid = ResUrlResultCheck.isTokenInvalid(res);
		return ResUrlResultCheck.isSuccess(res);
	}
	
	
	
	public boolean saveLocalCode()
	{
		if (codeModel == null)
		{
			return false;
		}
		
		// The local row changes only after the server accepts, so a rejected update leaves the
		// database unchanged.
		DbQuery.update(codeModel);
		return true;
	}
}
