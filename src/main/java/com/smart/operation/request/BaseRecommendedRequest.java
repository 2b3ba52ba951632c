/*
 * Sends a request whose body each subclass builds as a string in getRecommended(), handing it to
 * MyRequest.jsonHttpPost with the stat/rpc.do URL, and pulls the result string out of the reply.
 * It replaces the inherited request() entirely, so BaseRequest2's token, account and NEWID fields
 * and its saveLog timing are not applied here.
 */
package com.smart.operation.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvetra.config.AppConfig;
import com.melvetra.http.MyRequest;
import com.melvetra.utils.StringUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRecommendedRequest extends BaseRequest2 {
	private final String TAG = BaseRecommendedRequest.class.getSimpleName();
	/**
	 * Result codes: success is 256 and failure is 257.
	 */
	public static final int success = 0x100;
	public static final int failure = success + 1;

	protected class RecommendedBody {
		public String jsonrpc;// JSON-RPC 版本
		public String method;// 远端方法名称
		public RecommendedData params;// 调用参数
		public String id;// 调用id标识
	}

	protected class RecommendedData {
		public String batch;
		public String data;
	}

	protected class ReqParam {
		public String mobile_number;// 手机号
		public String IMEI;// 设备IMEI号
		public String mac;// 设备mac地址
		public String user_account;// 用户账号
	}

	protected class RecommendResult {
		public String jsonrpc;// json-rpc的版本
		public String id;
		public String result;
	}

	public class RecommendResultData {
		public String Result;
	}

	protected Context mContext;
	/**
	 * Version string for the jsonrpc field of the outgoing envelope.
	 */
	protected final String jsonrpc = "2.0";

	protected abstract String getRecommended();

	public BaseRecommendedRequest(Context context) {
		mContext = context;
	}

	@Override
	public List<BasicNameValuePair> getBodyList() {
		// Returns null because the overridden request() below never builds a name-value body.
		return null;
	}

	@Override
	public String getUrl() {
		return AppConfig.platformUrl + "stat/rpc.do";
	}

	/**
	 * 发送请求
	 */
	@Override
	public String request() throws Exception {
		String request = getRecommended();
		Log.i("dawn", TAG + " body json = " + request);
		return new MyRequest().jsonHttpPost(mContext, getUrl(), request, null,
				true);
	}

	/**
	 * 解析结果
	 */
	public String resultOpe(String resultStr) {
		// Returns null when the reply is blank, when Gson yields no object, or when its result
		// field is blank; otherwise returns result unchanged. Malformed JSON makes fromJson throw,
		// and nothing here catches it.
		if (StringUtils.isBlank(resultStr)) {
			return null;
		}
		Gson gson = new GsonBuilder().create();
		RecommendResult recommendResult = gson.fromJson(resultStr,
				RecommendResult.class);
		if (recommendResult != null) {
			String resultData = recommendResult.result;
			Log.i("dawn", TAG + " recommend result data = " + resultData);
			if (!StringUtils.isBlank(resultData)) {
				return resultData;
			}
		}
		return null;
	}

}
