/*
 * Registers an upload with the service through a POST and returns the UploadFile the server sends
 * back. The constructor sends the parent folder, name, size, md5, formatted last-write time and
 * local path, and adds baseFileId only when one is given. send adds session headers, issues the
 * request and checks cancellation and an empty body. It parses the reply with UploadFileAnalysis
 * and turns an unsuccessful result into an ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UploadFileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UploadFile;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CreateUploadFileRequest extends RestfulRequest<UploadFile>{
	
	private static final String ACTION_NAME = "createUploadFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/createUploadFile.action";

	
	/**
	 * 创建上传文件
	 * 
	 * @param parentFolderId 父目录ID
	 * @param baseFileId 被修改文件的ID，baseFileId为空为新建文件,baseFileId不为空为修改文件
	 * @param fileName 文件全名（带后缀）
	 * @param size 文件大小，单位(byte)
	 * @param md5 文件md5
	 * @param lastWriteTime 文件最后修改时间
	 * @param localPath 文件本地路径
	 */
	public CreateUploadFileRequest(long parentFolderId, Long baseFileId, String fileName, long size, String md5, long lastWriteTime, String localPath)
	{
		super("POST");
		
		setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		// baseFileId decides the kind of upload: null leaves it out, which marks a new file, while
		// a value is sent and marks an edit of that existing file.
		if(baseFileId != null)
			setRequestParam("baseFileId", String.valueOf(baseFileId));
		setRequestParam("fileName", fileName);
		setRequestParam("size", String.valueOf(size));
		// String.valueOf on a null md5 or localPath yields the text "null", so unlike baseFileId
		// these two parameters are always sent.
		setRequestParam("md5", String.valueOf(md5));
		// The long time value goes through HelperUtil.formatDateTime and is sent under the key
		// lastWrite, not lastWriteTime.
		setRequestParam("lastWrite", HelperUtil.formatDateTime(lastWriteTime));
		setRequestParam("localPath", String.valueOf(localPath));

	}

	@Override
	public UploadFile send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        if(mbCancelled)
            throw new CancellationException();
        if(in == null)
            throw new ECloudResponseException("No response content!");

        UploadFileAnalysis analysis = new UploadFileAnalysis();
        try {
            Analysis.parser(analysis, in);
        } finally {
            in.close();
        }

        if(!analysis.succeeded())
            throw new ECloudResponseException(analysis._error._code, analysis._error._message);
        
        return analysis._uploadFile;
	}

}
