/*
 * Fetches a file's metadata with a GET, addressing the file either by numeric id or by absolute
 * path, and returns the parsed File. Both constructors send mediaAttr and iconOption alongside the
 * identifier. send adds session headers, sends the request, and checks cancellation and an empty
 * body. It parses the reply with FileAnalysis and throws an ECloudResponseException with the
 * server's code and message on failure.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetFileInfoRequest extends RestfulRequest<File>{
	
	private static final String ACTION_NAME = "getFileInfo.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getFileInfo.action";
	
	/**
	 * 获取文件信息
	 * <p>按文件ID获取文件信息
	 * 
	 * @param fileId 文件ID
	 * @param mediaAttr 是否获取媒体属性 0:否 1:是
	 * @param iconOptions 需要下载的图标属性，0：不下载 1：小图标URL 2：大图标URL
	 */
	
	public GetFileInfoRequest(long fileId, int mediaAttr, int iconOptions)
	{
		super("GET");
		
		// This is the id form; e.g. new GetFileInfoRequest(42L, 1, 2) sends fileId=42, mediaAttr=1
		// and iconOption=2, which by the javadoc values asks for media attributes and a large icon
		// URL.
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		// The key is iconOption (singular) although the argument is iconOptions; the values are
		// passed through without any range check.
		setRequestParam("iconOption", String.valueOf(iconOptions));
	}

	/**
	 * 获取文件信息
	 * <p>按文件绝对路径获取文件信息
	 * 
	 * @param filePath 文件的绝对路径,绝对路径如 <code>/album/test01.jpg</code>
	 * @param mediaAttr 是否获取媒体属性 0:否 1:是
	 * @param iconOptions 需要下载的图标属性 0：不下载 1：小图标URL 2：大图标URL
	 */
	public GetFileInfoRequest(String filePath, int mediaAttr, int iconOptions)
	{
		super("GET");
		
		// The path form sends filePath instead of fileId; a null path is still passed to
		// setRequestParam.
		setRequestParam("filePath", filePath);
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOptions));
	}

	@Override
	public File send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        // On cancellation the stream is closed before throwing so it is not left open; the later
        // finally block covers exceptions from the parser.
        if(mbCancelled) {
            if(in != null)
                in.close();
            throw new CancellationException();
        }
        if(in == null)
            throw new ECloudResponseException("No response content!");

        FileAnalysis analysis = new FileAnalysis();
        try {
            Analysis.parser(analysis, in);
        } finally {
            in.close();
        }

        if(!analysis.succeeded())
            throw new ECloudResponseException(analysis._error._code, analysis._error._message);
        
        return analysis._file;
	}


}
