/*
 * Fetches "/message/<id>" under apiV2Url and expects the reply to name a zip file in
 * Constants.cloudWindowDir. The zip is unpacked into the "leaveMsgDetail" folder there and then
 * deleted. Completion posts 10016; a failed unpack, server error or connection failure posts
 * 10017.
 */
package com.garrevan.lib.request.device;

import com.garrevan.lib.request.BaseRequest2;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.ZipExtractor;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言详情请求
 * 
 *
 */
public class LeaveMessageDetailRequest extends BaseRequest2 {
	public static final String TAG17 = "d";
	private String messageId;
	public LeaveMessageDetailRequest(String id){
		this.httpMethod = "GET";
		this.messageId = id;
		this.urlPath = "/message/" + messageId;
	}
	public String getUrl(){
		return Constants.apiV2Url + urlPath;
	}

	@Override
	protected void onSuccess(JSONObject result) throws JSONException {
		// Without "fileName" only an error is logged and no message is posted, so listeners hear
		// neither 10016 nor 10017.
		if(!result.has("fileName")){
			Logger.error(TAG17, "留言详情下载异常，未返回文件名称.");
			return;
		}
		Logger.info(TAG17, "json="+ result.toString());
		// Stored in the inherited fileName field, where getFileName can read it after the call.
		fileName = result.getString("fileName");
		try {
			ZipExtractor.unzipFile(Constants.cloudWindowDir + File.separator + fileName, Constants.cloudWindowDir + File.separator + "leaveMsgDetail");
		} catch (IOException e) {
			e.printStackTrace();
			// The zip is deleted on this failure path as well as after a successful unpack, so no
			// archive stays behind in either case.
			FileUtil.deleteFile(Constants.cloudWindowDir + File.separator + fileName);
			MessageHub.sendMessageId(10017);
			return;
		}
		FileUtil.deleteFile(Constants.cloudWindowDir + File.separator + fileName);
		MessageHub.sendMessageId(10016);
	}
	@Override
	protected void onFailed() {
		MessageHub.sendMessageId(10017);
	}
	@Override
	protected void onConnectFailed() {
		MessageHub.sendMessageId(10017);
	}
}
