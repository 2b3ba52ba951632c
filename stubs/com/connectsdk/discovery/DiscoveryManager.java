// Stand-in for Connect SDK's DiscoveryManager: keeps the renderers found and tells its listeners; no SSDP search runs here.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryManager {
	private static DiscoveryManager sInstance;
	private final Context mContext;
	private final List<DiscoveryManagerListener> mListeners = new ArrayList<DiscoveryManagerListener>();
	private final Map<String, ConnectableDevice> mDevices = new LinkedHashMap<String, ConnectableDevice>();
	private boolean mStarted;

	private DiscoveryManager(Context context) {
		mContext = context;
	}

	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new DiscoveryManager(context.getApplicationContext());
		}
	}

	public static synchronized DiscoveryManager getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("DiscoveryManager.init has not been called");
		}
		return sInstance;
	}

	public Context getContext() {
		return mContext;
	}

	public void addListener(DiscoveryManagerListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(DiscoveryManagerListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		mStarted = true;
	}

	public void stop() {
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void onDestroy() {
		mListeners.clear();
		mDevices.clear();
		synchronized (DiscoveryManager.class) {
			sInstance = null;
		}
	}

	public Map<String, ConnectableDevice> getAllDevices() {
		return mDevices;
	}

	/** A renderer answered the search: it is kept and the listeners are told. */
	public void onDeviceFound(ConnectableDevice device) {
		boolean known = mDevices.containsKey(device.getIpAddress());
		mDevices.put(device.getIpAddress(), device);
		for (DiscoveryManagerListener listener : new ArrayList<DiscoveryManagerListener>(mListeners)) {
			if (!known) {
				listener.onDeviceAdded(this, device);
			}
			listener.onDeviceUpdated(this, device);
		}
	}

	/** A renderer left the network. */
	public void onDeviceLost(ConnectableDevice device) {
		if (mDevices.remove(device.getIpAddress()) != null) {
			for (DiscoveryManagerListener listener : new ArrayList<DiscoveryManagerListener>(mListeners)) {
				listener.onDeviceRemoved(this, device);
			}
		}
	}
}
