/*
 * Parses a sub-program list reply into one Program per entry of subPrograms, with its episode,
 * paths, length and match status, and stores the total in count. errorcode is read with getInt
 * here, so a reply without that key throws and returns -1.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.Program;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubProgramListParser  extends JSONParser{

	public ArrayList<Program> subPrograms;
	public int count;

	@Override
    public int parse(String response) {
		try {
			object = new JSONObject(response);
			jsonErrCode = object.getInt("errorcode");
			if (jsonErrCode == 0) {
				// A success reply without subPrograms sets count to 0 and leaves subPrograms
				// untouched, possibly holding an earlier result.
				if(object.has("subPrograms")){
					subPrograms = new ArrayList<Program>();
					JSONArray subArray = object.getJSONArray("subPrograms");
					JSONObject jp;
					for(int i=0; i<subArray.length(); i++){
						jp = subArray.getJSONObject(i);
						Program p = new Program();
						p.detailId = jp.optInt("detailId");
						p.currentEpisode = jp.optInt("currentEpisode");
						// The episode's own name is stored in programName.
						p.programName = jp.optString("currentEpisodeName");
						p.previewVideoPath  = jp.optString("previewVideoPath");
						p.prevuePath = jp.optString("prevuePath");
						p.timeLength = jp.optString("timeLength");
						p.tvVideoPath = jp.optString("tvVideoPath");
						p.videoMatchStatus = jp.optInt("videoMatchStatus");
						subPrograms.add(p);
					}
					// count falls back to 0 when totalCount is absent.
					count = object.optInt("totalCount",0);
				}else{
					count = 0;
				}
			}else{
				jsonErrCode = -1;
			}
		} catch (JSONException e) {
			jsonErrCode = -1;
			e.printStackTrace();
		}
		return jsonErrCode;
	}

}
