/*
 * Parses a program detail reply, turning its content object into a Program through the inherited
 * parserProgram and returning 0, or -1 when errorcode is not 0, content is absent or parsing
 * throws.
 */
package com.torsazo.itv.http.json;

import com.torsazo.itv.data.Program;
import com.torsazo.itv.widget.StringUtils;

import org.json.JSONObject;

public class ProgramDetailParser extends JSONParser {
	public Program program;
	@Override
	public int parse(String response) {
		if(StringUtils.isNotEmpty(response)){
			try {
				object = new JSONObject(response);
				jsonErrCode = 0;
				JSONObject content = object.optJSONObject("content");
				// optInt without a default gives 0 for a missing errorcode, so a reply without it
				// is accepted if content is present.
				if(jsonErrCode == object.optInt("errorcode") && content!=null){
					program = parserProgram(content);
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
