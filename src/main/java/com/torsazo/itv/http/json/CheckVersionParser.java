/*
 * Parses the CheckVersion response and writes the update details into UpdateData.current() and the
 * message into AppData.errMsg. Errorcode 0 means an update exists and fills version, description,
 * download URL, date and mustUpdate. Errorcode 1 means no update, and it counts as success only
 * with the exact no-update message.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.torsazo.itv.data.UpdateData;
import com.ctc.melvetra.itv.database.SharedPreferManager;

import org.json.JSONObject;

public class CheckVersionParser extends JSONParser {

	@Override
	public int parse(String json) {
		// For null or empty input nothing is changed, and the previous jsonErrCode is returned.
		if (json != null && !json.equals("")) {
			JSONObject jAData = null;
			try {
				jAData = new JSONObject(json);
				// getString throws when msg is absent, which sends the whole parse to the catch
				// block.
				String msg = jAData.getString("msg");
				int errCode = jAData.getInt("errorcode");
				if (errCode == 0) {
					JSONObject content = jAData.getJSONObject("content");
					if (content.has("updateVersionNum")) {
						UpdateData.current().versionCodeServer = content.getString("updateVersionNum");
					}
					if (content.has("updateDescription")) {
						UpdateData.current().updateDetail = content.getString("updateDescription");
					}
					if (content.has("fileName")) {
						// Absolute URLs are kept as is; a relative name like "/apk/app.apk"
						// becomes the stored base URL followed by "/apk/app.apk".
						if (content.getString("fileName").startsWith("http")) {
							UpdateData.current().appDownURL = content.getString("fileName");
						} else {
							UpdateData.current().appDownURL = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY)
									+ content.getString("fileName");
						}

					}
					if (content.has("createTime")) {
						UpdateData.current().uploadDate = content.getString("createTime");
					}
					// mustUpdate is required. If it is missing, getInt throws after the earlier
					// fields were already written, and the result is -1.
					UpdateData.current().mustUpdate = content.getInt("mustUpdate");
					UpdateData.current().isNeedUpdateApp = true;
					AppData.errMsg = "";
					jsonErrCode = 0;
				} else if (errCode == 1) {// 无需更新
					UpdateData.current().isNeedUpdateApp = false;
					// Only this exact server text ("no update available") turns errorcode 1 into
					// success; any other message is surfaced as an error.
					if (msg.equals("无可用更新")) {
						jsonErrCode = 0;
						AppData.errMsg = "";
					} else {
						jsonErrCode = -1;
						AppData.errMsg = msg;
					}
				} else {
					UpdateData.current().isNeedUpdateApp = false;
					AppData.errMsg = msg;
					jsonErrCode = -1;
				}
			} catch (Exception e) {
				jsonErrCode = -1;
				// Any parse failure shows the fixed message "network busy, please retry later".
				AppData.errMsg = "网络繁忙，请稍后重试";
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}
}
