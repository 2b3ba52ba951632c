/*
 * Builds and sends a POST that asks the cloud service to create a folder, and returns the parsed
 * Folder. The constructor fills the request parameters and skips the optional parent id and
 * relative path when they are absent. send then adds session headers for the action, issues the
 * request and checks the cancellation flag. It parses the response body with a FolderAnalysis and
 * turns a failed result into an ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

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

public final class CreateFolderRequest extends RestfulRequest<Folder>{
	
	private static final String ACTION_NAME = "createFolder.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/createFolder.action";

	/**
	 * 创建文件夹
	 * <p>
	 * parentFolderId 为空时不发送该参数；relativePath 为空时不发送该参数
	 * 
	 * @param parentFolderId 父目录ID
	 * @param relativePath 文件路径
	 * @param folderName 需要创建的文件夹名称
	 */
	public CreateFolderRequest(Long parentFolderId, String relativePath, String folderName)
	{
        super("POST");
        // A null parent id leaves the parameter out; relativePath is left out when it is null or
        // empty (TextUtils.isEmpty), so an empty string is never sent.
        if(parentFolderId != null)
            setRequestParam("parentFolderId", String.valueOf(parentFolderId));
        if(!TextUtils.isEmpty(relativePath))
            setRequestParam("relativePath", relativePath);
        
        // folderName is set unconditionally, even when it is null.
        setRequestParam("folderName", folderName);
	}

	@Override
	public Folder send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        // Cancellation is checked only after the request call returns; the stream is closed first
        // so an abandoned response is not left open.
        if(mbCancelled) {
            if(in != null)
                in.close();
            throw new CancellationException();
        }
        if(in == null)
            throw new ECloudResponseException("No response content!");

        FolderAnalysis analysis = new FolderAnalysis();
        // The finally block closes the stream even when parsing throws.
        try {
            Analysis.parser(analysis, in);
        } finally {
            in.close();
        }

        // A reply that parsed but reports failure passes the server's error code and message into
        // the exception instead of returning a folder.
        if(!analysis.succeeded())
            throw new ECloudResponseException(analysis._error._code, analysis._error._message);
        
        return analysis._folder;
	}

}
