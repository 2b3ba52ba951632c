// Stand-in for Cling's ContentDirectoryErrorCode (UPnP ContentDirectory error codes).
package org.fourthline.cling.support.contentdirectory;

public enum ContentDirectoryErrorCode {
	NO_SUCH_OBJECT(701, "The specified ObjectID is invalid"),
	CANNOT_PROCESS(720, "Cannot process the request");

	private final int code;
	private final String description;

	ContentDirectoryErrorCode(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
