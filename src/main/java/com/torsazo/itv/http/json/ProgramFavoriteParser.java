/*
 * Parses the user's favourites reply into the shared AppData.currentFavPrograms, stores the
 * server's totalCount and returns 0 on success or -1 otherwise.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.StringUtils;

import org.json.JSONObject;

public class ProgramFavoriteParser extends JSONParser {
	public int totalCount = -1;
	@Override
	public int parse(String response) {
		if(StringUtils.isNotEmpty(response)){
			try {
				jsonErrCode = 0;
				object = new JSONObject(response);
				if(jsonErrCode == object.optInt("errorcode",-1)){
					totalCount = object.optInt("totalCount");
					array = object.getJSONArray("content");
					JSONObject jp,jpf;
					Program program;
					// The shared list is cleared only after the errorcode check passes, so a
					// failure reply leaves the previous favourites in place, while an exception
					// mid-loop leaves a partly filled list.
					AppData.currentFavPrograms.clear();
					for (int i = 0; i < array.length(); i++) {
						jp = array.getJSONObject(i).optJSONObject("programVo");
						jpf = array.getJSONObject(i).optJSONObject("programFavour");
						program = parserProgram(jp);
						// Each entry must carry a programFavour object; if absent, jpf is null,
						// this call throws and the parse returns -1.
						program.favId = jpf.optInt("favId");
						program.favCreateTime = jpf.optString("favCreateTime");
						program.mark = jpf.optString("remark");
						AppData.currentFavPrograms.add(program);
					}
				}else{
					jsonErrCode = -1;
				}
			} catch (Exception e) {
				jsonErrCode = -1;
				e.printStackTrace();
			}
		}
		return jsonErrCode;
	}

}
