/*
 * Creates a task on a device by POSTing the device id and task type, plus an optional file id and
 * task URL, with session headers for the action. `send` parses the reply with
 * CreateDeviceTaskAnalysis and returns its deviceTaskInfo. Unlike the void requests, a missing
 * body is an error, because a result has to be built from it.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.CreateDeviceTaskAnalysis;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 功能描述：创建设备任务
 */
public class CreateDeviceTaskRequest extends RestfulRequest<DeviceTaskInfo> {

	private static final String ACTION_NAME = "ym/createDeviceTask.action";

	private static final String REQUEST_URI = "https://api.cloud.example/" + ACTION_NAME;

	/**
	 * 构造方法
	 * 
	 * @param deviceId
	 * @param taskType
	 * @param fileId
	 * @param taskUrl
	 */
	public CreateDeviceTaskRequest(String deviceId, long taskType, Long fileId, String taskUrl) {
		super("POST");
		setRequestParam("deviceId", deviceId);
		// Sent as a decimal string, e.g. 3L becomes "3".
		setRequestParam("taskType", String.valueOf(taskType));
		// A boxed Long lets null mean "omit the parameter"; a value of 0 is still sent as "0".
		if (fileId != null) {
			setRequestParam("fileId", String.valueOf(fileId));
		}
		// The task URL is sent only when it is neither null nor empty.
		if (!TextUtils.isEmpty(taskUrl)) {
			setRequestParam("taskUrl", taskUrl);
		}
	}

	@Override
	public DeviceTaskInfo send(Session session) throws GatewayResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		this.addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new GatewayResponseException("No response content!");
		}
		CreateDeviceTaskAnalysis cdta = new CreateDeviceTaskAnalysis();
		try {
			Analysis.parser(cdta, is);
		} finally {
			is.close();
		}
		if (!cdta.succeeded()) {
			// The server's error code and message are passed on as they are.
			throw new GatewayResponseException(cdta._error._code, cdta._error._message);
		}
		return cdta.deviceTaskInfo;
	}
}
