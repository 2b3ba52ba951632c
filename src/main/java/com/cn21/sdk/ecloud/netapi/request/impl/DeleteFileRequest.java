/*
 * Deletes one file by POST, either into the recycle bin or permanently. send closes the response
 * unread, then throws CancellationException if the request was cancelled and otherwise returns
 * null.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class DeleteFileRequest extends RestfulRequest<Void>{
	
	private static final String ACTION_NAME = "deleteFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/deleteFile.action";
	
    /**
     * 
     * 删除文件
     * 
     * @param fileId 文件ID
     * @param forcedDelete 是否彻底删除，false：到回收站（0），true：彻底删除（1）
     */
	public DeleteFileRequest(long fileId, boolean forcedDelete)
	{
		super("POST");
		
		setRequestParam("fileId", String.valueOf(fileId));
		// The flag is sent as text: true becomes "1" (permanent delete) and false becomes "0"
		// (move to the recycle bin).
		setRequestParam("forcedDelete", forcedDelete ? "1" : "0");
	}

	@Override
	public Void send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        
        // No body is parsed, so this method reads no error code from the reply; closing happens
        // before the cancellation check so the stream is released on both paths.
        if(in != null) {
        	in.close();
        }
        if(mbCancelled)
            throw new CancellationException();

        return null;
	}

}
