package com.smart.router.fragment;

/**
 * How a gateway grid app opens (AppItem.getOnclick, its stored type): 1 launches its installed
 * package, 0 (the built-in tiles and web apps) opens its page in GwWebViewActivity.
 */
public final class AppsConstants {
	public static final int NATIVE = 1;
	public static final int WEB = 0;

	private AppsConstants() {
	}
}
