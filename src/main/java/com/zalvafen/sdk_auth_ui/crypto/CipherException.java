/*
 * Checked exception for the cipher helpers, carrying a numeric error code alongside its message;
 * the code stays -1 unless a constructor sets it.
 */
package com.zalvafen.sdk_auth_ui.crypto;

import android.content.Context;

public class CipherException extends Exception {
	private int errorCode = -1;


	public static String buildMessage(Context ctx, int code) {
		// Returns an empty message for every context and code.
		return "";
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public String toString() {
		// Renders as "message ( code )".
		return super.getMessage() + " ( " + this.errorCode + " )";
	}

	public CipherException() {
	}

	public CipherException(String message) {
		super(message);
	}

	public CipherException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public CipherException(int errorCode) {
		super(buildMessage(null, errorCode));
		this.errorCode = errorCode;
	}
}
