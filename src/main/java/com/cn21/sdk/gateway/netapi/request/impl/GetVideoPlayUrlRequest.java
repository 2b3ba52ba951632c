/*
 * Asks for a play URL for a cloud file. The constructor sends the file id, definition and protocol
 * type as POST parameters. send adds session headers, posts to the video-play endpoint, and parses
 * the body with PlayUrlResultAnalysis into a PlayUrlResult.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.PlayUrlResultAnalysis;
import com.cn21.sdk.gateway.netapi.bean.PlayUrlResult;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetVideoPlayUrlRequest extends RestfulRequest<PlayUrlResult>{
	private static final String ACTION_NAME = "ym/videoPlay.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/videoPlay.action";
	public GetVideoPlayUrlRequest(long fileId, long definition,long protocolType){		
		super("POST");
		//请求参数
		setRequestParam("fileId", String.valueOf(fileId));
		// Each long is sent as decimal text under the key written here, so a definition of 2 is
		// sent as definiton=2.
		setRequestParam("definiton", String.valueOf(definition));
		setRequestParam("procotolType", String.valueOf(protocolType));
	}	
		
		
		@Override
		public PlayUrlResult send(Session session) throws GatewayResponseException,
				ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
			//加固定头
			addSessionHeaders(session, ACTION_NAME);
			//发送请求
			InputStream content = send(REQUEST_URI);
			
			if (mbCancelled) {
				throw new CancellationException();
			}
			
			if (content == null) {
				throw new GatewayResponseException("No response content!");
			}
			
			//解析数据
			PlayUrlResultAnalysis analysis = new PlayUrlResultAnalysis();
			// The stream is closed in finally, so a parser exception still releases the response
			// before it propagates.
			try {
				Analysis.parser(analysis, content);
			} finally {
				content.close();
			}
			
			//获得解析结果
			if (!analysis.succeeded()) {
				// A failure reported by the analysis becomes an exception carrying its code and
				// message.
				throw new GatewayResponseException(analysis._error._code,
						analysis._error._message);
			}
			
			return analysis.playUrlResult;
		}
		
	}
