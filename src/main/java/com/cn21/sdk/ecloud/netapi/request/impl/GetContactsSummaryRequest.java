/*
 * Fetches the user's contacts summary with a parameterless GET and returns the parsed
 * ContactsSummary. send adds session headers and issues the request. Inside one try block it
 * checks cancellation and an empty body before parsing with ContactsSummaryAnalysis. An
 * unsuccessful result becomes an ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.ContactsSummaryAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ContactsSummary;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取用户通讯录摘要信息
 *
 */
public class GetContactsSummaryRequest extends RestfulRequest<ContactsSummary> {
	private static final String ACTION_NAME = "getContactsSummary.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getContactsSummary.action";

	/**
	 * 获取用户通讯录摘要信息
	 */
	public GetContactsSummaryRequest() 
	{
        super("GET");
	}

	@Override
	public ContactsSummary send(Session session) 
		throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException 
	{
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        ContactsSummaryAnalysis analysis = new ContactsSummaryAnalysis();
        // The cancellation and null checks sit inside the try so the finally block closes the
        // stream on every exit; the null guard there is needed because in may be null when the
        // ECloudResponseException is thrown.
        try {
            if(mbCancelled)
                throw new CancellationException();
            if(in == null)
                throw new ECloudResponseException("No response content!");

            Analysis.parser(analysis, in);
        } finally {
            if(in != null)
                in.close();
        }
        // This is reached only when parsing completed; a failed reply surfaces the server's code
        // and message.
        if(!analysis.succeeded())
            throw new ECloudResponseException(analysis._error._code, analysis._error._message);

        return analysis._contactsSummary;
	}

}
