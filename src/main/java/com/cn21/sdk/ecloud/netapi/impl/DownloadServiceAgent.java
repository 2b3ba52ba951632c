/*
 * Streams a cloud file over HTTP GET into a caller's OutputStream, with an optional byte range and
 * throttled progress callbacks. The public fileId overload asks a PlatformService for the download
 * URL and reuses that response's Date header to sign this request. The deprecated URL overload
 * skips signing. Both end in the private download, which sends the request, checks the status and
 * copies the body until the stream ends or the inherited abort flag is set.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public final class DownloadServiceAgent extends
		AbstractECloudService<BasicServiceParams> implements DownloadService {
	/**
	 * Tags for debug logging of outgoing requests and incoming responses.
	 */
	private static final String REQUEST_SEND_TAG = ">>";
	private static final String REQUEST_RECEVIE_TAG = "<<";

	/**
	 * Progress is reported after at least 16 KiB of new data or 1500 ms since the last report,
	 * whichever comes first.
	 */
	private static final long DOWNLOAD_BYTES_TO_PUBLISH = 16 * 1024;
	private static final long DOWNLOAD_PUBLISH_INTERVAL = 1500;

	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

	/**
	 * Supplies the session headers and the key and secret used for the Signature header; replaced
	 * by resetSession.
	 */
	private Session mSession;

	public DownloadServiceAgent(Session session) {
		super();
		mSession = session;
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		// Pushes the default timeouts into the inherited HTTP setup before any download runs.
		applyServiceParams(mParams);
	}

	public void resetSession(Session session) {
		// Calls reset() before swapping in the new session, so later downloads use the new one.
		reset();
		mSession = session;
	}

	/**
	 * 该方法仅用于调试输出，不需外部调用
	 * 
	 * @param req 要输出的请求
	 * @param extraHeaders 额外输出的参数，可为 null
	 */
	protected final void dumpRequest(HttpRequestBase req,
			ArrayList<NameValuePair> extraHeaders) {
		DLog.d(REQUEST_SEND_TAG, req.getRequestLine().toString());
		Header[] headers = req.getAllHeaders();
		if (headers != null) {
			for (Header header : headers)
				DLog.d(REQUEST_SEND_TAG, header.toString());
		}
		if (extraHeaders != null) {
			for (NameValuePair nvp : extraHeaders) {
				DLog.d(REQUEST_SEND_TAG, nvp.toString());
			}
		}
	}

	/**
	 * Returns the absolute position reached, bytesOffset plus bytes written, not just the bytes
	 * fetched in this call.
	 */
	private long download(String dateStr, String url, long bytesOffset,
			long bytesToDownload, OutputStream outStream,
			DownloadObserver observer) throws ECloudResponseException,
			IOException, CancellationException {
		long completedBytes = bytesOffset;
		HttpGet request = new HttpGet(url);
		HelperUtil.addSessionHeader(request, mSession, url);
		// Date and Signature are added only when a date is known; the signature covers URL, method
		// and that exact date string.
		if (!TextUtils.isEmpty(dateStr)) {
			request.setHeader("Date", dateStr);
			
			String signStr = HelperUtil.getSignatrue(url, mSession.getSessionKey(), mSession.getSessionSecret(), request.getMethod(),dateStr);
			request.setHeader("Signature", signStr);
		}
		// Range examples: offset 100 and 50 bytes gives "bytes=100-149"; offset 100 and 0 bytes
		// gives the open range "bytes=100-"; offset 0 and 0 bytes sends no Range header, so the
		// whole file is requested.
		if (bytesOffset > 0 || bytesToDownload > 0) {
			request.setHeader(
					"Range",
					"bytes="
							+ bytesOffset
							+ "-"
							+ ((bytesToDownload > 0) ? String
									.valueOf(bytesOffset + bytesToDownload - 1)
									: ""));
		}
		if (ECloudConfig.DEBUG) {
			dumpRequest(request, null);
		}
		try {
			HttpResponse resp = mHttpClient.execute(request);
			final int statusCode = resp.getStatusLine().getStatusCode();
			if (ECloudConfig.DEBUG)
				DLog.d(REQUEST_RECEVIE_TAG, "status line = "
						+ resp.getStatusLine());
			// Any non-2xx status, including redirects, becomes an HttpResponseException, which is
			// an IOException, before the observer hears onConnected.
			if (statusCode < 200 || statusCode >= 300) {
				throw new HttpResponseException(statusCode, resp
						.getStatusLine().getReasonPhrase());
			}
			if (observer != null)
				observer.onConnected(this);
			InputStream is = resp.getEntity().getContent();
			if (is == null) {
				// With no body stream this returns 0, not bytesOffset, and skips the abort check
				// below.
				return 0;
			}
			try {
				int numread = 0;
				byte[] buf = new byte[1024];
				long lastPublishBytes = 0;
				long lastPublishTime = System.currentTimeMillis();
				// mbAborted comes from the base class; once it is set the loop stops at the next
				// chunk and the method then throws CancellationException.
				while (!mbAborted) {
					numread = is.read(buf);
					if (numread <= 0) {
						// Publish the remaining progress once the stream ends
						if (observer != null && completedBytes != lastPublishBytes) {
							observer.onProgress(this, completedBytes, 0);
						}
						break;
					}
					outStream.write(buf, 0, numread);
					completedBytes += numread;
					if (observer != null) {
						long curTime = System.currentTimeMillis();
						// Example: at 1 KiB per read, about 16 reads pass between reports unless
						// 1.5 s elapse first; reported values include bytesOffset.
						if (completedBytes - lastPublishBytes >= DOWNLOAD_BYTES_TO_PUBLISH
								|| curTime
										- lastPublishTime >= DOWNLOAD_PUBLISH_INTERVAL) {
							observer.onProgress(this, completedBytes, 0);
							lastPublishBytes = completedBytes;
							lastPublishTime = curTime;
						}
					}
				}
			} finally {
				is.close();
			}
		} finally {
			// Runs after is.close(), or when execute or the status check throws, so the request is
			// aborted on both success and failure.
			request.abort();
		}
		if (mbAborted) {
			// Bytes already written to outStream stay there; the caller gets no count for them.
			throw new CancellationException();
		}
		return completedBytes;
	}

	@Override
	public long download(long fileId, long bytesOffset, long bytesToDownload,
			OutputStream outStream, DownloadObserver observer)
			throws ECloudResponseException, IOException, CancellationException {
		// Each call creates a new PlatformService for the current session just to resolve the URL.
		PlatformService platformService = ECloudServiceFactory.get().createPlatformService(mSession);
		String url = platformService.getFileDownloadUrl(fileId);
		// Reads the Date header of the URL lookup response; if none is present, date stays empty
		// and the request goes out unsigned.
		Header[] headers = platformService.getLastResponseHeaders("Date");
		String date="";
		if(headers !=null && headers.length>0)
		{
			date = headers[0].getValue();
		}
		
		return download(date,url, bytesOffset, bytesToDownload, outStream, observer);
	}
	@Deprecated
	@Override
	public long download(String url, long bytesOffset, long bytesToDownload,
			OutputStream outStream, DownloadObserver observer)
			throws ECloudResponseException, IOException, CancellationException {
		
		// Passes a null date, so no Date or Signature header is sent and only the session headers
		// are added.
		return download(null,url, bytesOffset, bytesToDownload, outStream, observer);
	}

}
