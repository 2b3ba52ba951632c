/*
 * Base class for the response parsers. Each subclass implements parse(String), leaves its outcome
 * in jsonErrCode and returns it, and may use the shared object, array and gson fields as scratch
 * space. parserProgram maps one program JSON object onto a Program: absent numbers mostly become
 * -1, absent strings get optString's empty default, and image paths are prefixed with the base URL
 * read from SharedPreferManager. Because the scratch fields and jsonErrCode belong to the
 * instance, two parses on one instance at the same time would share them.
 */
package com.torsazo.itv.http.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.PicAdapter;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.SharedPreferManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JSONParser {
	public final static int EVENT_ERROR = -1; // 错误
	public final static int EVENT_OK = 0; // 成功
	public final static int EVENT_SESSION_MATCH_FAILED = 400; // 用户未登录

	/**
	 * Subclasses overwrite these during parse, so afterwards they hold pieces of the last response
	 * parsed.
	 */
	protected JSONObject object = null;
	protected JSONArray array = null;

	/**
	 * Starts at -1, so a parser that skips empty input reports failure until a successful parse
	 * sets it to 0. Later empty input leaves the last result in place, because those parsers do
	 * not reset it.
	 */
	public int jsonErrCode = -1;

	// ///////////// GSON json解析器/////////////////
	protected Gson gson = new GsonBuilder().create();

	public JSONParser() {
	}

	/**
	 * The parsers here return 0 on success and -1 on failure, which match EVENT_OK and
	 * EVENT_ERROR.
	 */
	public abstract int parse(String json);

	/**
	 * Never returns null. Any exception is printed, and the Program is returned with the fields
	 * set before the failure.
	 */
	public Program parserProgram(JSONObject obj) {
		Program p = new Program();
		try {
			p.canshift = obj.optInt("canshift", -1);
			p.tvodStatus = obj.optInt("tvodStatus", -1);
			p.detailId = obj.optInt("detailId", -1);
			p.topicId = obj.optInt("topicId", -1);
			p.programTypeId = obj.optInt("programTypeId", -1);
			p.contentTypeId = obj.optString("contentTypeId");
			p.channelId = obj.optInt("channelId", -1);
			p.favId = obj.optInt("favId", -1);
			p.favCount = obj.optInt("favCount", -1);
			p.mixno=obj.optInt("mixno", -1);
			p.playCount = obj.optInt("playCount", -1);
			p.flag = obj.optInt("flag", -1);
			p.timestatus = obj.optInt("timestatus", -1);
			p.isFav = obj.optInt("isFav", -1);
			p.rating = obj.optInt("rating", -1);
			p.programInfoId = obj.optInt("programInfoId", -1);
			p.contentCode = obj.optString("contentCode");
			p.seriContentCode = obj.optString("seriContentCode");
			// optInt without a default gives 0 when the field is missing, unlike the -1 used for
			// the fields around it.
			p.pushType = obj.optInt("pushType");
			p.currentEpisode = obj.optInt("currentEpisode", -1);
			p.videoMatchStatus = obj.optInt("videoMatchStatus", -1);
			p.isAbstractSeries = obj.optInt("isAbstractSeries", -1);
			p.programName = obj.optString("programName");
			p.pointName = obj.optString("pointName");
			p.editorMark = obj.optString("editorMark");
			p.mark = obj.optString("mark");
			p.favCreateTime = obj.optString("favCreateTime");
			p.start = obj.optString("start");
			p.startTime = obj.optString("starttime");
			p.end = obj.optString("end");
			p.endTime = obj.optString("endtime");
			p.timeLength = obj.optString("timeLength");
			p.tvodPath = obj.optString("tvodPath");
			p.tvVideoPath = obj.optString("tvVideoPath");
			p.contentType = obj.optString("contentType");
			p.programType = obj.optString("programType");
			// 预告片播放地址
			p.previewVideoPath = obj.optString("previewVideoPath");
			// 预告播放源
			p.prevuePath = obj.optString("prevuePath");
			p.director = obj.optString("director");
			p.stagers = obj.optString("stagers");
			p.onlineTime = obj.optString("onlineTime");
			p.intro = obj.optString("intro");
			p.introShort = obj.optString("introShort").trim();
			p.horizontalPhoto = obj.optString("horizontalPhoto");
			p.verticalPhoto = obj.optString("verticalPhoto");
			p.verticalBigPhoto = obj.optString("verticalBigPhoto");
			p.channelName = obj.optString("channelName");
			p.platform = obj.optString("platform");
			p.fee = obj.optString("fee");
			p.source = obj.optString("source");
			p.areas = obj.optString("areas");
			p.searchKey = obj.optString("searchKey");
			p.columnCode = obj.optString("columnCode");
			p.columnName = obj.optString("columnName");
			// The JSON key here is "tyVersionId", even though the field has a different name.
			p.tysxChannelLiveId = obj.optString("tyVersionId");
			// 是否是互动应用
			p.isInteraction = obj.optInt("isInteraction", -1);
			p.linkUrl = obj.optString("linkUrl");

			// 热点图
			if (obj.has("pointPhoto")) {
				// Only values longer than ten characters are used, and shorter ones leave
				// pointPhoto unset. Interactive items equal to AppData.WEBVIEW keep the raw value,
				// while the others get the base URL, the value and ".jpg".
				if (obj.getString("pointPhoto").length() > 10) {
					if (p.isInteraction == AppData.WEBVIEW) {
						p.pointPhoto = obj.getString("pointPhoto");
					} else {
						p.pointPhoto = SharedPreferManager
								.getAppDataInfo(C.str.BASE_URL_KEY)
								+ obj.getString("pointPhoto") + ".jpg";
					}
				}
			}
			// 今日推荐
			p.todayRecommendType = obj.optInt("todayRecommendType", -1);
			// The same ten-character rule applies, but the base URL and ".jpg" are always added.
			if (obj.has("recommendPhoto")) {
				if (obj.getString("recommendPhoto").length() > 10) {
					p.recommendPhoto = SharedPreferManager
							.getAppDataInfo(C.str.BASE_URL_KEY)
							+ obj.getString("recommendPhoto") + ".jpg";
				}
			}
			// 取得正方形图
			if (obj.has("squarePhoto")) {
				// The suffix comes from the current PicAdapter's trendingHSquarePhoto instead of a
				// fixed ".jpg".
				if (obj.getString("squarePhoto").length() > 10) {
					p.squarePhoto = SharedPreferManager
							.getAppDataInfo(C.str.BASE_URL_KEY)
							+ obj.getString("squarePhoto")
							+ PicAdapter.current().trendingHSquarePhoto.suffix;
				}
			}
			// Only the base URL is prefixed here, and no suffix is appended.
			if (obj.has("channelLogoUrl")
					&& obj.optString("channelLogoUrl").length() > 10) {
				p.channelLogoUrl = SharedPreferManager
						.getAppDataInfo(C.str.BASE_URL_KEY)
						+ obj.optString("channelLogoUrl");
			}

			// Each sub-program gets only eight fields. Its numbers default to 0, not -1, and its
			// programName comes from "currentEpisodeName". The local array hides the inherited
			// array field, so that field is left unchanged.
			if (obj.has("subPrograms")) {
				ArrayList<Program> subPrograms = new ArrayList<Program>();
				JSONArray array = obj.getJSONArray("subPrograms");
				for (int i = 0; i < array.length(); i++) {
					JSONObject subObj = array.getJSONObject(i);
					Program subProgram = new Program();
					subProgram.detailId = subObj.optInt("detailId");
					subProgram.currentEpisode = subObj.optInt("currentEpisode");
					subProgram.programName = subObj
							.optString("currentEpisodeName");
					subProgram.previewVideoPath = subObj
							.optString("previewVideoPath");
					subProgram.prevuePath = subObj.optString("prevuePath");
					subProgram.timeLength = subObj.optString("timeLength");
					subProgram.tvVideoPath = subObj.optString("tvVideoPath");					
					subProgram.videoMatchStatus=subObj.optInt("videoMatchStatus");
					subPrograms.add(subProgram);
				}
				p.subPrograms = subPrograms;
				return p;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

}
