package com.drarito.controller;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ctc.itv.melvetra.R;
import com.drarito.svr.pt.PtLocalInfoHi;
import com.drarito.svr.pt.PtLocalInfoKey;
import com.drarito.svr.pt.PtLocalInfoNote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	/** The box's side of the remote, on this machine. */
	private DatagramSocket box;

	@Before
	public void setUp() throws Exception {
		box = new DatagramSocket(null);
		box.setReuseAddress(true);
		box.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 7777));
		box.setSoTimeout(10000);
	}

	@After
	public void tearDown() {
		box.close();
	}

	/** The remote greets the box, learns its screen, and sends the keys pressed on the pad. */
	@Test
	public void greetsTheBoxAndSendsKeys() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Controller.class)
				.putExtra("ip", "127.0.0.1").putExtra("mode", 0);
		Controller remote = Robolectric.buildActivity(Controller.class, intent).setup().get();

		DatagramPacket greeting = receive();
		assertTrue(read(greeting) instanceof PtLocalInfoHi);
		PtLocalInfoHi screen = new PtLocalInfoHi();
		screen.width = 1920;
		screen.height = 1080;
		byte[] answer = write(screen);
		box.send(new DatagramPacket(answer, answer.length, greeting.getSocketAddress()));
		assertTrue(((PtLocalInfoNote) read(receive())).note.startsWith("Connected~"));
		assertEquals(1920, Controller.serverWidth);

		myTouchView pad = (myTouchView) remote.findViewById(Controller.res_controller_myTouchViewId);
		pad.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(KeyEvent.KEYCODE_DPAD_UP, ((PtLocalInfoKey) read(receive())).key);
	}

	/** 更多 offers 应用, which lists the phone's apps. */
	@Test
	public void moreOpensTheAppList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Controller.class)
				.putExtra("ip", "127.0.0.1").putExtra("mode", 0);
		Controller remote = Robolectric.buildActivity(Controller.class, intent).setup().get();
		remote.findViewById(R.id.controller_btnMore).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.controller_btnApp).performClick();
		Intent apps = shadowOf(remote).getNextStartedActivity();
		assertEquals(AppMan.class.getName(), apps.getComponent().getClassName());
		AppMan list = Robolectric.buildActivity(AppMan.class, apps).setup().get();
		ListView phoneApps = (ListView) list.findViewById(R.id.controller_listViewPhone);
		assertEquals(list.getPackageName(), ((Map<?, ?>) phoneApps.getAdapter().getItem(0)).get(FileTransferThread.mFrom[2]));
	}

	/** Pushing an app to a box whose file service does not answer leaves the file thread at work. */
	@Test
	public void aPushToABoxWithoutFileServiceKeepsTheFileThread() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Controller.class)
				.putExtra("ip", "127.0.0.1").putExtra("mode", 0);
		ActivityController<Controller> remote = Robolectric.buildActivity(Controller.class, intent).setup();
		AppMan list = Robolectric.buildActivity(AppMan.class).setup().get();
		ListView phoneApps = (ListView) list.findViewById(R.id.controller_listViewPhone);
		phoneApps.getAdapter().getView(0, null, phoneApps).findViewById(R.id.controller_appChecked).performClick();
		list.findViewById(R.id.controller_btnPush2STB).performClick();

		final CountDownLatch next = new CountDownLatch(1);
		FileTransferThread.workingThreadHandler.post(new Runnable() {
			public void run() {
				next.countDown();
			}
		});
		assertTrue(next.await(10, TimeUnit.SECONDS));
		remote.destroy();
	}

	private DatagramPacket receive() throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
		box.receive(packet);
		return packet;
	}

	private static Object read(DatagramPacket packet) throws Exception {
		return new ObjectInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength())).readObject();
	}

	private static byte[] write(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.flush();
		return bytes.toByteArray();
	}
}
