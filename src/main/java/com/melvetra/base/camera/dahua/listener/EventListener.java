package com.melvetra.base.camera.dahua.listener;

/**
 * 大华播放窗口的事件，由 ProxyLCOpenSDK_EventListener 从SDK转来
 */
public interface EventListener {
	void onPlayerResult(int cmd, String msg, int error);
}
