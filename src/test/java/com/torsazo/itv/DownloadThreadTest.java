package com.torsazo.itv;

import com.ctc.melvetra.itv.utils.DESUtils;
import com.sun.net.httpserver.HttpServer;
import com.torsazo.itv.download.DownloadHelper;
import com.torsazo.itv.download.DownloadJob;
import com.torsazo.itv.download.Entity;
import com.zalvafen.mihuatv.Ctrlptjni;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** A box app's download: the thread starts it on the box and follows its progress there. */
@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

	private HttpServer box;
	/** The box's answers to the progress polls (command 7), one after the other; the last repeats. */
	private String[] progress;
	private final AtomicInteger polls = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		// The box's proxy: start (command 6) is taken, each poll gets the next progress answer.
		box = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		box.createContext("/", exchange -> {
			String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			String answer = "0";
			try {
				if (form.startsWith("action=GeneralCtrl")) {
					String order = DESUtils.decryptDES(URLDecoder.decode(form.substring(form.indexOf("&p2=") + 4), "UTF-8"));
					answer = new JSONObject(order).getInt("command") == 7
							? progress[Math.min(polls.getAndIncrement(), progress.length - 1)] : "{\"errorCode\":0}";
					answer = DESUtils.encryptDES(answer);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			byte[] reply = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		box.start();
		Ctrlptjni.CtrlPointInit("phone", "phone", "http://127.0.0.1:" + box.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		box.stop(0);
		Ctrlptjni.CtrlPointInit("phone", "phone", null);
	}

	/** Paused and resumed while the box downloads, the job follows the download to its end. */
	@Test
	public void aResumedDownloadGoesOnToItsEnd() throws Exception {
		progress = new String[] { "{\"errorCode\":0,\"result\":50}", "{\"errorCode\":0,\"result\":100}" };
		DownloadJob job = chessJob();
		job.onStart();
		awaitPolls(1);
		job.onPause();
		// The resume, as the download service starts the job again.
		job.onStart();
		assertEquals(DownloadJob.STATE_SUCCESS, settle(job));
	}

	/** A progress answer that is not JSON fails the job, which can then be tried again. */
	@Test
	public void aProgressAnswerThatIsNotJsonFailsTheJob() throws Exception {
		progress = new String[] { "busy" };
		DownloadJob job = chessJob();
		job.onStart();
		awaitPolls(1);
		assertEquals(DownloadJob.STATE_FAILED, settle(job));
	}

	private static DownloadJob chessJob() {
		String url = "http://127.0.0.1/chess.apk";
		return new DownloadJob(RuntimeEnvironment.getApplication(), DownloadHelper.getInstance(),
				new Entity("象棋", "com.example.chess", url, "1", "1.0", ""), "com.example.chess_1.0_1", url);
	}

	private void awaitPolls(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (polls.get() < count && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** The job's state once it is no longer downloading (ten seconds at most). */
	private static int settle(DownloadJob job) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (job.getState() == DownloadJob.STATE_DOWNLOADING && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return job.getState();
	}
}
