/*
 * Builds the JSON-RPC 2.0 body for the register call. It sends one record holding the given mobile
 * number, the user account, a MAC value and a device id.
 */
package com.smart.operation.request;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterRequest extends BaseRecommendedRequest{

	protected String mobileNumber;
	
	protected final String method = "register";
	
	public RegisterRequest(Context context, String mobileNumber) {
		super(context);
		this.mobileNumber = mobileNumber;
	}

	@Override
	protected String getRecommended() {
		
		List<ReqParam> datas = new ArrayList<ReqParam>();
		ReqParam item = new ReqParam();
		item.mobile_number = mobileNumber;
		item.user_account = getUsername();
		item.mac = getMac();
		// The IMEI field is filled from DeviceUtils.getOrCreateUuid, using the context kept by the
		// base class.
		item.IMEI = DeviceUtils.getOrCreateUuid(mContext);
		datas.add(item);
		
		RecommendedData data = new RecommendedData();
		// Unlike the query request, this body also sets batch to the user account, so the account
		// appears both in batch and inside the encoded data.
		data.batch = getUsername();
		data.data = new GsonBuilder().create().toJson(datas);
		
		RecommendedBody body = new RecommendedBody();
		body.id = StringUtils.randomNumber(AppConfig.sequenceId);
		body.jsonrpc = "2.0";
		body.method = method;
		body.params = data;
		
		return new GsonBuilder().create().toJson(body);
	}

	
}
