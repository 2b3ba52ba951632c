package com.smart.router.fragment;

/** Fetches the YingShi cameras again and refreshes the list. */
class YingshiCameraThread extends Thread {
	private final EquipmentListFragment fragment;

	YingshiCameraThread(EquipmentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadYingshiCameras();
		fragment.handler.sendEmptyMessage(65540);
	}
}
