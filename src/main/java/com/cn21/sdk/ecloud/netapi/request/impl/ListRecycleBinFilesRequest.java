/*
 * Requests the recycle bin contents and returns them as a FileList. The GET goes out with the
 * session headers. The body is parsed with RecycleFileListAnalysis, and an error flagged there is
 * rethrown as ECloudResponseException with the server's code and message. A cancelled call or a
 * null response throws before any parsing.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.RecycleFileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取回收站文件
 * 
 * @Param pageNum
 *            查询页码（当前未加入请求参数）
 * @Param pageSize
 *            每页文件个数（当前未加入请求参数）
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType com.cn21.sdk.ecloud.netapi.bean.FileList
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws IOException
 * @throws ClientProtocolException
 */
public final class ListRecycleBinFilesRequest extends RestfulRequest<FileList> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/listRecycleBinFiles.action";
	/**
	 * Action string given to addSessionHeaders along with the session.
	 */
	private static final String ACTION_NAME = "listRecycleBinFiles.action";

	/**
	 * @Title: 获取回收站文件
	 * 
	 * @Param pageNum
	 *            查询页码（当前未加入请求参数）
	 * @Param pageSize
	 *            每页文件个数（当前未加入请求参数）
	 */
	public ListRecycleBinFilesRequest(int pageNum, int pageSize) {
		super("GET");
	}

	@Override
	public FileList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		// Headers must be set before send(REQUEST_URI) so they are part of this request.
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		// Cancellation is detected after the response returns. A stream that arrived is closed
		// before the exception because this path has no finally block.
		if (mbCancelled) {
			if (responseStream != null)
				responseStream.close();
			throw new CancellationException();
		}

		// A null stream is a response error, not a cancellation, and leaves nothing for the
		// parser.
		if (responseStream == null)
			throw new ECloudResponseException("No response content!");

		// RecycleFileListAnalysis is used here, not the FileListAnalysis used by the other
		// file-list requests, though both fill a FileList.
		RecycleFileListAnalysis analysis = new RecycleFileListAnalysis();
		try {
			Analysis.parser(analysis, responseStream);
		} finally {
			// Runs even if parsing throws, so the stream is always released once the null check
			// has passed.
			responseStream.close();
		}

		// 错误分析
		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);

		// Returned only when succeeded() is true; the value is the list the parser filled in.
		return analysis._fileList;
	}

}
