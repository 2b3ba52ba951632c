/*
 * Posts a verification request for a mobile number under the current session and ignores the
 * response body; it returns null when it does not throw.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserVerifyApplyRequest extends RestfulRequest<Void>{
    private final static String ACTION_NAME = "userVerifyApply.action";
    private final static String REQUEST_URI = "http://api.cloud.189.cn/userVerifyApply.action";

    /**
     * @param mobile 手机号码
     */
    public UserVerifyApplyRequest(String mobile) {
    	super("POST");
        // The number is set as the "mobile" request parameter with no check here, so a null or
        // empty value is passed through as given.
        setRequestParam("mobile", mobile);
    }
    
    
	@Override
	public Void send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        // The stream is closed first and cancellation is checked afterwards, so the stream is
        // released on both paths.
        if (is != null) is.close();
        if (mbCancelled) throw new CancellationException();
        return null;
	}

}
