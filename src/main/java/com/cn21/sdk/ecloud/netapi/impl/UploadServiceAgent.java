/*
 * Uploads local files to the cloud drive by HTTP PUT, using one of two paths. The id-based path
 * asks a platform service for the upload status and resumes the PUT from the byte count the server
 * already holds. It then sends a separate commit request. The name-based path sends the whole file
 * in one PUT to a fixed endpoint and parses the resulting file from the response body. Both paths
 * sign the request against a server Date value, stream the file through InternalFileStream for
 * throttled progress, and check the base class's abort flag before returning.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.ecloud.netapi.util.EcloudPrintInputStream;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;

/**
 * Upload service implementation.
 *
 */
@NBSInstrumented
public final class UploadServiceAgent extends AbstractECloudService<BasicServiceParams> implements UploadService {

    /**
     * Endpoint for the name-based upload; its unresolved path is also the canonicalized resource
     * used for signing.
     */
    private static final String REQUEST_URI = "https://upload.cloud.189.cn/uploadFile.action";
	
	private Session mSession;
	
    private static final String ACTION_NAME = "uploadFile.action";
    private static final String REQUEST_SEND_TAG = "http-request-sdk";
    private static final String REQUEST_RECEIVE_TAG = "http-response-sdk";

    /**
     * Position and time of the last progress callback, read and updated by onBytesRead; they are
     * instance fields, so every upload on this agent shares them.
     */
    long mLastPublishBytes;
    long mLastPublishTime;

    /**
     * Progress is published once 16 KB has passed since the last report, or once 1500 ms has
     * elapsed, whichever happens first.
     */
    private static final long UPLOAD_BYTES_TO_PUBLISH = 16 * 1024;
    private static final long UPLOAD_PUBLISH_INTERVAL = 1500;
    
    private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

    /**
     * Builds default parameters from the configured timeouts and applies them to the base service
     * before any request is sent.
     */
    public UploadServiceAgent(Session session) {
        mSession = session;
        mParams = new BasicServiceParams();
        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
        applyServiceParams(mParams);
    }
    
    /**
     * Calls reset before the new session replaces the old one, so later requests and signatures
     * use the new session.
     */
    public void resetSession(Session session) {
        reset();
        mSession = session;
    }
	
