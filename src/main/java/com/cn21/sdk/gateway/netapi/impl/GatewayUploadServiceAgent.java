/*
 * Uploads a local file to the gateway in one HTTP POST, resuming from the byte offset the gateway
 * reports. uploadFile first asks a GatewayService for the upload status. If the file is absent
 * there or shorter, it seeks the local file to that offset and wraps the rest in
 * InternalFileStream. It sends that stream with the path, name, size, md5 and start offset as
 * headers. While the HTTP client reads the stream, each read calls onBytesRead, which throttles
 * progress callbacks using the instance fields mLastPublishBytes and mLastPublishTime, so uploads
 * that run on one agent share them. The JSON reply is URL-decoded and checked for an error code,
 * and its filefullpath is returned.
 */
package com.cn21.sdk.gateway.netapi.impl;

import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.cn21.sdk.gateway.netapi.GatewayUploadService;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
 * @remark 网关上传服务的代理类，提供了网关上传文件的相关方法
 */
@NBSInstrumented
public class GatewayUploadServiceAgent extends AbstractGatewayService<BasicServiceParams> implements GatewayUploadService {
	/**
	 * Tag for the request lines logged by dumpRequest.
	 */
	private final static String REQUEST_SEND_TAG = ">>";

    private final static String REQUEST_RECEVIE_TAG = "<<";

    /* 每间隔 16k 发送刷新状态. */
    private static final long UPLOAD_BYTES_TO_PUBLISH = 16384L;
    
    /* 每间隔 1.5s 发送刷新状态. */
    private static final long UPLOAD_PUBLISH_INTERVAL = 1500L;

    /**
     * This is the absolute file offset last reported to the observer; uploadFile seeds it with the
     * resume offset so the 16 KB threshold is measured from there.
     */
    private long mLastPublishBytes;

    /**
     * It starts at 0, so the first read publishes at once, because far more than 1500 ms have
     * passed since time 0.
     */
    private long mLastPublishTime;
    
    private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

    /* 完整的路由入口地址. */
    private String mRequestUrl;

    /**
	 * @param requestUrl 完整的路由入口地址
	 */
    public GatewayUploadServiceAgent(String requestUrl) {
    	mRequestUrl = requestUrl;
    	
    	this.mParams = new BasicServiceParams();
        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
        applyServiceParams(mParams);
    }
    
