/*
 * Commits an uploaded file by POSTing its uploadFileId to a commit URL the caller supplies, and
 * returns the File the server describes. send takes the path from that URL and adds session
 * headers for it. When a date string was given, send also adds a Date header and a Signature
 * computed from that path, the session key and secret, the HTTP method and the date. The reply is
 * parsed by FileAnalysis, and a failed result throws with the server's code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 提交上传的文件
 */
public final class CommitUploadFileRequest extends RestfulRequest<File> {
	/**
	 * Full URL that send posts to; its path part is also what the session headers and the
	 * signature are computed over.
	 */
	private String mCommitUri;
	/**
	 * Value for the Date header; a null or empty value skips both the Date and Signature headers.
	 */
	private String mDateStr;
	
	public CommitUploadFileRequest(long uploadFileId, String commitUri, String dateStr) {
		super("POST");
		mCommitUri = commitUri;
		mDateStr = dateStr;
		
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
	}

	/**
	 * commitAction 为 1 - 3 时作为提交方式 opertype 一并提交，为 0 时不带。
	 */
	public CommitUploadFileRequest(long uploadFileId, String commitUri, String dateStr, int commitAction) {
		this(uploadFileId, commitUri, dateStr);
		// Zero adds no opertype parameter; for commitAction 2 the request carries opertype=2.
		if (commitAction != 0) {
			setRequestParam("opertype", String.valueOf(commitAction));
		}
	}

	/* (non-Javadoc)
	 * @see com.cn21.sdk.ecloud.netapi.request.Request#send(com.cn21.sdk.ecloud.netapi.Session)
	 */
	@Override
	public File send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		Uri uri = Uri.parse(mCommitUri);
		if(uri == null) {
			throw new IllegalArgumentException("url format error!");
		}
		String reqUri = uri.getPath();
		addSessionHeaders(session, reqUri);
		//添加日期头
		if(!TextUtils.isEmpty(mDateStr)) {
			// These headers go straight onto mHttpRequest and have to be set before
			// send(mCommitUri) issues the request.
			mHttpRequest.setHeader("Date", mDateStr);
			//签名
			mHttpRequest.setHeader("Signature", HelperUtil.getSignatrue(reqUri, session.getSessionKey(), session.getSessionSecret(), mHttpRequest.getMethod(), mDateStr));
		}
		
		InputStream in = send(mCommitUri);
		if(mbCancelled) {
			if(in != null) in.close();
			throw new CancellationException();
		}
		if(in == null) {
			throw new ECloudResponseException("No response content!");
		}
		FileAnalysis analysis = new FileAnalysis();
		try {
			Analysis.parser(analysis, in);
		} finally {
			in.close();
		}
		if(!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._file;
	}
	
}
