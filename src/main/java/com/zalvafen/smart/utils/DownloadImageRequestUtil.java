/*
 * Downloads a URL with Volley, stores the body in a given file and delivers that file's Uri to the
 * listener instead of a decoded image. The second constructor also sets a size cap on the
 * destination folder: before writing, the folder's plain files are totalled, and all of them are
 * deleted when the total exceeds the cap. A file that already exists is returned as is and is not
 * rewritten.
 */
package com.zalvafen.smart.utils;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadImageRequestUtil extends Request<Uri> {

	/** Socket timeout in milliseconds for image requests */
	private static final int IMAGE_TIMEOUT_MS = 1000;

	/** Default number of retries for image requests */
	private static final int IMAGE_MAX_RETRIES = 2;

	/** Default backoff multiplier for image requests */
	private static final float IMAGE_BACKOFF_MULT = 2f;

	private final Response.Listener<Uri> mListener;

	/**
	 * Static, so parsing is serialized across every instance, not just within one request.
	 */
	private static final Object sDecodeLock = new Object();

	private File desFile;
	
	/**
	 * Set only by the five-argument constructor; autoClearSize is then the cap in bytes, compared
	 * against summed file lengths.
	 */
	private boolean canAutoClearCache;
	
	private long autoClearSize;
	
	public DownloadImageRequestUtil(String url,
			Response.ErrorListener errorListener,
			Response.Listener<Uri> listener,File desFile) {
		super(Method.GET, url, errorListener);
		// With a 1000 ms start, two retries and multiplier 2, Volley allows 1000 ms, then 3000 ms,
		// then 9000 ms for the three attempts.
		setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS,
				IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
		mListener = listener;
		this.desFile = desFile;
	}
	
	public DownloadImageRequestUtil(String url,
			Response.ErrorListener errorListener, 
			Response.Listener<Uri> listener,File desFile,long clearSize) {
		super(Method.GET, url, errorListener);
		setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS,
				IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
		mListener = listener;
		this.desFile = desFile;
		this.canAutoClearCache = true;
		this.autoClearSize = clearSize;
	}
	
	@Override
	protected void deliverResponse(Uri response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<Uri> parseNetworkResponse(NetworkResponse response) {
		// Serialize all parsing on a global lock.
		synchronized (sDecodeLock) {
			try {
				return doParse(response);
			} catch (Exception e) {
				VolleyLog.e("Caught Exception for %d byte image, url=%s",
						response.data.length, getUrl());
				return Response.error(new ParseError(e));
			}
		}
	}

	private Response<Uri> doParse(NetworkResponse response) {
		File file = desFile;
		if (file.getParentFile()!= null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		Uri uri = Uri.fromFile(file);
		
		// An existing file short-circuits the request: the freshly downloaded bytes are discarded
		// and the old content is kept.
		if (file.exists()) {
			return Response.success(uri, HttpHeaderParser.parseCacheHeaders(response));
		}
		if(canAutoClearCache){
			File[] listFiles = file.getParentFile().listFiles();
			long currentSize = 0l;
			for (File f : listFiles) {
				if(f.isFile()){
					currentSize += f.length();
				}
			}
			// Example: with a 10 MB cap and 12 MB of files, every plain file in the folder is
			// deleted and then the new file is written, so it alone remains.
			if(currentSize > autoClearSize){
				for (File f : listFiles) {
					if(f.isFile()){
						f.delete();
					}
				}
			}
		}
		byte[] data = response.data;
		
		BufferedOutputStream bufferedOutputStream = null;
		
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			bufferedOutputStream.write(data);
			bufferedOutputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
            return Response.error(new ParseError(e));
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write removes the partial file, so the exists check above will not later
			// return it as complete.
			if(file.exists()){
				file.delete();
			}
			return Response.error(new ParseError(e));
		}finally{
			if(bufferedOutputStream != null){
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return Response.success(uri, HttpHeaderParser.parseCacheHeaders(response));
	}
}
