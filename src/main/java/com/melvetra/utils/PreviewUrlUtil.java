package com.melvetra.utils;

import android.net.Uri;

import com.melvetra.config.AppConfig;

/**
 * Addresses of files on the home gateway's disk: the gateway found on this network (udpPath)
 * serves a file to a GET that names its full path. Callers pass the path URL-encoded.
 */
public class PreviewUrlUtil {

	public static String buildUrl(String encodedPath) {
		return Uri.decode(SharePrefUtils.getString("udpPath", "http://" + AppConfig.gatewayIp + ":10000"))
				+ "?filefullpath=" + encodedPath;
	}

	/** The picture a list row shows for an image or video on the gateway. */
	public static String buildPreviewUrl(String encodedPath) {
		return buildUrl(encodedPath);
	}

	/** The address a renderer plays a gateway file from. */
	public static String getPreviewUrl(String encodedPath) {
		return buildUrl(encodedPath);
	}
}
