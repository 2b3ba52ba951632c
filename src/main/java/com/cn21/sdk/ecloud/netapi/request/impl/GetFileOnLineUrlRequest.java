/*
 * Asks a conversion service for an online playback URL derived from a file's download link, and
 * returns the parsed FileOnLineReadUrl. The POST goes to a different host from the other requests
 * here. send adds session headers under the convSvc.action name, sends, and checks cancellation
 * and an empty body. It parses the reply with FileOnLineReadUrlAnalysis and throws an
 * ECloudResponseException when the reply reports failure.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileOnLineReadUrlAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.FileOnLineReadUrl;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetFileOnLineUrlRequest extends RestfulRequest<FileOnLineReadUrl> {

	private static final String ACTION_NAME = "convSvc.action";
	private static final String REQUEST_URI = "http://203.0.113.10:8081/admin/approxy/convSvc.action";

	/**
	 * 获取在线播放链接
	 * 
	 * @param file_downloadurl
	 *            文件下载链接
	 */
	public GetFileOnLineUrlRequest(String file_downloadurl)
	{
		super("POST");

		// The download link is sent unchanged under the key uri.
		setRequestParam("uri", file_downloadurl);
	}

	@Override
	public FileOnLineReadUrl send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);

		// Closing before throwing keeps a cancelled request from leaving its stream open; the
		// finally block further down covers exceptions from the parser.
		if (mbCancelled) {
			if (in != null)
				in.close();
			throw new CancellationException();
		}
		if (in == null)
			throw new ECloudResponseException("No response content!");

		FileOnLineReadUrlAnalysis analysis = new FileOnLineReadUrlAnalysis();
		try {
			Analysis.parser(analysis, in);
		} finally {
			in.close();
		}

		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code,
					analysis._error._message);

		return analysis._fileonlinereadurl;
	}

}
