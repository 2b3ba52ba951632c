package com.smart.router.fragment;

import android.view.View;

/** The list's add button: asks BroadLinkService to add the devices it finds, which then refreshes the list. */
class RefreshClickListener implements View.OnClickListener {
	private final EquipmentListFragment fragment;

	RefreshClickListener(EquipmentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.sendAddDeviceBroadcast();
	}
}
