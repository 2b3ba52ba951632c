/*
 * Builds the JSON-RPC 2.0 body for the queryMobileNumber call, whose only parameter is the current
 * user account.
 */
package com.smart.operation.request;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryMobileNumberRequest extends BaseRecommendedRequest{
	
	private final String method = "queryMobileNumber";

	public QueryMobileNumberRequest(Context context) {
		super(context);
	}

	@Override
	protected String getRecommended() {
		
		List<ReqParam> datas = new ArrayList<ReqParam>();
		ReqParam item = new ReqParam();
		item.user_account = getUsername();
		datas.add(item);
		
		RecommendedData data = new RecommendedData();
		// params.data holds a JSON string, not a nested object, so the list is encoded twice: once
		// here and again inside the body. Fields of the item that are left null are left out,
		// because a default Gson does not write nulls.
		data.data = new GsonBuilder().create().toJson(datas);
		
		RecommendedBody body = new RecommendedBody();
		body.id = StringUtils.randomNumber(AppConfig.sequenceId);
		body.jsonrpc = "2.0";
		body.method = method;
		body.params = data;
		
		return new GsonBuilder().create().toJson(body);
	}

}
