/*
 * Downloads one file from a gateway URL fixed at construction and streams the response body into
 * an OutputStream supplied by the caller. download adds the path as an encoded query parameter,
 * asks for a byte range when resuming, then copies the body in 1 KB chunks while throttling
 * progress callbacks to the observer. The inherited abort flag is checked between chunks, and a
 * cancelled transfer ends in CancellationException rather than returning a short count. The
 * request is aborted on every exit path so that its connection is released.
 */
package com.cn21.sdk.gateway.netapi.impl;

import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.gateway.netapi.GatewayDownloadService;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

@NBSInstrumented
public class GatewayDownloadServiceAgent extends AbstractGatewayService<BasicServiceParams> implements GatewayDownloadService {
	
	private final static String REQUEST_SEND_TAG = ">>";
	private final static String REQUEST_RECEVIE_TAG = "<<";
	
	//每隔1.5秒才回调更新数据
    private final static long DOWNLOAD_PUBLISH_INTERVAL = 1500;
    
    //每增加16K才回调更新数据
    private final static long DOWNLOAD_BYTES_TO_PUBLISH = 16 * 1024;

	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

	/**
	 * download appends ?filefullpath=… to this value and uses it as a prefix.
	 */
	private String mRequestUrl;
	
	public GatewayDownloadServiceAgent(String uri) {
		mRequestUrl = uri;

		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);

		applyServiceParams(mParams);
	}
	
	/**
	 * Logs the request line, each header and each optional parameter. download calls it only when
	 * ECloudConfig.DEBUG is on, and passes no parameters.
	 */
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> params) {
		DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());

		Header[] headers = request.getAllHeaders();
		if (headers != null) {
			for (Header header : headers) {
				DLog.d(REQUEST_SEND_TAG, header.toString());
			}
		}
		
		if (params != null) {
			for (NameValuePair param : params) {
				DLog.d(REQUEST_SEND_TAG, param.toString());
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param osForWriteBytes  写数据的流
	 * @param observer   回调
	 * @param offset   偏移量，即断点续传的偏移位置，如果全是0，则不启动断点信息
	 * @param length   长度，即片段的长度，如果全是0，不指定片段长度
	 * @param filePath 文件路径
	 * @return  返回偏移量加上本次已下载的长度
	 */
	@Override
	public long download(String filePath, long offset, long length, OutputStream osForWriteBytes, GatewayDownloadObserver observer)
			throws GatewayResponseException, IOException, CancellationException {
		// 检查参数
    	if (TextUtils.isEmpty(mRequestUrl)) {
    		// Both checks throw before any network work. The message-only constructor maps these
    		// texts to UnknownError.
    		throw new GatewayResponseException("request uri is null");
    	}
    	
    	if (TextUtils.isEmpty(filePath)) {
    		throw new GatewayResponseException("filefullpath is null");
    	}
		
		
		// URLEncoder encodes for form data, so a space in the path becomes + and a slash becomes
		// %2F.
		String action = new StringBuilder(mRequestUrl).append("?").append("filefullpath=").append(URLEncoder.encode(filePath, "utf-8")).toString();
		HttpGet request = new HttpGet(action);
		
		// Worked ranges: offset 100 with length 50 gives bytes=100-149; offset 100 with length 0
		// gives bytes=100- (to the end); offset 0 with length 50 gives bytes=0-49. When both are
		// zero, no Range header is sent.
		if (offset > 0 || length > 0) {
			StringBuilder bytesRange = new StringBuilder("bytes=").append(offset).append("-");
			if (length > 0)
				bytesRange.append(offset + length - 1);
			request.setHeader("Range", bytesRange.toString());
		}
		
		if (ECloudConfig.DEBUG) dumpRequest(request, null);
		
		long nDownloadedSize;
		try {
			// 网络监测插桩的请求方式
			HttpClient httpClient = mHttpClient;
			HttpResponse response;
			if (!(httpClient instanceof HttpClient)) {
				response = httpClient.execute(request);
			} else {
				response = NBSInstrumentation.execute(httpClient, request);
			}
			// Any 2xx status counts as success. Anything else becomes an HttpResponseException
			// carrying the status and reason phrase.
			int statusCode = response.getStatusLine().getStatusCode();
			if (ECloudConfig.DEBUG) DLog.d(REQUEST_RECEVIE_TAG, "status line = " + response.getStatusLine());
	        if(statusCode >= 200 && statusCode < 300){
	        	if(observer != null){
	        		// Fires before any byte is read, once the status is known to be successful.
	        		observer.onConnected(this);
	        	}
	        	
	    		InputStream isForRawBytes  = response.getEntity().getContent();
	    		
	    		// This is the length of the response body, or -1 when the server sends none. With
	    		// a partial body it covers only the requested part, so offset is added to match
	    		// progress, which counts from offset.
	    		long   realLen       = response.getEntity().getContentLength();
	    		if (statusCode == HttpStatus.SC_PARTIAL_CONTENT && realLen >= 0)
	    			realLen += offset;
	    		
	    		// A missing body returns 0 rather than offset; the outer finally still aborts the
	    		// request.
	    		if (isForRawBytes == null)
	    			return 0;
	    		
	    		// Counting starts at offset, so progress and the return value are absolute
	    		// positions: offset 100 plus 50 bytes read returns 150.
	    		nDownloadedSize = offset;
	    		try {
	    			// 读取流
	    			byte[] tempBuffer = new byte[1024];
	    			long nTimeLastPublished = System.currentTimeMillis();
	    			long noffsetlastpublished = 0;
	    			// With 1024-byte reads on a fast link, progress is published about every 16
	    			// chunks (16384 bytes). On a slow link it is published at the first chunk
	    			// after 1.5 s. The last-published mark starts at 0, so a resumed download with
	    			// an offset of 16 KB or more publishes after its first chunk.
	    			while (!mbAborted) {
	    				int nReadSize = isForRawBytes.read(tempBuffer);
	    				if (nReadSize <= 0) {
	    					// The closing progress call is skipped only when the final count has
	    					// already been published.
	    					if (observer != null && nDownloadedSize != noffsetlastpublished) // always publish last progress
	    						observer.onProgress(this, nDownloadedSize, realLen);
	    					break;
	    				}
	    				osForWriteBytes.write(tempBuffer, 0, nReadSize);
	    				
	    				nDownloadedSize += nReadSize;
	    				
	    				if (observer != null) {
	    					long nTimeNow = System.currentTimeMillis();
	    					if(nDownloadedSize - noffsetlastpublished >= DOWNLOAD_BYTES_TO_PUBLISH ||
	    							nTimeNow - nTimeLastPublished >= DOWNLOAD_PUBLISH_INTERVAL) {
	    						//避免publish过于频繁
	    						observer.onProgress(this, nDownloadedSize, realLen);
	    						nTimeLastPublished = nTimeNow;
	    						noffsetlastpublished=nDownloadedSize;
	    					}
	    				}
	    			}
	    		} finally {
	    			// Runs even when a write to osForWriteBytes throws, so the response stream is
	    			// always closed.
	    			isForRawBytes.close();
	    		}
	    		
	    	} else {
	    		throw new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase());
	    	}
		} finally {
			// ensure the underlying connection will be released
			request.abort();
		}

		// Checked after cleanup, so an abort mid-stream is reported as cancellation. Bytes already
		// written stay in osForWriteBytes.
		if (mbAborted) {
			throw new CancellationException();
		}

		return nDownloadedSize;
	}
}
