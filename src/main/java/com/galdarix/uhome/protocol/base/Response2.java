/*
 * Base reply carrying sn and errNo from JSON. Its dispatch passes the reply to the ResponseHandler
 * singleton, which matches it to the waiting request by sn.
 */
package com.galdarix.uhome.protocol.base;

import com.galdarix.library.json.annotation.JsonField;

public class Response2 extends Dispatchable {
    @JsonField(name = "sn")
    private int sn;
    @JsonField(name = "errNo")
    private int errNo;
    protected ResponseHandler handler;

    public Response2() {
        handler = ResponseHandler.getInstance();
    }

    /**
     * This constructor leaves handler null, so an instance built this way must not be dispatched;
     * sendRequestSync uses it only as a fallback result.
     */
    protected Response2(int sn, int errNo) {
        this.sn = sn;
        this.errNo = errNo;
    }

    @Override
    protected void dispatch() {
        handler.handleResponse(this);
    }

    public int getSn() {
        return sn;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }
}
