/*
 * Builds a POST to a fixed device-task endpoint with form parameters for device id, task type, and
 * optional file id and task URL. It adds session headers keyed by the action name and parses the
 * reply with CreateDeviceTaskAnalysis. send returns the parsed DeviceTaskInfo. Once a reply stream
 * exists, it is closed on every path, and a parse that reports failure raises the analysis error
 * code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.CreateDeviceTaskAnalysis;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 创建设备任务
 */
public class CreateDeviceTaskRequest extends RestfulRequest<DeviceTaskInfo> {

	/**
	 * ACTION_NAME is passed to addSessionHeaders, while REQUEST_URI is the full endpoint the POST
	 * goes to.
	 */
	private static final String ACTION_NAME = "ym/createDeviceTask.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/createDeviceTask.action";

	/**
	 * deviceId and taskType are always sent; fileId only when non-null and taskUrl only when
	 * non-empty.
	 */
	public CreateDeviceTaskRequest(String deviceId, long taskType, Long fileId,
			String taskUrl) {
		super("POST");

		setRequestParam("deviceId", deviceId);
		setRequestParam("taskType", String.valueOf(taskType));

		if (fileId != null)
			setRequestParam("fileId", String.valueOf(fileId));

		if (!TextUtils.isEmpty(taskUrl))
			setRequestParam("taskUrl", taskUrl);
	}

	@Override
	public DeviceTaskInfo send(Session session) {
		try {
			// Session headers must be in place before send(REQUEST_URI), which is where the
			// request leaves.
			addSessionHeaders(session, ACTION_NAME);

			InputStream inputContent = send(REQUEST_URI);

			// On cancellation the reply stream is closed before throwing, so it is not left open.
			if (mbCancelled) {
				if (inputContent != null)
					inputContent.close();
				throw new CancellationException();
			}

			if (inputContent == null) {
				throw new ECloudResponseException("No response content!");
			}

			CreateDeviceTaskAnalysis analysis = new CreateDeviceTaskAnalysis();
			// The finally closes the stream even when parsing throws.
			try {
				Analysis.parser(analysis, inputContent);
			} finally {
				inputContent.close();
			}

			// When succeeded() is false, analysis._error carries the server's code and message.
			if (!analysis.succeeded()) {
				throw new ECloudResponseException(analysis._error._code,
						analysis._error._message);
			}

			return analysis.deviceTaskInfo;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
