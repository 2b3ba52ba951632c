package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.widget.Lunar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for every live channel by category, each with the programme on air (the home's live tab).
 * The answer is keyed by the day and the hour asked for, which are kept in AppData for the parser.
 */
public class AllLiveProgramRequest extends JSONRequest {

	@Override
	public String make() {
		JSONObject job = new JSONObject();
		try {
			AppData.currentDate = Lunar.getCurrentDate();
			AppData.currentDuration = Integer.parseInt(Lunar.getCurrentTime().substring(0, 2));
			job.put("method", "AllLiveProgram");
			job.put("date", AppData.currentDate);
			job.put("duration", AppData.currentDuration);
			job.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job.toString();
	}
}
