/*
 * Sends SDK action reports through the inherited send, with no user session attached. The
 * constructor applies the ECloudConfig default timeouts; reportSdkAction wraps one ActionReport in
 * a request and returns the Boolean result.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.request.impl.ActionReportRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public final class ReportServiceAgent extends AbstractECloudService<BasicServiceParams>{

	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	public ReportServiceAgent(){
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}
	
	public boolean reportSdkAction(ActionReport actionReport)
			throws CancellationException, ECloudResponseException, IOException {
		// Sent with a null session; the result of send is cast to Boolean and unboxed to the
		// return value.
		return (Boolean) send(new ActionReportRequest(actionReport), null);
	}
	
	
}