	/**
	 * Writes the request line, every header and any form parameters to the debug log; the uploads
	 * call it only when DEBUG is on, and pass null parameters.
	 */
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> params) {
		
		DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());
		
		Header[] headers = request.getAllHeaders();
		if(headers != null) {
			for(Header header : headers) {
				DLog.d(REQUEST_SEND_TAG, header.toString());
			}
		}
		
		if(params != null) {
			for(NameValuePair nvp : params) {
				DLog.d(REQUEST_SEND_TAG, nvp.toString());
			}
		}
	}

    /**
     * Throttles progress callbacks. The first call on a new agent publishes at once because the
     * last time starts at 0. Example with 8 KB chunks starting from byte 0: calls at positions 0
     * and 8192 are quiet within 1.5 s, and the call at 16384 publishes and moves the baseline to
     * 16384.
     */
    protected void onBytesRead(long currentPos, long readBytes, UploadObserver observer) {
        if(observer != null) {
            long currentTime = System.currentTimeMillis();
            if (currentPos - mLastPublishBytes >= UPLOAD_BYTES_TO_PUBLISH ||
                    currentTime - mLastPublishTime >= UPLOAD_PUBLISH_INTERVAL) {
                observer.onProgress(this, currentPos);
                DLog.d("Upload", "Bytes upload: " + currentPos);
                mLastPublishBytes = currentPos;
                mLastPublishTime = currentTime;
            }
        }
    }

    private UploadFileStatus getUploadFileStatus(long id) throws ECloudResponseException,
            IOException, CancellationException {

        return send(new GetUploadFileStatusRequest(id), mSession);
    }

    /**
     * Sends the commit for an uploaded file id, with the server Date value and commit action,
     * through the base send method and the current session.
     */
    private File commitUploadFile(long id, String fileCommitUrl, String date, int commitAction)
            throws ECloudResponseException, IOException, CancellationException {

        return send(new CommitUploadFileRequest(id, fileCommitUrl, date, commitAction), mSession);
    }

    @Override
    public File uploadFile(long id, java.io.File file, String filename, UploadObserver observer)
            throws ECloudResponseException, IOException, CancellationException {
        // Delegates with commit action 0.
        return uploadFile(id, file, filename, 0, observer);
    }

    @Override
    public File uploadFile(long id, java.io.File file, String filename, int commitAction, UploadObserver observer)
            throws ECloudResponseException, IOException, CancellationException{
        // Commit actions outside 0 to 3 are rejected before any network call.
        if(commitAction < 0 || commitAction > 3){
            throw new IllegalArgumentException("The range of opType should be 1 - 3.");
        }
        PlatformService service = ECloudServiceFactory.get().createPlatformService(mSession);
        // The Date header of the status response is kept so the signature is computed against the
        // server's clock.
        UploadFileStatus uploadFileStatus = service.getUploadFileStatus(id);
        Header[] dateHeaders = service.getLastResponseHeaders("Date");
        String dateValue = "";
        if(dateHeaders != null && dateHeaders.length > 0)
            dateValue = dateHeaders[0].getValue();

        long fileSize = file.length();

        // Skips the PUT when the server already has the data, when the local file is empty or
        // missing (length 0), or when the bytes already received cover the whole file; control
        // then goes straight to commit.
        if(uploadFileStatus.fileDataExists || fileSize <= 0 || uploadFileStatus.size >= fileSize){
            // File data exists;
        } else {
            HttpPut request = new HttpPut(uploadFileStatus.fileUploadUrl);
            Uri uri = Uri.parse(uploadFileStatus.fileUploadUrl);
            if(uri == null)
                throw new IllegalArgumentException("url format error!");

            // The URL path, not the full URL, is what gets signed.
            String canonicalizedResource = uri.getPath();
            HelperUtil.addSessionHeader(request, mSession, canonicalizedResource);

            // Without a server Date, only the session headers are sent and no Signature is added.
            if(!TextUtils.isEmpty(dateValue)) {
                request.setHeader("Date", dateValue);
                request.setHeader("Signature",
                        HelperUtil.getSignatrue(
                                canonicalizedResource,
                                mSession.getSessionKey(),
                                mSession.getSessionSecret(),
                                request.getMethod(),
                                dateValue)
                );
            }

            request.setHeader("Edrive-UploadFileId", String.valueOf(id));
            request.setHeader("Edrive-UploadFileRange", String.format("%s-%s/*", String.valueOf(uploadFileStatus.size),
                    String.valueOf(fileSize - 1)));

            // Progress, the file position and the stream counter all start at the stored size, so
            // reported progress is an absolute position in the file rather than bytes sent in this
            // request.
            mLastPublishBytes = uploadFileStatus.size;
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            raf.seek(uploadFileStatus.size);
            InternalFileStream fis = new InternalFileStream(new FileInputStream(raf.getFD()), uploadFileStatus.size, observer);
            // The entity length is only the remaining bytes, 4000 in the example above.
            request.setEntity(new InputStreamEntity(fis, fileSize - uploadFileStatus.size));

            if(ECloudConfig.DEBUG) {
                dumpRequest(request, null);
            }

            try {
                // Routed through the NBS instrumentation when possible
                HttpClient httpClient = mHttpClient;
                HttpResponse response;
                if (!(httpClient instanceof HttpClient)) {
                    response = httpClient.execute(request);
                } else {
                    response = NBSInstrumentation.execute(httpClient, request);
                }
                int statusCode = response.getStatusLine().getStatusCode();
                // Keeps this response's headers so the Date lookup before commit reads them.
                mResponseHeaders = response.getAllHeaders();
                if(ECloudConfig.DEBUG){
                    DLog.d(REQUEST_RECEIVE_TAG, "status line = " + response.getStatusLine());
                }

                // A 2xx status is success. A read count that differs from the file size is only
                // logged, and a final progress report with that count is sent without throttling.
                if (statusCode >= 200 && statusCode < 300) {
                    long length = fis.mBytesRead;
                    if(length != fileSize){
                        DLog.w(UploadServiceAgent.class.getSimpleName(), "Bytes read not equal to the file length! read:"
                                + length + " file length:" + fileSize);
                    }
                    if(observer != null){
                        observer.onProgress(this, length);
                    }
                } else {
                    // Any non-2xx status is thrown as an HttpResponseException with the server's
                    // reason phrase.
                    throw new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase());
                }
            } finally {
                // Closes the file and aborts the request on every exit, including failures, so the
                // file handle and connection are released.
                if(raf != null){
                    try {
                        raf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                request.abort();
            }
        }

        // onCommitFile fires whether or not a PUT was needed.
        if(observer != null){
            observer.onCommitFile(this);
        }

        // A cancellation raised during the upload stops the flow here, before the commit request
        // is sent.
        if (mbAborted) {
            throw new CancellationException();
        }

        // Takes the Date from this agent's last response for the commit; if none is found, the
        // value from the status query is kept.
        dateHeaders = getLastResponseHeaders("Date");
        if(dateHeaders != null && dateHeaders.length > 0)
            dateValue = dateHeaders[0].getValue();

        return commitUploadFile(id, uploadFileStatus.fileCommitUrl, dateValue, commitAction);
    }

    /**
     * Wraps the file stream to count the bytes the HTTP entity consumes, starting from a given
     * offset, and passes each read to onBytesRead.
     */
    private class InternalFileStream extends FilterInputStream {

        public long mBytesRead;
        public UploadObserver mObserver;

        protected InternalFileStream(InputStream in, long initRead, UploadObserver observer) {
            super(in);
            mObserver = observer;
            mBytesRead = initRead;
        }

        @Override
        public int read() throws IOException {
            int value = super.read();
            if(value >= 0) {
                // Reports the position before the byte is counted, then increments.
                onBytesRead(mBytesRead++, 1, mObserver);
            }
            return value;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int readBytes = super.read(buffer, offset, length);
            if (readBytes >= 0) {
                // Reports the position before this chunk, so a report lags by at most one chunk;
                // end of stream (-1) is not counted.
                onBytesRead(mBytesRead, readBytes, mObserver);
                mBytesRead += readBytes;
            }
            return readBytes;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            // Routes through the three-argument read so each byte is counted exactly once.
            return read(buffer, 0 , buffer.length);
        }
    }

    @Override
    public File uploadFile(String fullName, java.io.File from, String contentMD5, Long parentFolderId, Long baseFileId, UploadObserver observer)
            throws ECloudResponseException, IOException, CancellationException {
        // Delegates with commit action 0, which adds no opertype header.
        return uploadFile(fullName, from, contentMD5, parentFolderId, baseFileId, 0, observer);
    }

    @Override
    public File uploadFile(
            String fileName,
            java.io.File file,
            String contentMD5,
            Long parentFolderId,
            Long baseFileId,
            int commitAction,
            UploadObserver observer)
            throws ECloudResponseException, IOException, CancellationException {
        long fileSize = file.length();

        // The request URL goes through resolveUrl, but the signature uses the path of the
        // unresolved constant.
        HttpPut request = new HttpPut(ECloudConfig.resolveUrl(REQUEST_URI));
        Uri uri = Uri.parse(REQUEST_URI);
        if(uri == null)
            throw new IllegalArgumentException("url format error!");

        String canonicalizedResource = uri.getPath();
        HelperUtil.addSessionHeader(request, mSession, canonicalizedResource);

        // Takes the Date from the new platform service's last response headers; if it has none,
        // the request is sent without a Signature.
        PlatformService service = ECloudServiceFactory.get().createPlatformService(mSession);
        Header[] dateHeaders = service.getLastResponseHeaders("Date");
        String dateValue = "";
        if(dateHeaders != null && dateHeaders.length > 0)
            dateValue = dateHeaders[0].getValue();
        if(!TextUtils.isEmpty(dateValue)) {
            request.setHeader("Date", dateValue);
            request.setHeader("Signature",
                    HelperUtil.getSignatrue(
                            canonicalizedResource,
                            mSession.getSessionKey(),
                            mSession.getSessionSecret(),
                            request.getMethod(),
                            dateValue)
            );
        }

        // A null folder or base file id is sent as an empty header value rather than leaving the
        // header out.
        if (parentFolderId == null) {
            request.setHeader("Edrive-ParentFolderId", String.valueOf(""));
        }else{
            request.setHeader("Edrive-ParentFolderId", String.valueOf(parentFolderId));
        }
        if(baseFileId == null){
            request.setHeader("Edrive-BaseFileId", String.valueOf(""));
        }else{
            request.setHeader("Edrive-BaseFileId", String.valueOf(baseFileId));
        }

        // The file name is URI-encoded for the header; the MD5 is sent exactly as given.
        request.setHeader("Edrive-FileName", Uri.encode(fileName));
        request.setHeader("Edrive-FileMD5", contentMD5);

        // opertype is added only for a nonzero action. A nonzero action outside 1 to 3 is rejected
        // after the headers are built but before the file is opened.
        if(commitAction != 0){
            if(commitAction < 1 || commitAction > 3){
                throw new IllegalArgumentException("The range of opType should be 1 - 3.");
            }
            request.setHeader("opertype", String.valueOf(commitAction));
        }

        // The whole file is sent, so progress and the counter start at 0 and the entity length
        // equals the file size.
        mLastPublishBytes = 0;
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        InternalFileStream fis = new InternalFileStream(new FileInputStream(raf.getFD()), 0, observer);
        request.setEntity(new InputStreamEntity(fis, fileSize));

        if(ECloudConfig.DEBUG) {
            dumpRequest(request, null);
        }

        File result;
        try {
            // Routed through the NBS instrumentation when possible
            HttpClient httpClient = mHttpClient;
            HttpResponse response;
            if (!(httpClient instanceof HttpClient)) {
                response = httpClient.execute(request);
            } else {
                response = NBSInstrumentation.execute(httpClient, request);
            }
            int statusCode = response.getStatusLine().getStatusCode();
            if(ECloudConfig.DEBUG){
                DLog.d(REQUEST_RECEIVE_TAG, "status line = " + response.getStatusLine());
            }

            // Bodies of 2xx and 400 responses are both parsed, so an error code in a 400 body is
            // raised as an ECloudResponseException rather than a bare HTTP error.
            if (statusCode >= 200 && statusCode < 300 || statusCode == 400) {
                long length = fis.mBytesRead;
                if(length != fileSize){
                    DLog.w(UploadServiceAgent.class.getSimpleName(), "Bytes read not equal to the file length! read:"
                            + length + " file length:" + fileSize);
                }
                if(observer != null){
                    observer.onProgress(this, length);
                }

                // A response with no body content is treated as a protocol error.
                InputStream is = response.getEntity().getContent();
                if (null == is) {
                    throw new ECloudResponseException("No response content!");
                }
                EcloudPrintInputStream pis = new EcloudPrintInputStream(is);
                FileAnalysis fa = new FileAnalysis();
                Analysis.parser(fa, pis);
                is.close();
                // The parsed file is the result only when the analysis reports success; otherwise
                // the server's error code and message are thrown.
                if (fa.succeeded()) {
                    result = fa._file;
                } else {
                    throw new ECloudResponseException(fa._error._code, fa._error._message);
                }
            } else {
                throw new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase());
            }
        } finally {
            // Releases the file and the connection whether parsing succeeded or threw.
            try {
                raf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.abort();
        }

        if(observer != null){
            observer.onCommitFile(this);
        }
        // Even after a successful upload, a cancellation discards the parsed result and throws.
        if (mbAborted) {
            throw new CancellationException();
        }
        return result;
    }
}