	@Override
	public String uploadFile(String dirpath, File localFile, String filename, String md5, GatewayUploadObserver observer)
			throws GatewayResponseException, IOException, CancellationException {
        // A null or empty URL fails here before any network call is made.
        if (TextUtils.isEmpty(mRequestUrl)) {
    		throw new GatewayResponseException("request uri is null");
    	}
        
		// 上传前判断上传状态
		GatewayService gatewayService = GatewayServiceFactory.get().createGatewayService(mRequestUrl);
        // Type 4 and a null usid are fixed here. The returned size becomes the resume offset, and
        // the returned md5 decides below whether the file already counts as present.
        GatewayUploadFileStatus uploadStatus = gatewayService.getUploadFileStatus(4, dirpath, filename, null, md5);
        if (uploadStatus == null) {
    		throw new GatewayResponseException("GatewayUploadFileStatus is null");
        }
		
		String fid = null;
		long fileLength = localFile.length();
		// Example: a 100000-byte file with exist 1 and size 40000 sends 60000 bytes starting at
		// 40000. If exist is nonzero and size is at least fileLength, or the local file is empty,
		// no POST is made.
		if (uploadStatus.exist == 0 || (fileLength > 0 && uploadStatus.size < fileLength)) {
			HttpPost request = new HttpPost(mRequestUrl);
			
			// 设置文件上传的请求头
			if(!TextUtils.isEmpty(dirpath)) {
				// The path and name are URL-encoded as UTF-8 so that non-ASCII characters can
				// travel in headers.
				request.setHeader("dirpath", URLEncoder.encode(dirpath, "utf-8"));
			}
			if(!TextUtils.isEmpty(filename)) {
				request.setHeader("filename", URLEncoder.encode(filename, "utf-8"));
			}
			
			request.setHeader("filesize", String.valueOf(fileLength));
			// String.valueOf turns a null md5 into the text "null".
			request.setHeader("md5", String.valueOf(md5));
			// startpos must equal the seek offset below, or the bytes sent would not match the
			// position the gateway writes them to.
			request.setHeader("startpos", String.valueOf(uploadStatus.size));
			
			// This resets the throttle to the resume offset so a previous upload's count does not
			// carry over.
			mLastPublishBytes = uploadStatus.size;
			
			// 将文件绑定到请求对象中 
			RandomAccessFile raf = new RandomAccessFile(localFile, "r");
			// The FileInputStream built on raf's descriptor shares its file position, so reading
			// starts at the sought offset.
			raf.seek(uploadStatus.size);
			// mBytesRead starts at the offset, so progress is the absolute file position: 40000
			// plus the bytes sent so far.
			InternalFileStream fileStream = new InternalFileStream(new FileInputStream(raf.getFD()),
					uploadStatus.size, observer);
			
			// The declared length is only the remaining part, for example 100000 - 40000 = 60000.
			InputStreamEntity entity = new InputStreamEntity(fileStream, fileLength - uploadStatus.size);
			request.setEntity(entity);
			
			if (ECloudConfig.DEBUG) {
	            dumpRequest(request, null);
	        }
			
			try {
				// 1.执行上传请求
				HttpResponse response = NBSInstrumentation.execute(mHttpClient, request);
				
				// 2.http code
				int httpRspCode = response.getStatusLine().getStatusCode();
				// The response headers are kept in the inherited field for later use.
				mResponseHeaders = response.getAllHeaders();
				
				if (ECloudConfig.DEBUG) {
		            DLog.d(REQUEST_RECEVIE_TAG, "status line = " + response.getStatusLine());
		        }
				
				// A non-2xx status becomes an HttpResponseException, which is an IOException, so
				// the catch below rethrows it unchanged.
				if (httpRspCode < 200 || httpRspCode >= 300) {
		            throw new HttpResponseException(httpRspCode, response.getStatusLine().getReasonPhrase());
		        }
				
				// mBytesRead is absolute, so it is compared with the full file length, and a
				// mismatch is only logged as a warning.
				long completeBytes = fileStream.mBytesRead;
				if (completeBytes != fileLength) {
					DLog.w(GatewayDownloadServiceAgent.class.getSimpleName(), "Bytes read not equal to the file length!" 
							+ " read:" + completeBytes + " file length:" + fileLength);
				}
				
				// 使最终上传进度跳跃至 100%
				if (observer != null) {
					// This unthrottled call makes sure the observer sees the final count, even if
					// the last chunk fell under both thresholds.
					observer.onProgress(this, completeBytes);
					DLog.d(GatewayUploadServiceAgent.class.getSimpleName(), "lastCompletedBytes = " + completeBytes 
							+ "fileLength== " + fileLength);
				}
				
				// 3.http content
	            InputStream inputStream = response.getEntity().getContent();
	            if (inputStream == null) {
	                throw new GatewayResponseException("No response content!");
	            }
	            
	            Gson gson = new Gson();
	            // A non-empty message for the result code means failure, and an empty one means
	            // success.
	            GatewayMessage uploadResult = gson.fromJson(inputStream2String(inputStream), GatewayMessage.class);
	            String error = GatewayErrorAnalysis.getErrorMesage(uploadResult.result);
				if (!TextUtils.isEmpty(error)) {
					throw new GatewayResponseException(error);
		        } else {
		        	String stringResult = uploadResult.content;
		        	// content is itself a JSON string of a string map. If it lacks filefullpath,
		        	// fid stays null.
		        	Type type = new TypeToken<Map<String, String>>(){}.getType();
		        	Map<String, String> map = gson.fromJson(stringResult, type);
		        	
		        	fid = map.get("filefullpath");
		        	DLog.d(REQUEST_RECEVIE_TAG, "uploadResult = " + fid);
		        }
			} catch (Exception e) {
				e.printStackTrace();
				// The abort flag is checked first, so any failure after a cancel is reported as a
				// CancellationException.
				if (mbAborted) {
					throw new CancellationException();
				}
				if (e instanceof GatewayResponseException) {
					throw (GatewayResponseException) e;
				}
				if (e instanceof IOException) {
					throw (IOException) e;
				}
				// Any other exception, such as a JSON parse error, is wrapped using its toString
				// text.
				throw new GatewayResponseException(String.valueOf(e));
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				
				// This runs on success too, after the response body has already been read.
				request.abort();
			}
		}
		
		// A matching md5 from the status sets fid even when no POST was made; for example, dirpath
		// "/a" and filename "b" give "/a/b".
		if (!TextUtils.isEmpty(uploadStatus.md5) && uploadStatus.md5.equals(md5)) {
			fid = dirpath + "/" + filename;
		}
		
		// Commit is reported only when a path was obtained, so a skipped POST with a non-matching
		// md5 returns null silently.
		if (observer != null && fid != null) {
			observer.onCommitFile(this);
		}
		
		// Checked again so that a cancel also throws when the POST was skipped or finished
		// normally.
		if (mbAborted) {
            throw new CancellationException();
        }
		
		return fid;
	}
	
