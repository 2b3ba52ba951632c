package com.torsazo.itv.data;

/** What the version check found: the server's version, whether and how to update, and from where. */
public class UpdateData {

	private static UpdateData current;

	public String versionCodeServer;
	public String updateDetail;
	public String appDownURL;
	public String uploadDate;
	public int mustUpdate;
	public boolean isNeedUpdateApp;

	public static synchronized UpdateData current() {
		if (current == null) {
			current = new UpdateData();
		}
		return current;
	}
}
