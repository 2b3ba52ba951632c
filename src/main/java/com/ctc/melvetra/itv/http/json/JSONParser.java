/*
 * Base of the reply parsers: each subclass implements parse to turn a reply string into
 * jsonErrCode plus its own result fields, using the shared object and array fields as scratch.
 * parserProgram maps one program JSON object onto a Program. It fills absent numbers with
 * defaults, prefixes longer image paths with the base URL stored in SharedPreferManager, and
 * builds episode entries from subPrograms. Callers read jsonErrCode and the subclass fields after
 * parse returns.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSONObject 解析基类
 */
public abstract class JSONParser {
    /** 有错误 */
    public static final int EVENT_ERROR = -1;
    /** 解析成功 */
    public static final int EVENT_OK = 0;

    /** 会话验证失败 */
    public static final int EVENT_SESSION_MATCH_FAILED = 400;

    /**
     * These hold the most recently parsed reply; each parse call overwrites them, so reading them
     * after a later parse sees the newer reply.
     */
    protected JSONObject object = null;
    protected JSONArray array = null;
    /** 编码 */
    public int jsonErrCode = EVENT_ERROR;

    protected Gson gson;

    public JSONParser() {
        gson = new GsonBuilder().create();
    }

    /**
     * Returns the same value it leaves in jsonErrCode; the subclasses here return EVENT_OK or
     * EVENT_ERROR.
     */
    public abstract int parse(String json);

    /**
     * Any exception, including one from a null obj, is caught and logged, and the Program is
     * returned with only the fields set before the exception.
     */
    public Program parserProgram(JSONObject obj) {
        Program p = new Program();
        try {
            // Most absent numbers become -1; the exceptions are timestatus, which defaults to 1,
            // and pushType and sub_flag, which default to 0. Absent strings come back as "" from
            // optString.
            p.canshift = obj.optInt("canshift", -1);
            p.tvodStatus = obj.optInt("tvodStatus", -1);
            p.detailId = obj.optInt("detailId", -1);
            p.topicId = obj.optInt("topicId", -1);
            p.programTypeId = obj.optInt("programTypeId", -1);
            p.contentTypeId = obj.optString("contentTypeId");
            p.channelId = obj.optInt("channelId", -1);
            p.favId = obj.optInt("favId", -1);
            p.favCount = obj.optInt("favCount", -1);
            p.mixno = obj.optInt("mixno", -1);
            p.playCount = obj.optInt("playCount", -1);
            p.flag = obj.optInt("flag", -1);
            p.timestatus = obj.optInt("timestatus", 1);
            p.isFav = obj.optInt("isFav", -1);
            p.rating = obj.optInt("rating", -1);
            p.programInfoId = obj.optInt("programInfoId", -1);
            p.contentCode = obj.optString("contentCode");
            p.seriContentCode = obj.optString("seriContentCode");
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
            p.previewVideoPath = obj.optString("previewVideoPath");
            p.prevuePath = obj.optString("prevuePath");
            p.director = obj.optString("director");
            p.stagers = obj.optString("stagers");
            p.onlineTime = obj.optString("onlineTime");
            p.intro = obj.optString("intro");
            p.introShort = obj.optString("introShort");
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
            // The reply key tyVersionId fills tysxChannelLiveId.
            p.tysxChannelLiveId = obj.optString("tyVersionId");
            // isInteraction must be read before pointPhoto, because the pointPhoto branch below
            // compares it with AppData.WEBVIEW.
            p.isInteraction = obj.optInt("isInteraction", -1);
            p.linkUrl = obj.optString("linkUrl");
            p.sub_flag = obj.optInt("sub_flag", 0);
            // Paths of 10 characters or fewer are ignored, and the field keeps its default. A
            // longer path gets the stored base URL prefixed, so an 11-character "img/a/b.jpg"
            // becomes base URL + "img/a/b.jpg". The exception is pointPhoto when isInteraction
            // equals AppData.WEBVIEW, which is kept as given.
            if (obj.has("pointPhoto")) {
                if (obj.getString("pointPhoto").length() > 10) {
                    if (p.isInteraction == AppData.WEBVIEW) {
                        p.pointPhoto = obj.getString("pointPhoto");
                    } else {
                        p.pointPhoto = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + obj.getString("pointPhoto");
                    }
                }

            }
            p.todayRecommendType = obj.optInt("todayRecommendType", -1);
            // recommendPhoto follows the same rule: more than 10 characters, then the base URL is
            // prefixed.
            if (obj.has("recommendPhoto")) {
                if (obj.getString("recommendPhoto").length() > 10) {
                    p.recommendPhoto = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + obj.getString("recommendPhoto");
                }

            }

            // squarePhoto follows the same length rule and base URL prefix.
            if (obj.has("squarePhoto")) {
                if (obj.getString("squarePhoto").length() > 10) {
                    p.squarePhoto = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + obj.getString("squarePhoto");
                }

            }
            // channelLogoUrl follows the same length rule and base URL prefix.
            if (obj.has("channelLogoUrl")) {
                if (obj.optString("channelLogoUrl").length() > 10) {
                    p.channelLogoUrl = SharedPreferManager.getAppDataInfo(C.str.BASE_URL_KEY) + obj.optString("channelLogoUrl");
                }

            }
            // Each subPrograms entry becomes a minimal Program. optInt without a default gives 0
            // for absent numbers, and the episode title comes from currentEpisodeName. A malformed
            // entry throws out of the loop, which leaves p.subPrograms unset.
            if (obj.has("subPrograms")) {
                ArrayList<Program> list = new ArrayList<Program>();
                JSONArray arra = obj.getJSONArray("subPrograms");
                for (int i = 0; i < arra.length(); i++) {
                    JSONObject children = arra.getJSONObject(i);
                    Program cp = new Program();
                    cp.detailId = children.optInt("detailId");
                    cp.currentEpisode = children.optInt("currentEpisode");
                    cp.programName = children.optString("currentEpisodeName");
                    cp.previewVideoPath = children.optString("previewVideoPath");
                    cp.prevuePath = children.optString("prevuePath");
                    cp.timeLength = children.optString("timeLength");
                    cp.tvVideoPath = children.optString("tvVideoPath");
                    cp.videoMatchStatus = children.optInt("videoMatchStatus");
                    list.add(cp);
                }
                p.subPrograms = list;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

}
