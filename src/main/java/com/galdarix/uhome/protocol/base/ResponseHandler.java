/*
 * Matches incoming responses to pending requests by sn and wakes the threads waiting on the
 * request object.
 */
package com.galdarix.uhome.protocol.base;

public class ResponseHandler {
    protected void handleResponse(Response2 response) {
        Request2 request = RequestManager.getInstance().take(response.getSn());

        // Null when the request timed out, was cancelled or was already taken; the reply is then
        // dropped.
        if (request != null) {
            // Stored before notifyAll, so a woken waiter finds it in request.response.
            request.response = response;
            synchronized (request) {
                request.notifyAll();
            }
        }
    }

    /**
     * 单例模式
     */
    protected static ResponseHandler getInstance() {
        return ResponseHandlerHolder.instance;
    }

    private ResponseHandler() {
    }

    private static class ResponseHandlerHolder {
        public static ResponseHandler instance = new ResponseHandler();
    }
}
