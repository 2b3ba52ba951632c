/*
 * Holds the CloudContentAdapter shared across the app in a lazily created singleton. MusicService
 * reads it to update playing state when a track ends.
 */
package com.zalvafen.smart.manager;

import com.zalvafen.smart.adapter.CloudContentAdapter;

public class AdapterManager {

	private static AdapterManager manager;
	private CloudContentAdapter currentAdapter;
	
	public static AdapterManager getInstance() {
		if (manager == null) {
			manager = new AdapterManager();
		}
		return manager;
	}
	public CloudContentAdapter getCurrentAdapter() {
		return currentAdapter;
	}
	public void setCurrentAdapter(CloudContentAdapter currentAdapter) {
		this.currentAdapter = currentAdapter;
	}
	
}
