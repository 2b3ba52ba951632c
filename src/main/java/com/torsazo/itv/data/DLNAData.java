/*
 * Lazily creates one shared instance through current(), with no locking around its creation.
 */
package com.torsazo.itv.data;

public class DLNAData {
	private static DLNAData current;
	public int DLNA_post_type;

	public static DLNAData current() {
		if (current == null) {
			current = new DLNAData();
		}
		return current;
	}

	int type = -1;
	// 标示协议返回码
	public int PlayResultCode = 0;

}
