/*
 * Checks a client type and version with the server and returns the parsed ClientVersionCheck. The
 * constructor sets both query parameters. send issues the GET without adding session headers. It
 * then parses the reply with ClientVersionCheckAnalysis and throws the server's code and message
 * on failure.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.ClientVersionCheckAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ClientVersionCheck;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 提供客户端版本号检查接口
 */
public class ClientVersionCheckRequest extends RestfulRequest<ClientVersionCheck> {
	private static final String ACTION_NAME = "clientVersionCheck.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;

	public ClientVersionCheckRequest(String clientType, String version) {
		super("GET");
		
		// Both values are passed to setRequestParam as given, without any empty or null check.
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
	}

	/* (non-Javadoc)
	 * @see com.cn21.sdk.ecloud.netapi.request.Request#send(com.cn21.sdk.ecloud.netapi.Session)
	 */
	@Override
	public ClientVersionCheck send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		InputStream in = send(REQUEST_URI);
		// A cancelled call closes any stream it got and throws before parsing starts.
		if(mbCancelled) {
			if(in != null) in.close();
			throw new CancellationException();
		}
		if(in == null) {
			throw new ECloudResponseException("No response content!");
		}
		ClientVersionCheckAnalysis analysis = new ClientVersionCheckAnalysis();
		// Parsing runs inside try, so the stream is closed even if the parser throws.
		try {
			Analysis.parser(analysis, in);
		} finally {
			in.close();
		}
		// A reply that parses but reports failure is thrown as ECloudResponseException instead of
		// returning analysis._clientVersionCheck.
		if(!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._clientVersionCheck;
	}

}
