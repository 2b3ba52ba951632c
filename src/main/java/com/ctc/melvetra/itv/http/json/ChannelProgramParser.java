/*
 * Parses a channel programme schedule reply: on errorcode 0, each content element's LiveProgram
 * object is copied field by field into a new Program in datas. A missing errorcode counts as
 * failure. JSONException and NumberFormatException both give -1 and leave in datas the programmes
 * read before the failure.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelProgramParser extends JSONParser {
    public ArrayList<Program> datas;

    @Override
    public int parse(String dataStr) {
        // Null or empty input returns jsonErrCode unchanged without touching datas.
        if (StringUtils.isNotEmpty(dataStr)) {
            try {
                object = new JSONObject(dataStr);
                int confirmed = 0;
                jsonErrCode = confirmed;
                if (confirmed == object.optInt("errorcode", -1)) {
                    JSONArray contents = object.getJSONArray("content");
                    // datas is replaced only after the errorcode check succeeds.
                    datas = new ArrayList<Program>();
                    for (int i = 0; i < contents.length(); i++) {
                        Program pg = new Program();
                        // Each element must wrap its fields in a LiveProgram object; getJSONObject
                        // throws when it is absent.
                        JSONObject jo = contents.getJSONObject(i).getJSONObject("LiveProgram");

                        pg.canshift = jo.optInt("canshift", -1);
                        // detailId arrives as a string; optString gives "" when it is absent,
                        // which parseInt rejects with NumberFormatException, failing the whole
                        // parse.
                        pg.detailId = Integer.parseInt(jo.optString("detailId"));
                        pg.programName = jo.optString("programName");
                        pg.channelName = jo.optString("channelName");
                        pg.start = jo.optString("start");
                        pg.end = jo.optString("end");
                        pg.endTime = jo.optString("endtime");
                        // timestatus is required: getInt throws when it is missing, unlike the
                        // optional fields around it.
                        pg.timestatus = jo.getInt("timestatus");
                        // flag is always 0 for entries from this reply.
                        pg.flag = 0;
                        pg.startTime = jo.optString("starttime");
                        pg.tvodPath = jo.optString("tvodPath");
                        pg.tvodStatus = jo.optInt("tvodStatus");
                        pg.tvVideoPath = jo.optString("tvVideoPath");
                        pg.prevuePath = jo.optString("prevuePath");

                        // The tyVersionId key feeds tysxChannelLiveId.
                        pg.tysxChannelLiveId = jo.optString("tyVersionId");
                        pg.timeLength = jo.optString("timeLength");
                        datas.add(pg);
                    }
                } else {
                    jsonErrCode = -1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                jsonErrCode = -1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                jsonErrCode = -1;
            }
        }

        return jsonErrCode;
    }
}