	/**
	 * 打印请求行、请求头和请求参数
	 */
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> params) {
        DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());
        Header[] headers = request.getAllHeaders();
        if (headers != null) {
            for (Header h : headers) {
                DLog.d(REQUEST_SEND_TAG, h.toString());
            }
        }
        if (params != null) {
            for (NameValuePair param : params) {
                DLog.d(REQUEST_SEND_TAG, param.toString());
            }
        }
    }
	
	/**
	 * Publishes once at least 16384 bytes or 1500 ms have passed since the last publish; for
	 * example, with the last publish at 40000, a value of 56384 triggers it. alreadyReadBytes is
	 * the count before the current read, so the reported value lags by the latest chunk.
	 */
	protected void onBytesRead(long alreadyReadBytes, long newBytesRead, GatewayUploadObserver observer) {
        if (observer != null) {
            long curTime = System.currentTimeMillis();
            if ((alreadyReadBytes - mLastPublishBytes) >= UPLOAD_BYTES_TO_PUBLISH
                    || (curTime - mLastPublishTime) >= UPLOAD_PUBLISH_INTERVAL) {
            	observer.onProgress(this, alreadyReadBytes);
            	DLog.d("Upload", "Bytes upload: " + alreadyReadBytes);

                mLastPublishBytes = alreadyReadBytes;
                mLastPublishTime = curTime;
            }
        }
    }
	
	/**
	 * The body is read one byte at a time and turned into text with the platform charset, then
	 * URL-decoded as UTF-8, so a "+" becomes a space.
	 */
	protected String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		int i;
		while ((i = in.read()) != -1) {
			bout.write(i);
		}
		
		return URLDecoder.decode(bout.toString(), "utf-8");
	}
	
	private class InternalFileStream extends FilterInputStream {
        public long mBytesRead;
        public GatewayUploadObserver mObserver;

        protected InternalFileStream(InputStream stream, long bytesRead, GatewayUploadObserver observer) {
            super(stream);
            mObserver = observer;
            mBytesRead = bytesRead;
        }

        @Override
        public int read() throws IOException {
            int res = super.read();
            if (res >= 0) {
                // The post-increment passes the offset from before this byte, then counts the
                // byte.
                onBytesRead(mBytesRead++, 1, mObserver);
            }
            return res;
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            int res = super.read(buffer, byteOffset, byteCount);
            if (res >= 0) {
                // The count from before the chunk is reported first and the chunk is added
                // afterwards; a result of -1 at end of stream is not counted.
                onBytesRead(mBytesRead, res, mObserver);
                mBytesRead += res;
            }
            return res;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            // Delegates to the three-argument override so that bytes are counted only there.
            return read(buffer, 0, buffer.length);
        }
    }
}
