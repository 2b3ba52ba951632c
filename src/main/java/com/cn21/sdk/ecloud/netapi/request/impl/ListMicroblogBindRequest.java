/*
 * Fetches the account's microblog bindings and returns them as a List of WeiboBind. The GET has no
 * parameters. send attaches the session headers, issues the request, and rejects a cancelled call
 * or a null body. It then parses the body with WeiboBindAnalysis and converts a recorded error
 * into ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.WeiboBindAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.WeiboBind;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * @Title: 获取微博帐号绑定信息
 * 
 * @Description: 该方法获取微博帐号绑定信息
 * @RequestMethod GET
 * @ContentType ""
 * @ResultType List<WeiboBind>
 * @return 返回Response的行对象
 * @throws ECloudResponseException
 * @throws IOException
 * @throws ClientProtocolException
 */
public final class ListMicroblogBindRequest extends RestfulRequest<List<WeiboBind>> {

	private static final String REQUEST_URI = "http://api.cloud.189.cn/listMicroblogBind.action";
	/**
	 * Action string sent via addSessionHeaders; REQUEST_URI above is the address of the GET.
	 */
	private static final String ACTION_NAME = "listMicroblogBind.action";

	/**
	 * @Title: 获取微博帐号绑定信息
	 * 
	 * @Description: 该方法获取微博帐号绑定信息
	 */
	public ListMicroblogBindRequest() {
		super("GET");
	}

	@Override
	public List<WeiboBind> send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {

		// Headers go on before the request is sent so they accompany it.
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);

		// The flag is read only after the network call returns. Because no finally covers this
		// path, the stream is closed here explicitly before throwing.
		if (mbCancelled) {
			if (responseStream != null)
				responseStream.close();
			throw new CancellationException();
		}

		if (responseStream == null)
			throw new ECloudResponseException("No response content!");

		// The analysis is created only after both early exits, so it is never built for a
		// cancelled or empty response.
		WeiboBindAnalysis analysis = new WeiboBindAnalysis();
		try {
			Analysis.parser(analysis, responseStream);
		} finally {
			// Closes the stream whether or not parsing throws.
			responseStream.close();
		}

		// 错误分析
		if (!analysis.succeeded())
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);

		// Only reached after succeeded(); the list is whatever the parser stored in mWeiboBinds.
		return analysis.mWeiboBinds;
	}

}
