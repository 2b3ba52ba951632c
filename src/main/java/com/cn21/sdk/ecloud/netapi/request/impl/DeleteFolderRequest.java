/*
 * Deletes one folder by POST, into the recycle bin or for good depending on forcedDelete. send
 * closes any response without reading it and returns null unless the request was cancelled.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class DeleteFolderRequest extends RestfulRequest<Void>{
	
	private static final String ACTION_NAME = "deleteFolder.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/deleteFolder.action";
	
	/**
	 * 删除文件夹
	 * 
	 * @param folderId 文件夹ID
	 * @param forcedDelete 是否彻底删除，false：到回收站（0），true：彻底删除（1）
	 */
	public DeleteFolderRequest(long folderId, boolean forcedDelete)
	{
		super("POST");
		
		setRequestParam("folderId", String.valueOf(folderId));
		// forcedDelete true is sent as "1" and false as "0"; both the id and the flag are always
		// present in the request.
		setRequestParam("forcedDelete", forcedDelete ? "1" : "0");
	}

	@Override
	public Void send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException
	{
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        
        // Closing comes before the cancellation check, so the stream is released on both the
        // returning and the throwing path.
        if(in != null) {
        	in.close();
        }
        if(mbCancelled)
            throw new CancellationException();

        return null;
	}

}
