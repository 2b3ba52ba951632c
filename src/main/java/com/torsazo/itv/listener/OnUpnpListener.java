/*
 * UPnP device lookup that may throw SocketTimeoutException, plus callbacks taking a DLNA HTTP
 * response's status, headers and entity, or an error.
 */
package com.torsazo.itv.listener;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

public interface OnUpnpListener {
	
	public void getUpnpDevice() throws SocketTimeoutException;
	
	public void onDLNAGetResponse(StatusLine statusLine, Header[] headers , HttpEntity httpEntity);
	
	
	public void onDLNAGetError(int statusCode,String error);
	
}
