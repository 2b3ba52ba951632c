// Stand-in for the smart-home cloud's device backup (AppConfig.smart_url + "backup"): keeps each owner's SmartDevices.zip on 127.0.0.1.
package smartbackupservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * POST backup?username=owner with a multipart "userfile" stores the archive and answers
 * {"code":"200"}; GET backup?username=owner answers the archive as the app's download reads it:
 * a 4-byte type, a 4-byte length and that much JSON ({"code":"0","md5Value":...}), a 4-byte length
 * and the archive's bytes (lengths big-endian). An owner with no archive gets code "-1".
 */
public class SmartBackupStandIn {
    private final HttpServer http;
    /** The stored archives, by owner. */
    public final Map<String, byte[]> archives = new HashMap<>();

    public SmartBackupStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/backup", this::handle);
    }

    public SmartBackupStandIn start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's smart_url is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String owner = query != null && query.startsWith("username=") ? query.substring("username=".length()) : "";
        byte[] reply;
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] file = filePart(read(exchange.getRequestBody()),
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            synchronized (this) {
                if (file != null) {
                    archives.put(owner, file);
                }
            }
            reply = ("{\"code\":\"" + (file != null ? "200" : "400") + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            byte[] archive;
            synchronized (this) {
                archive = archives.get(owner);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String json = archive == null ? "{\"code\":\"-1\"}" : "{\"code\":\"0\",\"md5Value\":\"" + md5(archive) + "\"}";
            byte[] text = json.getBytes(StandardCharsets.UTF_8);
            out.write(intBytes(1));
            out.write(intBytes(text.length));
            out.write(text);
            if (archive != null) {
                out.write(intBytes(archive.length));
                out.write(archive);
            }
            reply = out.toByteArray();
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    /** The bytes of the multipart body's "userfile" part, or null when it has none. */
    static byte[] filePart(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0]
                .replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"userfile\"");
        if (part < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) {
            return null;
        }
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        return file;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] intBytes(int n) {
        return new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n};
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
