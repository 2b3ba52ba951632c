// Stand-in for Cling's ContentDirectoryException.
package org.fourthline.cling.support.contentdirectory;

public class ContentDirectoryException extends Exception {
	private final int errorCode;

	public ContentDirectoryException(ContentDirectoryErrorCode code, String message) {
		super(code.getDescription() + ". " + message);
		errorCode = code.getCode();
	}

	public int getErrorCode() {
		return errorCode;
	}
}
