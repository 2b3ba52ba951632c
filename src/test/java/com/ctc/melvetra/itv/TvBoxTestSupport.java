package com.ctc.melvetra.itv;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.melvetra.itv.aidl.service.MelvetraItvProxyService;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.ctc.melvetra.itv.thirdpart.volley.VolleyRequestManage;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the TV box tests share: the servers' stand-in on this machine, the proxy service started
 * as the host app starts it (it registers the phone and preloads), and waiting for answers that
 * come back on the main thread.
 */
public final class TvBoxTestSupport {

	/** The proxy service as the host app started it. */
	public static MelvetraItvProxyService service;

	private TvBoxTestSupport() {
	}

	/** Starts the stand-in servers and the proxy service, and waits until the phone is registered. */
	public static ItvServers startTvBox() throws Exception {
		final ItvServers servers = new ItvServers();
		AppData.LOCATE_URL = servers.getLocateUrl();
		AppData.BEHAVIOR_URL = "http://127.0.0.1:" + servers.getPort() + "/sas/JsonServlet.do";
		AppData.TYSX_URL = "http://127.0.0.1:" + servers.getPort() + "/tysx";
		AppData.EPG_AUTH_URL = "http://127.0.0.1:" + servers.getPort() + "/EDS/jsp/AuthenticationURL";
		AppData.EPG_URL = "http://127.0.0.1:" + servers.getPort() + "/EPG";
		AppData.tysxAuthInfo = null;
		AppData.stbId = "";
		AppData.currentFavPrograms = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f;
		dhcp.netmask = 0x00ffffff;
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		ServiceController<MelvetraItvProxyService> service = Robolectric.buildService(MelvetraItvProxyService.class);
		TvBoxTestSupport.service = service.create().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY) != 0
						&& servers.methods.contains("ClientRegister") && proxyIsAt(servers)
						// its reply handled on the main thread, and the provinces the service stores on its own thread
						&& SharedPreferManager.getBindInfoSp().contains("stbId") && AppData.localServer.id != 0 && AppData.localServer.serverList != null;
			}
		});
		return servers;
	}

	/** Whether the registration's reply has reached the control point (the box's proxy of this test's servers). */
	private static boolean proxyIsAt(ItvServers servers) {
		try {
			java.lang.reflect.Field proxy = com.zalvafen.mihuatv.ctrlpoint.NativeCtrlPoint.class.getDeclaredField("proxyUrl");
			proxy.setAccessible(true);
			String url = (String) proxy.get(null);
			return url != null && url.contains(":" + servers.getPort() + "/");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Ends a test's TV box work: the app's requests still on their way are answered on the main
	 * thread while the servers run, then the servers stop, so no answer reaches a later test.
	 */
	public static void stop(ItvServers servers) {
		final int[] open = new int[1];
		long end = System.currentTimeMillis() + 10000;
		do {
			java.util.concurrent.locks.LockSupport.parkNanos(20000000);
			shadowOf(Looper.getMainLooper()).idle();
			open[0] = 0;
			VolleyRequestManage.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					open[0]++;
					return false;
				}
			});
		} while (open[0] > 0 && System.currentTimeMillis() < end);
		servers.stop();
		if (zone != null) {
			TimeZone.setDefault(zone);
			zone = null;
		}
	}

	private static TimeZone zone;

	/**
	 * Sets the JVM's clock zone so that it is 11:00 there now, mid-way through a two-hour programme: the live lists
	 * keep what is on air by the wall clock, and none is in the day's last minute (a programme never runs past
	 * midnight). stop sets the zone back.
	 */
	public static void elevenOClock() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(new SimpleTimeZone((int) (11 * 3600000L - System.currentTimeMillis() % 86400000L), "elevenOClock"));
	}

	/** The phone on the box's Wi-Fi at this address, as the box fetches a phone's file from it. */
	public static void joinWifi(String ip) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	/** A finger's tap on the middle of the word where the screen shows it. */
	public static void tapWord(Activity screen, String word) {
		View shown = find(screen.getWindow().getDecorView(), word);
		assertTrue(word + " is not shown", shown != null);
		int[] at = new int[2];
		shown.getLocationInWindow(at);
		float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String word) {
		if (view instanceof TextView && view.isShown() && word.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), word);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main thread's work until the condition holds (ten seconds at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}
}
