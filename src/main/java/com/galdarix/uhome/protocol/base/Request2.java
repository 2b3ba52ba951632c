/*
 * Outgoing request base. Each instance takes a sequence number when constructed, is encoded and
 * registered with RequestManager by send, and later receives its matched reply in the public
 * response field.
 */
package com.galdarix.uhome.protocol.base;

import com.galdarix.library.json.annotation.JsonField;

public abstract class Request2 extends JsonPayload {
    @JsonField(name = "sn")
    private int sn;
    /**
     * Set by ResponseHandler when a reply with the same sn arrives; waiting threads synchronize on
     * the request object.
     */
    @JsonField(serialize = false)
    public Response2 response;
    @JsonField(serialize = false)
    protected RequestManager requestManager = RequestManager.getInstance();
    /**
     * Null until encode runs, which register does from send.
     */
    private byte[] bytes;

    protected Request2() {
        sn = requestManager.nextSequence();
    }

    public int getSn() {
        return sn;
    }

    protected void send() {
        requestManager.register(this);
    }

    public byte[] getBytes2() {
        return bytes;
    }

    protected void encode() {
        // Encoded with the platform default charset, the same one decodeResponse uses for replies.
        bytes = toJson().getBytes();
    }
}
