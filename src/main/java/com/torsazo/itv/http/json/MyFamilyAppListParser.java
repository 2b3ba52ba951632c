/*
 * Decrypts the reply with DESUtils.decryptDES, parses the resulting JSON and turns each entry of
 * its content array into a MyFamilyAppInfo collected in mMyFamilyApps. Each entry is also marked
 * with whether DldmgrUtils reports it as installed. The return value is 0 on success and -1 when
 * errorCode is not 0 or a field is missing. When decryption throws or yields an empty string,
 * nothing is parsed and jsonErrCode keeps its previous value.
 */
package com.torsazo.itv.http.json;

import com.ctc.melvetra.itv.http.json.JSONParser;

import com.torsazo.itv.data.MyFamilyAppInfo;
import com.torsazo.itv.download.DldmgrUtils;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.DESUtils;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFamilyAppListParser extends JSONParser {
	public int totalCount = -1;
	public ArrayList<MyFamilyAppInfo> mMyFamilyApps;
	@Override
	public int parse(String response) {


		String sDES = null;
		try {
			// A decryption failure is only printed, leaving sDES null so the parsing block is
			// skipped.
			sDES = DESUtils.decryptDES(response);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AppLog.debug("MyFamilyAppListParser", "sDES:"+sDES);
		if(StringUtils.isNotEmpty(sDES)){
		try {
			// The list is replaced before parsing, so a failed parse can leave it holding only the
			// entries read before the error.
			mMyFamilyApps = new ArrayList<MyFamilyAppInfo>();
			jsonErrCode = 0;

			object = new JSONObject(sDES);
			AppLog.debug("MyFamilyAppListParser", "errorcode:"+object.optInt("errorCode", -1) + "jsonErrCode:"+jsonErrCode+"equal?"+(jsonErrCode == object.optInt("errorCode", -1)));
			// jsonErrCode was just set to 0, so this tests that errorCode, spelled with a capital
			// C in this reply, equals 0; a missing key gives -1 and fails.
			if (jsonErrCode == object.optInt("errorCode", -1)) {
				JSONArray arrayContent = object.getJSONArray("content");
				AppLog.debug("MyFamilyAppListParser", "appinfo:"+arrayContent.length());
				for (int i = 0; i < arrayContent.length(); i++) {
					JSONObject appObject = arrayContent.getJSONObject(i);
					MyFamilyAppInfo appInfo = new MyFamilyAppInfo();
					// Every field is read with a get method, so one entry lacking any of these
					// keys throws and the whole parse returns -1.
					appInfo.mAppID=appObject.getInt("appId");
					appInfo.mAppName=appObject.getString("appName");
					appInfo.mCategoryID=appObject.getInt("categoryId");
					appInfo.mCategory=appObject.getString("category");
					appInfo.mDownloadUrl=appObject.getString("path");
					appInfo.mAppSize=appObject.getLong("size");
					appInfo.mPackageName=appObject.getString("packageName");
					appInfo.mMainActivity=appObject.getString("mainActivity");
					appInfo.mVersionName=appObject.getString("versionName");
					appInfo.mVersionCode=appObject.getString("versionCode");
					appInfo.mAppIconUrl=appObject.getString("icon");
					appInfo.mPreviewMapList=appObject.getString("previewMap");
					appInfo.mAppDesc=appObject.getString("desc");
					appInfo.mAppShortDesc=appObject.getString("shortDesc");
					appInfo.mDownloadCount=appObject.getString("downloadCount");
					// Installed state is checked at parse time from the package name, app name and
					// version code.
					appInfo.isInstalled=DldmgrUtils.isInstalled(appInfo.mPackageName, appInfo.mAppName, appInfo.mVersionCode);
					AppLog.debug("MyFamilyAppListParser", "appinfo:"+appInfo.mAppName+"maplist:"+appInfo.mPreviewMapList+"installed:"+appInfo.isInstalled);
					mMyFamilyApps.add(appInfo);
				}
			} else {
				jsonErrCode = -1;
			}
		} catch (JSONException e) {
			jsonErrCode = -1;
			e.printStackTrace();
		}
	}
		return jsonErrCode;
	}
}
