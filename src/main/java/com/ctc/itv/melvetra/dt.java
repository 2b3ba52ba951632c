package com.ctc.itv.melvetra;

/** The string resources of the TV box screens (com.ctc.melvetra.itv), by their R.string names. */
public final class dt {

	public static final int tv_local_settings_tip = R.string.tv_local_settings_tip;
	public static final int tv_ok = R.string.tv_ok;
	public static final int tv_update_local_failed = R.string.tv_update_local_failed;
	public static final int tv_update_local_success = R.string.tv_update_local_success;

	private dt() {
	}
}
