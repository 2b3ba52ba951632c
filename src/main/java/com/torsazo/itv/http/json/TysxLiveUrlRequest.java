package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.utils.StringUtils;

/**
 * The live TV service's play addresses of a channel (GET): the channel's live id and the token of
 * the service's sign-in; empty while there is no sign-in.
 */
public class TysxLiveUrlRequest {

	private final String programId;

	public TysxLiveUrlRequest(String programId) {
		this.programId = programId;
	}

	public String make() {
		if (AppData.tysxAuthInfo == null || StringUtils.isEmpty(AppData.tysxAuthInfo.token) || StringUtils.isEmpty(programId)) {
			return "";
		}
		return AppData.TYSX_URL + "/live/playUrl?contentId=" + programId + "&token=" + AppData.tysxAuthInfo.token;
	}
}
