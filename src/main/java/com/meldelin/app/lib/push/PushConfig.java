/*
 * Exposes the push binding state that the push receivers in this package store in
 * CommonSharedPreference under the two package-private keys below.
 */
package com.meldelin.app.lib.push;

import com.meldelin.app.lib.common.service.CommonSharedPreference;

public final class PushConfig {
	static final String HAS_PUSH_BIND = "has_push_bind";
	
	static final String PUSH_USERID = "push_userid";
	
	private static PushConfig inst = new PushConfig();
	
	private PushConfig() {}
	
	public String getPushUserid() {
		return CommonSharedPreference.getInstance().getStringValue(PUSH_USERID);
	}
	
	/**
	 * Returns false when no bind result has been stored yet.
	 */
	public boolean isBind() {
		return CommonSharedPreference.getInstance().getBooleanValue(HAS_PUSH_BIND, false);
	}
	
	public static PushConfig getInstance() {
		return inst;
	}
	
}
