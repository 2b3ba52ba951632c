/*
 * Fetches a folder's details with a GET, by numeric id or by path, and returns the parsed Folder.
 * send adds session headers and sends the request. Inside one try it checks cancellation and an
 * empty body before parsing with FolderAnalysis, so the finally block closes the stream on every
 * exit. An unsuccessful parse becomes an ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetFolderInfoRequest extends RestfulRequest<Folder>{

	private static final String ACTION_NAME = "getFolderInfo.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getFolderInfo.action";
	
	/**
	 * 获取文件夹信息
	 * <p>按文件夹ID获取文件夹信息
	 * 
	 * @param folderId 文件夹ID
	 */
	public GetFolderInfoRequest(long folderId)
	{
		super("GET");

		setRequestParam("folderId", String.valueOf(folderId));
	}

	/**
	 * 获取文件夹信息
	 * <p>按文件夹路径获取文件夹信息，路径为空时不发送该参数
	 * 
	 * @param folderPath 文件夹路径
	 */
	public GetFolderInfoRequest(String folderPath)
	{
		super("GET");

		// Only null is skipped: an empty string is still sent as folderPath, and a null path
		// leaves the request with no folder identifier at all.
		if(folderPath != null)
			setRequestParam("folderPath", folderPath);
	}
	
	@Override
	public Folder send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        FolderAnalysis analysis = new FolderAnalysis();
        try {
            if(mbCancelled)
                throw new CancellationException();
            if(in == null)
            	throw new ECloudResponseException("No response content!");
            Analysis.parser(analysis, in);
        } finally {
            // The null guard is needed because this block also runs when in was null and the
            // exception above was thrown.
            if(in != null)
                in.close();
        }

        // This runs only after a completed parse; the server's error code and message are carried
        // into the exception.
        if(!analysis.succeeded())
        	throw new ECloudResponseException(analysis._error._code, analysis._error._message);
        
        return analysis._folder;
	}

}
