/*
 * Uploads a bitmap as the user's portrait in a multipart POST and returns the extended user info
 * parsed from the reply. The constructor only keeps the bitmap; send compresses it, wraps the
 * bytes in a multipart body, attaches that body to the inherited HTTP request and then sends it.
 * The reply is parsed with UserInfoExtAnalysis. Cancellation, a missing body and an unsuccessful
 * parsed reply each throw instead of returning.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.graphics.Bitmap;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserInfoExtAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

public class UploadUserHeadPortraitRequest extends RestfulRequest<UserInfoExt> {
	private static final String REQUEST_URI = "http://api.cloud.189.cn/"
			+ "uploadUserHeadPortrait.action";
	private static final String ACTION_NAME = "uploadUserHeadPortrait.action";

	/**
	 * Held until send, which compresses it there.
	 */
	private Bitmap mBitmap = null;

	public UploadUserHeadPortraitRequest(Bitmap bitmap) {
		// The "POST" method here is what lets send cast the inherited request to HttpPost when it
		// attaches the body.
		super("POST");
		mBitmap = bitmap;
	}

	// The multipart entity supplies its own content type.
	@Override
	protected void setContentType() {

	}

	@Override
	public UserInfoExt send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		// The multipart body must be attached to the request before the inherited send runs, or
		// the upload goes out with no content.
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The whole bitmap is encoded as JPEG at quality 80 into memory, so the request holds the
		// full image as one byte array.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		byte[] data = bos.toByteArray();

		// The bytes go out as a part named "portrait" with the file name "portrait.jpg".
		ByteArrayBody bab = new ByteArrayBody(data, "portrait.jpg");
		reqEntity.addPart("portrait", bab);

		((HttpPost) mHttpRequest).setEntity(reqEntity);

		InputStream is = this.send(REQUEST_URI);
		// A cancelled upload closes any stream and throws before parsing.
		if (mbCancelled) {
			if (is != null) {
				is.close();
			}
			throw new CancellationException();
		}

		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}

		UserInfoExtAnalysis ana = new UserInfoExtAnalysis();
		try {
			Analysis.parser(ana, is);
		} finally {
			is.close();
		}
		// A failed reply becomes an exception with the server's error code and message instead of
		// a result.
		if (!ana.succeeded()) {
			throw new ECloudResponseException(ana._error._code,
					ana._error._message);
		}

		return ana._userinfoext;
	}

}
