/*
 * Downloads one file from a fixed endpoint with HTTP GET, sending the path as the filefullpath
 * query value and an optional byte Range. The body is copied into a caller's stream in 1 KiB
 * reads, with throttled progress callbacks. The constructor fixes the endpoint and the default
 * timeouts before any download runs. The inherited mbAborted flag is checked between reads, and
 * every failure is rethrown unchanged through sneakyThrow.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.PluginDownloadService;
import com.cn21.sdk.ecloud.netapi.PluginDownloadService.PluginDownloadObserver;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 类说明： 实现client获取gateway文件的具体操作
 */
public class PluginDownloadServiceAgent extends
		AbstractECloudService<BasicServiceParams> implements
		PluginDownloadService {
	private static final String REQUEST_SEND_TAG = ">>";
	private static final String REQUEST_RECEVIE_TAG = "<<";
	private String mRequestUrl;
	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

	/**
	 * A null or empty requestUrl is accepted here and is only rejected when download runs.
	 */
	public PluginDownloadServiceAgent(String requestUrl){		
		this.mRequestUrl = requestUrl;

		this.mParams = new BasicServiceParams();
		
		this.mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		this.mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		this.mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(this.mParams);		
	}
	
	/**
	 * Returns startPostion plus the bytes copied, not the bytes copied alone: a start of 100 with
	 * 50 bytes read returns 150. Progress reports use the same absolute offset.
	 */
	@Override
	public long download(String path, long startPostion, long len, OutputStream outputstream, PluginDownloadObserver observer) {
		try {
			if(TextUtils.isEmpty(mRequestUrl))
				throw new ECloudResponseException("request uri is null");
			if(TextUtils.isEmpty(path))
				throw new ECloudResponseException("filefullpath is null");

	        // UTF-8 URL-encoding keeps slashes, spaces and non-ASCII names inside one query value.
	        String requestUrl = mRequestUrl + "?" + "filefullpath=" + URLEncoder.encode(path,"utf-8");
	        HttpGet method = new HttpGet(requestUrl);

	        // Start 100 with len 50 gives bytes=100-149, and start 100 with len 0 gives
	        // bytes=100-. Start 0 with len 0 sends no header and asks for the whole file.
	        if (startPostion > 0 || len > 0) {
	            String range = "bytes=" + startPostion + "-";
	            if (len > 0)
	            	range += (startPostion + len - 1);

	            method.setHeader("Range", range);                    
	        }

	        if(ECloudConfig.DEBUG)
	        	dumpRequest(method, null);
	        
	        long pos = startPostion;
	        try {
		        HttpResponse response = mHttpClient.execute(method);	        	
		        int statusCode = response.getStatusLine().getStatusCode();		            
		        if(ECloudConfig.DEBUG)
		        	DLog.d(REQUEST_RECEVIE_TAG, "status line = " + response.getStatusLine());
		        
		        // Any 2xx status is accepted, including 206 for a ranged reply. Other statuses
		        // throw HttpResponseException with the code and reason phrase.
		        if(statusCode < HttpStatus.SC_OK || statusCode >= HttpStatus.SC_MULTIPLE_CHOICES)
		        	throw new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase());
		
		        // onConnected fires only after the status check passes and before any body bytes
		        // are read.
		        if (observer != null)
	                observer.onConnected(this);

	        	final long DOWNLOAD_BYTES_TO_PUBLISH = 16 * 1024;
	        	final long DOWNLOAD_PUBLISH_INTERVAL = 1500;
	        	InputStream inputStream = response.getEntity().getContent();
	        	// A missing body returns 0 rather than startPostion, with no progress report. The
	        	// outer finally still aborts the request.
	        	if (inputStream == null)
	        		return 0;
	        	       	
	            try {
	            	byte buf[] = new byte[1024];   
	            	long lastTime = System.currentTimeMillis();
	            	// last_pos starts at 0, not at startPostion, so a download resumed at 16 KiB
	            	// or more reports on its first read.
	            	long last_pos = 0;
	            	// Cancellation takes effect between 1 KiB chunks, not during a read that is
	            	// blocked.
	            	while (!mbAborted) {
	            		int size = inputStream.read(buf);
	            		if (size <= 0) {
	            			// report the final position once the stream ends
	            			if (observer != null && pos != last_pos)
	            				observer.onProgress(this, pos, 0);
	            			break;
	            		}
	            		outputstream.write(buf, 0, size);
	            		pos += size;
	            		if (observer != null) {
	            			long now = System.currentTimeMillis();
	            			// A report is sent when 16 KiB or more have arrived since the last
	            			// one, or when 1500 ms have passed, whichever comes first.
	            			if (pos - last_pos >= DOWNLOAD_BYTES_TO_PUBLISH || now - lastTime >= DOWNLOAD_PUBLISH_INTERVAL) {
	                            observer.onProgress(this, pos, 0);
	                            last_pos = pos;
	                            lastTime = now;
	                        }        			            			
	            		}
	            	}   
	            }finally {
	                inputStream.close();    
	            }     
	        }finally {
	            // Aborting here releases the connection on every exit: normal end, error or
	            // cancellation.
	            method.abort();
	        }    
	        
	        // A cancelled download throws instead of returning its partial offset, although the
	        // bytes read so far are already in outputstream.
	        if(mbAborted)
				throw new CancellationException();
	        return pos;
		} catch (Throwable t) {
			// Checked exceptions, such as the HttpResponseException above, leave unwrapped even
			// though download declares none.
			throw PluginDownloadServiceAgent.<RuntimeException>sneakyThrow(t);
		}
	}
	
	/**
	 * Logs the request line, each header (including any Range) and the optional pairs under the
	 * send tag. download passes no pairs.
	 */
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> values) {
		DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());		
		
		Header[] headers = request.getAllHeaders();
		if(headers != null) {
			for(Header header : headers)
				DLog.d(REQUEST_SEND_TAG, header.toString());
		}
		
		if(values != null) {
			for(NameValuePair value : values)
				DLog.d(REQUEST_SEND_TAG, value.toString());
		}
	}

	// rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
