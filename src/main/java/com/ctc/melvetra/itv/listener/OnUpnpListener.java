/*
 * Callback interface through which UPnP work reports an HTTP result, either as status code and
 * text or as an Apache HTTP response.
 */
package com.ctc.melvetra.itv.listener;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

/**
 * 
 * upnp回调接口
 *
 */
public interface OnUpnpListener {

    void onDLNAGetError(int status, String data);

    void onDLNAGetResponse(StatusLine status, Header[] header, HttpEntity data);

    void getUpnpDevice();
}
