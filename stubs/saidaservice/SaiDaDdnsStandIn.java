// Stand-in for the SaiDa cameras' DDNS server, the host that a camera's QR code names (address: the tests' saidaDdnsUrl setting): tells whether a camera has come on line and registered with it, on 127.0.0.1.
package saidaservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** GET /ddns/CGI!getStatus.action?uid=<camera>&type=2 answers "1" for a camera on line, "0" for any other. */
public class SaiDaDdnsStandIn {
    /** The cameras that have registered here (on line). */
    public final Set<String> online = Collections.synchronizedSet(new HashSet<String>());
    private final HttpServer http;

    /** Listens at the host and port of the address. */
    public SaiDaDdnsStandIn(String address) throws IOException {
        URL url = new URL(address);
        http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        http.createContext("/ddns/CGI!getStatus.action", this::status);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void status(HttpExchange exchange) throws IOException {
        String uid = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("uid=")) uid = URLDecoder.decode(pair.substring(4), "UTF-8");
        }
        byte[] reply = (online.contains(uid) ? "1" : "0").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }
}
