/*
 * Base of the request builders: make returns the JSON body string for one server method.
 */
package com.ctc.melvetra.itv.http.json;

/**
 * JSON请求基类
 */
public abstract class JSONRequest {

    public abstract String make();
}
