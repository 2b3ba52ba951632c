package com.smart.router.fragment;

import android.content.Context;

import com.norbenex.smart.util.NorbeNexUtil;

/**
 * The smart-home gateway SDK that is loaded from its downloaded dex: restart loads it again
 * (NorbeNexUtil; nothing happens while it is not downloaded).
 */
public class DexGatewayManager {
	private static DexGatewayManager instance;
	private final Context context;

	private DexGatewayManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DexGatewayManager getInstance(Context context) {
		if (instance == null) {
			instance = new DexGatewayManager(context);
		}
		return instance;
	}

	public void restart() {
		NorbeNexUtil.loadDex(context);
	}
}
