/*
 * Deletes a code on the server and then removes its local rows, running on a background thread
 * started by operation(). deleteCode first calls sendDeleteRequest, which sets tokenInvalid, and
 * then handleRequestResult, which reports tokenError or codeDeleteFailure and stops. Only after a
 * confirmed request does it call deleteLocalCode. Callbacks reach the listener on that background
 * thread, and any exception along the way becomes codeDeleteFailure.
 */
package com.smart.togic;

import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnBLBoxCodeDeleteListener;
import com.smart.model.BaseResUrlModel;
import com.smart.model.DBLocalCodeModel;
import com.smart.operation.Operation;
import com.smart.operation.request.CodeIdRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

public class CodeDeleteTask implements Operation{

	OnBLBoxCodeDeleteListener listener;
	DBLocalCodeModel codeModel;
	String requestId;
	boolean tokenInvalid = false;
	
	public CodeDeleteTask(DBLocalCodeModel codeModel,OnBLBoxCodeDeleteListener listener) {
		this.codeModel = codeModel;
		this.listener = listener;
	}

	@Override
	public Object operation() {
		new Thread(){
			
			public void run()
			{
				try {
					deleteCode();
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.codeDeleteFailure();
					}
				}
			}
		}.start();
		return null;
	}
	
	private void deleteCode()
	{
		// send delete request
		boolean requestSuccess = sendDeleteRequest();
		boolean stopTask = handleRequestResult(requestSuccess);
		if (stopTask) return;
		

		// delete local code
		boolean saveSuccess = deleteLocalCode();
		if (saveSuccess) 
		{
			if (listener != null) {
				listener.codeDeleteSuccess();
			}
		}
		else
		{
			if (listener != null) {
				listener.codeDeleteFailure();
			}
		}
	}
	
	public boolean handleRequestResult(boolean requestSuccess)
	{
		// The token check comes first so that an invalid token is never reported as a plain
		// failure.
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
				listener.codeDeleteFailure();
			}
			return true;
		}
		
		return false;
	}
	
	
	public boolean sendDeleteRequest()
	{
		// A null model fails before any request is built, and handleRequestResult then reports it
		// as codeDeleteFailure.
		if (codeModel == null) {
			return false;
		}
		
		requestId = System.currentTimeMillis()+"";
		
		CodeIdRequest rule = new CodeIdRequest(codeModel, requestId);
		String json = rule.operation();
		if (StringUtils.isBlank(json)) 
		{
			return false;
		}
		
		BaseResUrlModel res = new GsonBuilder().create().fromJson(json, BaseResUrlModel.class);
		tokenInvalid = ResUrlResultCheck.isTokenInvalid(res);
		return ResUrlResultCheck.isSuccess(res);
	}
	
	
	
	public boolean deleteLocalCode()
	{
		if (codeModel == null) 
		{
			return false;
		}
		
		int urlId = codeModel.code_url_id;
		// Deletes by the model's code_url_id rather than by the row itself, so every local row
		// sharing that id goes. For example, id 7 matches "7".
		DbQuery.deleteWhere(DBLocalCodeModel.class, "code_url_id", urlId + "");
		return true;
	}
}
