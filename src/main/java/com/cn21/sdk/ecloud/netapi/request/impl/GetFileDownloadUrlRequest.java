/*
 * Looks up the download address of one file by id with a GET and returns it as a plain String.
 * send adds session headers, sends the request, and checks cancellation, closing any stream first,
 * and then an empty response. It parses the body with FileDownloadUrlAnalysis and throws an
 * ECloudResponseException carrying the server's error when the result is not a success.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileDownloadUrlAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetFileDownloadUrlRequest extends RestfulRequest<String>{
	
	private static final String ACTION_NAME = "getFileDownloadUrl.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getFileDownloadUrl.action";
	
	/**
	 * 获取文件下载地址
	 * 
	 * @param fileId 文件ID
	 */
	
	public GetFileDownloadUrlRequest(long fileId)
	{
		super("GET");
		
		setRequestParam("fileId", String.valueOf(fileId));
		
	}

	@Override
	public String send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        if(mbCancelled) {
            if(in != null)
                in.close();
            throw new CancellationException();
        }
        if(in == null)
            throw new ECloudResponseException("No response content!");

        FileDownloadUrlAnalysis analysis = new FileDownloadUrlAnalysis();
        try {
            Analysis.parser(analysis, in);
        } finally {
            in.close();
        }

        if(!analysis.succeeded())
            throw new ECloudResponseException(analysis._error._code, analysis._error._message);
        
        // The URL is read from the fileDownloadUrl field of the parsed object held in
        // analysis._fileDownloadUrl, not from the analysis itself.
        return analysis._fileDownloadUrl.fileDownloadUrl;
	}
}
