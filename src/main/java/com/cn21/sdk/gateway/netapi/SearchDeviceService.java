/*
 * Looks for the gateway device over UDP. It reads the Wi-Fi DHCP gateway address and picks a local
 * receive port. A receive thread then waits for one reply while a send thread sends the caller's
 * message to that address across a range of ports. The first reply from the gateway's address is
 * parsed from JSON into DeviceInfo, and a 20-second CountDownTimer reports null if none arrives.
 * Results and errors reach the CallBack through a Handler created in searchDevice, so the calling
 * thread must have a Looper. stopSearch, or a new search, ends both threads and the timer.
 */
package com.cn21.sdk.gateway.netapi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@NBSInstrumented
public class SearchDeviceService {
	private final String TAG = SearchDeviceService.class.getSimpleName();
	private Context mContext;
	private CallBack<DeviceInfo> mCallBack;
	/**
	 * With 3 sends 300 ms apart per port and a 500 ms pause between ports, the sender's six ports
	 * 6001–6006 take about 5400 + 2500 = 7900 ms, well inside the 20000 ms search window.
	 */
	private final long SEARCH_DURATION = 20000;
	private final long TIME_INTERVAL = 1000;
	private final int DEFAUT_BROCAST_PORT = 6001;
	private final int SEND_INTERVAL_TIME = 300;
	private final int MAX_SEND_COUNT = 3;
	private int mCurrentSendPort;
	private String mGatewayIp;
	private int mCurrentReceiverPort;
	private DatagramSocket mReceiveDatagramSocket;
	private TimeCount mTimeCount;
	private Handler mHandler;
	private String mSendMsg;

	private SendWorker mSendWorker;
	private ReceiveWorker mReceiveWorker;
	/**
	 * Guards the interrupt check, the creation of mReceiveDatagramSocket and its closing, so a
	 * stop cannot slip in between the receiver's check and the socket's creation.
	 */
	private final Object mReceiveLock = new Object();

	private static SearchDeviceService instance = null;

	private SearchDeviceService() {

	}

	public static synchronized SearchDeviceService getInstance() {
		if (instance == null) {
			instance = new SearchDeviceService();
		}
		return instance;
	}

	public void searchDevice(Context context, String sendMsg,
			CallBack<DeviceInfo> callBack) throws IOException {
		// Only the first context is kept; later searches keep using it even if they pass a
		// different one.
		if (context == null) {
			throw new IllegalArgumentException("context must not null");
		} else if (mContext == null) {
			mContext = context;
		}
		mHandler = new Handler();
		mSendMsg = sendMsg;
		mCallBack = callBack;
		if (mCallBack != null) {
			mCallBack.onPreExecute();
		}
		mCurrentSendPort = DEFAUT_BROCAST_PORT;
		mCurrentReceiverPort = DEFAUT_BROCAST_PORT;
		chooseUsablePort();
		/**
		 * 获取网关的ip
		 */
		getGateWayIp();
		// A search still running ends first (its timer too), and the new timer is set before the
		// workers start, so they never find it null or an old one.
		stopSearch();
		/**
		 * 查找设备的超时计时
		 */
		mTimeCount = new TimeCount(SEARCH_DURATION, TIME_INTERVAL);
		mTimeCount.start();
		/**
		 * 开启监听收包
		 */
		startReceiveWorker();
		/**
		 * 开启发包
		 */
		startSendWorker();
	}

	/**
	 * The timer is cancelled too, so no late onPostExecute(null) arrives after a stop.
	 */
	public void stopSearch() {
		Log.d(TAG, "stopSearch()");
		stopSendWorker();
		stopReceiveWorker();
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
	}

	/**
	 * Always ends with a fresh SendWorker, because stopSendWorker nulls the field first and a
	 * Thread can be started only once.
	 */
	private synchronized void startSendWorker() {
		stopSendWorker();
		if (mSendWorker == null) {
			Log.d(TAG, "new SendWorker");
			mSendWorker = new SendWorker("udp_send_thread");
		}
		mSendWorker.start();
	}

	private synchronized void stopSendWorker() {
		if (mSendWorker != null) {
			Log.d(TAG, "stopSendWorker()");
			mSendWorker.stopSelft();
		}
		mSendWorker = null;
	}

	private synchronized void startReceiveWorker() {
		stopReceiveWorker();
		if (mReceiveWorker == null) {
			Log.d(TAG, "new ReceiveWorker");
			mReceiveWorker = new ReceiveWorker("udp_receive_thread");
		}
		mReceiveWorker.start();
	}

