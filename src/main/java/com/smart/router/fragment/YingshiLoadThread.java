package com.smart.router.fragment;

/**
 * Once the YingShi SDK is up: checks the device list's update time, then fetches the cameras and
 * refreshes the list.
 */
class YingshiLoadThread extends Thread {
	private final EquipmentListFragment fragment;

	YingshiLoadThread(EquipmentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshUpdateTime();
		fragment.loadYingshiCameras();
		fragment.handler.sendEmptyMessage(65540);
	}
}
