package com.melvetra.base.camera.dahua.listener;

/**
 * 大华对讲的事件，由 ProxyLCOpenSDK_TalkerListener 从SDK转来
 */
public interface TalkerListener {
	void onTalkResult(String result, int error);

	void onTalkPlayReady();
}
