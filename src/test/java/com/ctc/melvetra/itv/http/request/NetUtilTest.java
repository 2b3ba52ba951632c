package com.ctc.melvetra.itv.http.request;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	/** A GET answer is read to its end, past a blank line in it. */
	@Test
	public void aGetAnswerIsReadPastABlankLine() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] reply = "{\"name\":\"chess\",\n\n\"size\":1024}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		try {
			assertEquals("{\"name\":\"chess\",\"size\":1024}",
					NetUtil.executeGet(RuntimeEnvironment.getApplication(), "id=1", "http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		} finally {
			server.stop(0);
		}
	}
}
