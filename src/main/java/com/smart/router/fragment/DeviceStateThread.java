package com.smart.router.fragment;

/** Reads the devices from the local table again and asks each for its state. */
class DeviceStateThread extends Thread {
	private final EquipmentListFragment fragment;

	DeviceStateThread(EquipmentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.reloadDeviceStates();
		fragment.handler.sendEmptyMessage(65538);
	}
}
