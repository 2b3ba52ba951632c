/*
 * Adds a code on the server and then stores the id the server returns in the local database, all
 * on a new background thread started by operation(), which returns null at once. sendAddRequest
 * fills the shared response and tokenInvalid fields, handleRequestResult reads them to decide
 * whether to stop, and saveCodeUrl copies response.sendCodeId into the model before saving it, so
 * the three must run in that order. Listener callbacks are made on the background thread.
 */
package com.smart.togic;

import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnBLBoxCodeAddListener;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.ResCACodeAddModel;
import com.smart.operation.Operation;
import com.smart.operation.request.CodeRuleRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

public class CodeAddTask implements Operation{

	OnBLBoxCodeAddListener listener;
	DBLocalCodeModel codeModel;
	String requestId;
	ResCACodeAddModel response;
	/**
	 * Set only by sendAddRequest and checked first in handleRequestResult, so an invalid token
	 * reports tokenError instead of codeAddFailure.
	 */
	boolean tokenInvalid = false;
	
	public CodeAddTask(DBLocalCodeModel codeModel,OnBLBoxCodeAddListener listener) {
		this.codeModel = codeModel;
		this.listener = listener;
	}

	@Override
	public Object operation() {
		new Thread(){
			
			public void run()
			{
				try {
					addCode();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.codeAddFailure();
					}
				}
			}
		}.start();
		return null;
	}
	
	
	private void addCode() 
	{
		// send add request
		boolean requestSuccess = sendAddRequest();
		boolean stopTask = handleRequestResult(requestSuccess);
		if (stopTask) return;
		
		// save code url
		boolean saveSuccess = saveCodeUrl();
		if (saveSuccess) 
		{
			if (listener != null) {
				listener.codeAddSuccess();
			}
		}
		else
		{
			if (listener != null) {
				listener.codeAddFailure();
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
				listener.codeAddFailure();
			}
			return true;
		}
		
		return false;
	}
	
	
	public boolean sendAddRequest()
	{
		if (codeModel == null) {
			return false;
		}
		
		requestId = System.currentTimeMillis()+"";
		
		CodeRuleRequest rule = new CodeRuleRequest(codeModel, requestId);
		String json = rule.operation();
		if (StringUtils.isBlank(json)) {
			return false;
		}
		
		response = new GsonBuilder().create().fromJson(json, ResCACodeAddModel.class);
		tokenInvalid = ResUrlResultCheck.isTokenInvalid(response);
		return ResUrlResultCheck.isSuccess(response);
	}
	
	
	public boolean saveCodeUrl()
	{
		if (codeModel == null || response == null)
		{
			return false;
		}
		
		// This changes the caller's model object before it is saved.
		codeModel.code_url_id = response.sendCodeId;
		DbQuery.save(codeModel);
		return true;
	}
}
