/*
 * Looks up the status of one upload by its ID and returns it as an UploadFileStatus. The
 * constructor stores the ID as a GET parameter. send attaches the session headers, issues the
 * request and rejects a cancelled call or an empty response. It then parses the body with
 * UploadFileStatusAnalysis and turns a reported failure into ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UploadFileStatusAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 查看上传文件状态
 * 
 * @Description: 根据上传文件ID查看其上传进度状态。
 * @Param uploadFileId
 *            上传文件ID
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws IOException
 * @throws ClientProtocolException
 */
public final class GetUploadFileStatusRequest extends RestfulRequest<UploadFileStatus> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/getUploadFileStatus.action";
	private static final String ACTION_NAME = "getUploadFileStatus.action";

	/**
	 * @Title: 查看上传文件状态
	 * 
	 * @Description: 根据上传文件ID查看其上传进度状态。
	 * @Param uploadFileId
	 *            上传文件ID
	 */
	public GetUploadFileStatusRequest(long uploadFileId) {
		super("GET");

		// The ID is sent as decimal text, so 987 becomes "987".
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
	}

	@Override
	public UploadFileStatus send(Session session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		// The cancel flag is read after the call returns. No finally block covers this path, so a
		// stream that did arrive is closed here before throwing.
		if (mbCancelled) {
			if (responseStream != null)
				responseStream.close();
			throw new CancellationException();
		}

		// A null stream leaves nothing to parse and is reported as a response error rather than a
		// cancellation.
		if (responseStream == null)
			throw new ECloudResponseException("No response content!");

		UploadFileStatusAnalysis analysis = new UploadFileStatusAnalysis();
		try {
			Analysis.parser(analysis, responseStream);
		} finally {
			// Runs even if parsing throws, so the stream is released on every path past the null
			// check.
			responseStream.close();
		}

		// 错误分析
		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);

		// Reached only when succeeded() is true; the value is the object the parser filled in.
		return analysis._uploadFileStatus;
	}
}
