/*
 * Serializes an ActionReport to UTF-8 XML and POSTs it as the request body, returning true once a
 * response stream comes back. The constructor only stores the report, and all building happens in
 * send. setHttpEntity must be called before the inherited send(String) so the body goes out with
 * the request. The reply is never parsed.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.util.ReportXmlBuilder;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.StringEntity;

/**
 * 用户操作行为数据上报
 */
public class ActionReportRequest extends RestfulRequest<Boolean> {
	private static final String ACTION_NAME = "sdkActionReport.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * Report given at construction; it is read only when send builds the XML.
	 */
	private ActionReport mActionReport;
	
	public ActionReportRequest(ActionReport actionReport) {
		super("POST");
		mActionReport = actionReport;
	}

	/* (non-Javadoc)
	 * @see com.cn21.sdk.ecloud.netapi.request.Request#send(com.cn21.sdk.ecloud.netapi.Session)
	 */
	@Override
	public Boolean send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ReportXmlBuilder builder = new ReportXmlBuilder();
		// The builder writes into an in-memory buffer so the same XML text can be logged in debug
		// builds and then wrapped as a string entity.
		builder.build(mActionReport, bos, "utf-8");
		String xmlStr = bos.toString();
		bos.close();
		if(ECloudConfig.DEBUG) {
			DLog.d("ActionReportRequest", xmlStr);
		}
		
		HttpEntity entity = new StringEntity(xmlStr, "utf-8");
		setHttpEntity(entity);
		InputStream in = send(REQUEST_URI);
		//检查是否还未收到reply时取消
		if(mbCancelled) throw new CancellationException();
		if(in == null) {
			throw new ECloudResponseException("No response content!");
		}
		// The reply body is closed unread, so reaching this point with a non-null stream is all
		// that counts as success.
		in.close();
		
		return true;
	}
}