	/**
	 * Closing the socket makes a blocked receive() throw. The field is nulled at the same moment,
	 * so the receiver's catch block sees null and skips onError, and a deliberate stop is not
	 * reported as a failure. The join happens outside the lock because the receiver takes that
	 * lock itself.
	 */
	private void stopReceiveWorker() {
		synchronized (mReceiveLock) {
			if (mReceiveWorker != null) {
				mReceiveWorker.interrupt();
			}
			if (mReceiveDatagramSocket != null) {
				mReceiveDatagramSocket.close();
				mReceiveDatagramSocket = null;
			}
		}
		if (mReceiveWorker != null) {
			Log.d(TAG, "stopReceiveWorker()");
			try {
				mReceiveWorker.interrupt();
				mReceiveWorker.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mReceiveWorker = null;
	}

	/**
	 * Opens a new socket for each packet and closes it in finally even if sending fails;
	 * getBytes() uses the platform default charset.
	 */
	private void sendUDPMsg(String msg, int port)
			throws IllegalArgumentException, IOException {
		DatagramSocket ds = null;
		try {
			ds = new DatagramSocket();
			InetAddress inet = InetAddress.getByName(mGatewayIp);
			int msg_length = msg.getBytes().length;
			byte[] message = msg.getBytes();
			DatagramPacket p = new DatagramPacket(message, msg_length, inet,
					port);
			ds.send(p);
			Log.d(TAG, "send->msg:" + msg + "  端口号：" + port);
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
	}

	private void waitForUDPMsg() {
		try {
			Log.d(TAG, "接收端口号: " + mCurrentReceiverPort);
			synchronized (mReceiveLock) {
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				mReceiveDatagramSocket = new DatagramSocket(null);
			}
			mReceiveDatagramSocket.setReuseAddress(true);
			mReceiveDatagramSocket.bind(new InetSocketAddress(
					mCurrentReceiverPort));
			byte[] message = new byte[1024];
			DatagramPacket p = new DatagramPacket(message, message.length);
			mReceiveDatagramSocket.receive(p);
			String strIp = p.getAddress().getHostAddress();
			String strMsg = new String(p.getData(), 0, p.getLength());
			Log.d(TAG, "receive->msg:" + strMsg + " ip:" + strIp);
			// Only a packet from the gateway's own address counts. Any other packet lets the
			// method return with no result, and then only the timer reports, with null.
			if (strIp != null && strIp.equals(mGatewayIp)) {
				DeviceInfo data = dataParser(strMsg);
				handleResult(data);
				stopSendWorker();
				stopReceiveWorker();
				mTimeCount.cancel();
			} 
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "waitForUDPMsg exception");
			if (mReceiveDatagramSocket != null) {
				handleException(e);
			}
			if (mTimeCount != null) {
				mTimeCount.cancel();
			}
		}
	}

	/**
	 * Tries to bind ports 6001 to 6005 in turn and keeps the first that succeeds, closing the
	 * probe socket at once so the receiver can bind it later; if none binds, the port stays 6001.
	 */
	private void chooseUsablePort() {
		mCurrentReceiverPort = DEFAUT_BROCAST_PORT;
		for (int i = DEFAUT_BROCAST_PORT; i < (DEFAUT_BROCAST_PORT + 5); i++) {
			DatagramSocket ds = null;
			try {
				ds = new DatagramSocket(i);
				mCurrentReceiverPort = i;
				return;
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "chooseUseablePort exception");
			} finally {
				Log.d(TAG, "chooseUseablePort finally");
				if (ds != null) {
					ds.close();
				}
			}
		}
	}

	private void getGateWayIp() {
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		mGatewayIp = Formatter.formatIpAddress(dhcpInfo.gateway);
		Log.d(TAG, "网关IP:" + mGatewayIp);
	}

	class SendWorker extends Thread {
		private int sendCount = 0;
		private boolean stop = false;

		public SendWorker(String name) {
			super(name);
			sendCount = 0;
		}

		@Override
		public void run() {
			while (!stop) {
				try {
					// Trace: ports 6001 through 6006 each get 3 sends; after the sixth,
					// mCurrentSendPort < 6006 fails and the worker stops itself.
					if (sendCount < MAX_SEND_COUNT) {
						sendUDPMsg(mSendMsg, mCurrentSendPort);
						Log.d(TAG, "mSendCount: " + sendCount);
						sendCount++;
						sleep(SEND_INTERVAL_TIME);
					} else if (mCurrentSendPort < (DEFAUT_BROCAST_PORT + 5)) {
						mCurrentSendPort++;
						sendCount = 0;
						sleep(SEND_INTERVAL_TIME + 200);
					} else {
						stopSendWorker();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG, "SendWorker exception");
					handleException(e);
					stopSendWorker();
					stopReceiveWorker();
					if (mTimeCount != null) {
						mTimeCount.cancel();
					}
				}
			}
		}

		public void stopSelft() {
			stop = true;
			Log.d(TAG, "stop send thread");
		}
	}

	class ReceiveWorker extends Thread {

		public ReceiveWorker(String name) {
			super(name);
		}

		@Override
		public void run() {
			waitForUDPMsg();
		}

		public void stopSelft() {
			Log.d(TAG, "stop receive thread");
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			Log.d(TAG, "计时完毕");
			handleResult(null);
			stopReceiveWorker();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	private void handleResult(final DeviceInfo deviceInfo) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallBack != null) {
					mCallBack.onPostExecute(deviceInfo);
				}

			}
		});
	}

	private void handleException(final Exception exception) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallBack != null) {
					mCallBack.onError(exception);
				}
			}
		});
	}

	private DeviceInfo dataParser(String msg) {
		DeviceInfo data = null;
		if (!TextUtils.isEmpty(msg)) {
			try {
				Gson gson = new Gson();
				data = NBSGsonInstrumentation.fromJson(gson, msg, DeviceInfo.class);
				if (data != null) {
					data.serverHost = "http://" + mGatewayIp + ":"
							+ data.httpPort;
					Log.d(TAG, "PLUGIN_SERVER_HOST:" + data.serverHost);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
