/*
 * Lists media files in a cloud folder. The constructor builds GET parameters for folder id, media
 * type, icon option and optional paging. send adds session headers, requests the list-media
 * endpoint, and parses the body with FileListAnalysis into a FileList. Its parser and result type
 * come from the ecloud package, while the request plumbing comes from the gateway package.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListMediaFilesRequest extends RestfulRequest<FileList> {
	private static final String ACTION_NAME = "ym/listMediaFiles.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/listMediaFiles.action";
    
    public ListMediaFilesRequest(long folderId, int mediaType,
    		int iconOption, Integer pageNum, Integer pageSize) {
    	super("GET");
    	
    	//请求参数
    	setRequestParam("folderId", String.valueOf(folderId));
    	setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("iconOption", String.valueOf(iconOption));
		// Paging is optional: a null pageNum or pageSize leaves that parameter out entirely,
		// whereas an explicit 0 is sent as "0".
		if (pageNum != null) {
			setRequestParam("pageNum", pageNum.toString());
		}
		if (pageSize != null) {
			setRequestParam("pageSize", pageSize.toString());
		}
    }

	@Override
	public FileList send(Session session) throws GatewayResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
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
		FileListAnalysis fileListAnalysis = new FileListAnalysis();
		try {
			Analysis.parser(fileListAnalysis, content);
		} finally {
			content.close();
		}
		
		//获得解析结果
		if (!fileListAnalysis.succeeded()) {
			throw new GatewayResponseException(fileListAnalysis._error._code,
					fileListAnalysis._error._message);
		}
		
		// Returns the _fileList field that the parser filled; this is reached only after
		// succeeded() is true.
		return fileListAnalysis._fileList;
	}
    
}
