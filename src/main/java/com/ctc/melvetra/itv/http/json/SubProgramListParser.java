/*
 * Parses an episode list response. Each subPrograms entry is copied field by field into a new
 * Program, with currentEpisodeName becoming programName, and count is read from totalCount. A
 * missing errorcode makes getInt throw, so parse returns -1, the same as for any nonzero
 * errorcode.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubProgramListParser extends JSONParser {
	public ArrayList<Program> subPrograms;
	public int count;

	public SubProgramListParser() {
	}

	@Override
	public int parse(String json) {
		try {
			object = new JSONObject(json);
			jsonErrCode = object.getInt("errorcode");
			Program program;
			if (jsonErrCode == 0) {

				if (object.has("subPrograms")) {
					subPrograms = new ArrayList<Program>();
					JSONArray array = object.getJSONArray("subPrograms");
					JSONObject jsonObj = null;
					for (int index = 0; index < array.length(); index++) {
						jsonObj = array.getJSONObject(index);
						program = new Program();
						program.detailId=jsonObj.optInt("detailId");
						program.currentEpisode = jsonObj.optInt("currentEpisode");
						program.programName = jsonObj.optString("currentEpisodeName");
						program.previewVideoPath = jsonObj.optString("previewVideoPath");
						program.prevuePath = jsonObj.optString("prevuePath");
						program.timeLength = jsonObj.optString("timeLength");
						program.tvVideoPath = jsonObj.optString("tvVideoPath");
						program.videoMatchStatus = jsonObj.optInt("videoMatchStatus");
						subPrograms.add(program);
					}
					// Read from totalCount rather than counted from the list, so it need not match
					// subPrograms.size(); an absent totalCount gives 0.
					count=object.optInt("totalCount", 0);
				} else {
					// With no subPrograms key the call still succeeds, with count 0.
					count=0;
				}
			} else {
				jsonErrCode=-1;
			}
		} catch (JSONException e) {
			jsonErrCode=-1;
			e.printStackTrace();
		}
		return jsonErrCode;
	}
}
