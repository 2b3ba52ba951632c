/*
 * Sends a GET that creates share links for one or more files and returns the parsed ShareLinkList.
 * The constructor adds a fileId parameter for each id. send adds session headers, issues the
 * request and checks cancellation and an empty response. It then parses the body with
 * CreateShareLinkListAnalysis and raises the server's error code and message as an
 * ECloudResponseException on failure.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.CreateShareLinkListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 创建分享链接
 */
public final class CreateShareLinkRequest extends RestfulRequest<ShareLinkList> {
	
	private static final String ACTION_NAME = "createShareLink.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/createShareLink.action";

	/**
	 * 创建分享链接
	 * @param fileIdList 文件id列表，每个id作为一个 fileId 参数发送
	 */
	public CreateShareLinkRequest(long[] fileIdList)
	{
		super("GET");

    	// A null array adds no fileId at all; each element, duplicates included, gets its own
    	// setRequestParam call with the same key, e.g. {7, 9} calls it with "7" and then "9".
    	if(fileIdList != null){
    		for (long fileId : fileIdList) {
    			setRequestParam("fileId", String.valueOf(fileId));
			}
    	}
        
	}

	@Override
	public ShareLinkList send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        if(mbCancelled)
            throw new CancellationException();
        if(in == null)
            throw new ECloudResponseException("No response content!");

        CreateShareLinkListAnalysis analysis = new CreateShareLinkListAnalysis();
        try {
            Analysis.parser(analysis, in);
        } finally {
            in.close();
        }

        if(!analysis.succeeded())
            throw new ECloudResponseException(analysis._error._code, analysis._error._message);
        
        return analysis._sharedLinkList;
	}

}
