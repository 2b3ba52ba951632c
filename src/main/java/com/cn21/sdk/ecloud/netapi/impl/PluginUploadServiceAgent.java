/*
 * Uploads a local file to a gateway URL with resume support. uploadFile first asks the plugin
 * service how much of the file the gateway already holds, then POSTs only the remaining bytes with
 * headers for target directory, file name, total size, MD5 and start offset. The body is wrapped
 * in InternalFileStream, whose reads feed onBytesRead, which throttles progress callbacks using
 * the instance fields mLastPublishBytes and mLastPublishTime. The JSON reply is decoded into a
 * GatewayMessage whose content map supplies the stored file's full path. Because the progress
 * fields live on the instance, overlapping uploads on one agent would share them.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PluginUploadService;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;

/**
 * This is the implementation of PluginUploadService
 */
public class PluginUploadServiceAgent extends
		AbstractECloudService<BasicServiceParams> implements
		PluginUploadService {

	/**
	 * Log tags marking outgoing request lines (">>") and received status lines ("<<").
	 */
	private final static String REQUEST_SEND_TAG = ">>";
	private final static String REQUEST_RECEVIE_TAG = "<<";

	// HttpConnection time out
	private final static int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private final static int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private final static int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

	private static final long UPLOAD_PUBLISH_INTERVAL = 1500; // 进度回调间隔时间,ms
	private static final long UPLOAD_BYTES_TO_PUBLISH = 1024 * 16; // 进度回调间隔流量

	/**
	 * Byte count and clock time of the last progress callback. uploadFile seeds mLastPublishBytes
	 * with the resume offset, so the first 16 KB window counts from where the upload restarts,
	 * while mLastPublishTime starts at 0.
	 */
	private long mLastPublishBytes;
	private long mLastPublishTime;
	/**
	 * Gateway endpoint used both for the status query and for the upload POST; uploadFile throws
	 * ECloudResponseException if it is null or empty.
	 */
	private String mRequestUrl;

	/**
	 * Puts the ECloudConfig default connect, send and receive timeouts into a fresh parameter
	 * object and passes it to applyServiceParams before any request runs.
	 */
	public PluginUploadServiceAgent(String requestUrl) {
		mRequestUrl = requestUrl;

		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);

		applyServiceParams(mParams);
	}

	/**
	 * Dump the request and it's headers to the trace
	 * 
	 * @param req
	 *            the request to dump
	 * @param query
	 *            the query parameters
	 */
	protected final void dumpRequest(HttpRequestBase req,
			ArrayList<NameValuePair> query) {
		// Logs the request line, then every header, then any query pairs, all under the send tag;
		// uploadFile passes null for query, so only the first two appear.
		DLog.d(REQUEST_SEND_TAG, req.getRequestLine().toString());

		Header[] headers = req.getAllHeaders();
		if (headers != null) {
			for (Header h : headers) {
				DLog.d(REQUEST_SEND_TAG, h.toString());
			}
		}
		
		if (query != null) {
			for (NameValuePair param : query) {
				DLog.d(REQUEST_SEND_TAG, param.toString());
			}
		}
	}


	/**
	 * Reads the stream one byte at a time to its end and turns the bytes into a string with the
	 * platform default charset. It then URL-decodes that string as UTF-8, so '+' becomes a space
	 * and %XX escapes are expanded before JSON parsing.
	 */
	protected String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int ch = 0; (ch = in.read()) != -1;) {
			out.write(ch);
		}
		return java.net.URLDecoder.decode(out.toString(), "utf-8");
	}
	
	/**
	 * Called after each read of the upload body. It fires onProgress only when at least 16384
	 * bytes have passed since the last callback, or 1500 ms have elapsed, then records both values
	 * as the new baseline. Example: from a baseline of 0 bytes at time t, a total of 10000 bytes
	 * at t+200 ms publishes nothing, but reaching 16384 publishes at once. While mLastPublishTime
	 * is still 0 the time test passes, so the first read publishes. Without an observer nothing is
	 * tracked.
	 */
	protected void onBytesRead(long totalBytesRead, long bytesRead,
			PluginUploadObserver pbObserver) {

		if (pbObserver != null) {
			long now = System.currentTimeMillis();
			if ((totalBytesRead - mLastPublishBytes) >= UPLOAD_BYTES_TO_PUBLISH
					|| (now - mLastPublishTime) >= UPLOAD_PUBLISH_INTERVAL) {
				pbObserver.onProgress(this, totalBytesRead);
				DLog.d("Upload", "Bytes upload: " + totalBytesRead);
				mLastPublishBytes = totalBytesRead;
				mLastPublishTime = now;
			}
		}
	}
	
	/**
	 * Counts bytes passing through the wrapped file stream, starting from the resume offset, so
	 * mBytesRead holds the absolute file position reached by reads and uploadFile can compare it
	 * with the file length afterwards.
	 */
	class InternalFileStream extends FilterInputStream {

		public PluginUploadObserver mObserver;
		public long mBytesRead;

		protected InternalFileStream(InputStream in, long bytesRead,
				PluginUploadObserver pbObserver) {
			super(in);
			mObserver = pbObserver;
			mBytesRead = bytesRead;
		}

		public int read() throws IOException {
			int byteRead = super.read();
			// Both read paths hand onBytesRead the position before the bytes just read are added;
			// a -1 return at end of stream is not counted.
			if (byteRead >= 0) {
				onBytesRead(mBytesRead++, 1, mObserver);
			}
			return byteRead;
		}

		/**
		 * Routes through the counting three-argument read so a bulk read is tallied once.
		 */
		public int read(byte[] buffer) throws IOException {
			return read(buffer, 0, buffer.length);
		}

		public int read(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			int read = super.read(buffer, byteOffset, byteCount);
			if (read >= 0) {
				onBytesRead(mBytesRead, read, mObserver);
				mBytesRead += read;
			}
			return read;
		}

	}


	
	/**
	 * Returns the gateway's full path of the stored file, or null when the status check calls for
	 * no upload. Checked I/O errors, HTTP status errors and response errors all escape unchanged
	 * through sneakyThrow.
	 */
	@Override
    public String uploadFile(
    		String dirPath,
    		File file, 
    		String fileName, 
    		String md5, 
    		PluginUploadObserver pbObserver) {
    	try {
    		String uploadResult = null;
    		//获取当前文件上传大小
    		if (TextUtils.isEmpty(mRequestUrl)) {
    			throw new ECloudResponseException("request uri is null");
    		}
    		// Command 4 with the directory and name asks the gateway for its stored state of this
    		// file; the reported size becomes the resume offset.
    		GatewayUploadFileStatus gatewayUploadFileStatus = ECloudServiceFactory.get()
    				.createPluginService(mRequestUrl).getUploadFileStatus(4, dirPath, fileName, null);
    		// Upload runs when the gateway reports exist as 1, or when the local file is non-empty
    		// and the gateway holds fewer bytes. Example: a 10000-byte file with gateway size 4096
    		// resumes at 4096. A gateway size of 10000 with exist not 1 skips the upload and
    		// returns null.
    		long filesize = file.length();
    		//当前文件已存在或者接收到的大小小于文件大小则继续上传
    		if (gatewayUploadFileStatus.exist == 1 || (filesize > 0 && gatewayUploadFileStatus.size<filesize)) {
    			
    			HttpPost post = new HttpPost(mRequestUrl);
    			
    			//dirpath
    			if (!TextUtils.isEmpty(dirPath)) {
    				// Path and name are URL-encoded as UTF-8 so non-ASCII text fits in a header
    				// value; null or empty values leave the header out.
    				post.setHeader("dirpath", java.net.URLEncoder.encode(dirPath, "utf-8"));
    			}

    			//filename
    			if (!TextUtils.isEmpty(fileName)) {
    				post.setHeader("filename", java.net.URLEncoder.encode(fileName, "utf-8"));
    			}
    			
    			//filesize
    			post.setHeader("filesize", String.valueOf(filesize));

    			// md5
    			post.setHeader("md5", String.valueOf(md5));
    			
    			//startpos
    			post.setHeader("startpos", String.valueOf(gatewayUploadFileStatus.size));
    			mLastPublishBytes = gatewayUploadFileStatus.size;
    			// 取得数据流文字起始位置
    			
    			RandomAccessFile raf = new RandomAccessFile(file, "r");
    			// Moves to the offset the gateway already has. The FileInputStream built on the
    			// same descriptor reads from that point, so only the tail is sent.
    			raf.seek(gatewayUploadFileStatus.size);
    			InternalFileStream inputStream = new InternalFileStream(
    					new FileInputStream(raf.getFD()),gatewayUploadFileStatus.size,pbObserver);
    			// Declared length is the remaining tail, e.g. 10000 - 4096 = 5904 bytes, matching
    			// the startpos header.
    			post.setEntity(new InputStreamEntity(inputStream, filesize-gatewayUploadFileStatus.size));
    			
    			if (ECloudConfig.DEBUG) {
    				dumpRequest(post, null);
    			}	// end of request dump
    			
    			try {
    				HttpResponse response = mHttpClient.execute(post);
    				int respCode = response.getStatusLine().getStatusCode();
    				mResponseHeaders = response.getAllHeaders();
    				if (ECloudConfig.DEBUG) {
    					DLog.d(REQUEST_RECEVIE_TAG, "status line = "
    							+ response.getStatusLine());
    				}
    				// Any status outside 200-299 ends the upload with HttpResponseException before
    				// the body is read.
    				if (respCode < 200 || respCode >= 300) {
    					throw new HttpResponseException(respCode, response
    							.getStatusLine().getReasonPhrase());
    				}
    				
    				// mBytesRead began at the offset, so a full send ends exactly at the file
    				// length (4096 + 5904 = 10000). A mismatch only logs a warning, and the final
    				// onProgress reports the count regardless of the throttle.
    				long read = inputStream.mBytesRead;
    				if (read != filesize) {
    					DLog.w(UploadServiceAgent.class.getSimpleName(),
    							"Bytes read not equal to the file length! read:"
    									+ read + " file length:" + filesize);
    				}
    				if (pbObserver != null) {
    					pbObserver.onProgress(this, read);
    				}
    				//取返回值
    				
    				InputStream is = response.getEntity().getContent();
    				if(is != null){
    					Gson gson = new Gson();
    					
    					// If GatewayErrorAnalysis returns a non-empty message for the reply's
    					// result code, it is thrown as an ECloudResponseException.
    					GatewayMessage gatewayMessage = gson.fromJson(inputStream2String(is), GatewayMessage.class);
    					if(gatewayMessage == null){
    						throw new ECloudResponseException("No response content!");
    					}
    					
    					String errorMes = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
    					if(!TextUtils.isEmpty(errorMes)){
    						throw new ECloudResponseException(errorMes);
    					}
    					// content is itself a JSON object of string pairs; its filefullpath entry
    					// becomes the return value.
    					Type stringStringType = new TypeToken<Map<String,String>>(){}.getType();
    					Map<String,String> map = gson.fromJson(gatewayMessage.content, stringStringType);
    					uploadResult = map.get("filefullpath");
    					DLog.d(REQUEST_RECEVIE_TAG, "uploadResult = " + uploadResult);
    				}else{
    					throw new ECloudResponseException("No response content!");
    				}

    			} finally {
    				// Runs on both success and failure, aborting the request and closing the file.
    				// The RandomAccessFile owns the descriptor the FileInputStream reads from, so
    				// closing it closes that descriptor too.
    				post.abort();
    				raf.close();
    			}
    			
    			// onCommitFile fires before the abort flag is checked, so the observer hears of
    			// the commit even when the call then throws CancellationException.
    			if (pbObserver != null) {
    				pbObserver.onCommitFile(this);
    			}
    			
    			if (mbAborted) {
    				throw new CancellationException();
    			}
    		
    		}

    		return uploadResult;
    	} catch (Throwable t) {
    		throw sneakyThrow(t);
    	}
    }

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to the type parameter is erased at run time and never fails. Declaring a
		// RuntimeException return lets callers write throw sneakyThrow(t) with no code after it.
		throw (T) t;
	}

}
