package com.melvetra.http.request;

import android.content.Context;
import android.os.Handler;

import com.melvetra.http.MyRequest;
import com.melvetra.http.comm.RequestEvent;
import com.melvetra.http.dao.ParserInterface;

/**
 * Runs RequestEvents, each on its own thread: HTTP ones to their URL (form POST, GET, or for the
 * sign-in the "Parameter" JSON with the Authorization header), TCP ones to their ip and port. The
 * reply goes to the event's parser, key first; a failed request reaches the parser's handler as
 * GET_DATA_ERROR. An event is run once: UrlUtil queues the events it builds, and callers queue
 * the returned event once more, which may come after the first run has ended.
 */
public class RequestMessager {

    public static void addRequestEvent(final Context context, final RequestEvent event) {
        if (event == null || event.isRunning()) {
            return;
        }
        event.setRunning(true);
        new Thread() {
            @Override
            public void run() {
                MyRequest request = new MyRequest();
                request.LogTYPE = event.LogTYPE;
                String reply;
                if (event.getProtocol() == RequestEvent.PROTOCOL_TCP) {
                    reply = request.requestTCP(context, event.getIp(), event.getPort(), event.getSendCmd(), null);
                    if ("".equals(reply)) {
                        reply = null;
                    }
                } else if (event.getGetOrPost() == RequestEvent.TYPE_GET) {
                    reply = request.requestGet(context, event.getHttpCmd(), event.getParams(), false, null);
                } else if (event.getGetOrPost() == RequestEvent.TYPE_POST) {
                    reply = request.formHttpPost(context, event.getHttpCmd(), event.getParams(), null, false);
                } else {
                    reply = request.headPostRq(context, event.getHttpCmd(), event.getParams().get("Parameter"), false, null);
                }
                event.setReturnData(reply);
                ParserInterface parser = event.getParserInter();
                if (parser == null) {
                    return;
                }
                if (reply != null) {
                    parser.parser(event.getKey(), reply);
                } else {
                    Handler handler = parser.getHandlerObj();
                    if (handler != null) {
                        handler.sendEmptyMessage(ParserInterface.GET_DATA_ERROR);
                    }
                }
            }
        }.start();
    }
}
