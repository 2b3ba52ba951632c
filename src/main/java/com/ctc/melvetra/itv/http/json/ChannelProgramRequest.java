/*
 * Builds the JSON body of a ChannelLiveProgramList call for one channel id, with the stored user
 * id and the start and end dates that Lunar supplies when make runs. Because the dates are read at
 * make time, a later call to make can produce a different window.
 */
package com.ctc.melvetra.itv.http.json;

import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.widget.Lunar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelProgramRequest extends JSONRequest {

    /**
     * Channel whose live programmes are requested, fixed at construction.
     */
    private int channelId;

    public ChannelProgramRequest(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public String make() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("method", "ChannelLiveProgramList");
            jobj.put("channelId", channelId);
            jobj.put("starttime", Lunar.getStartDate());
            jobj.put("endtime", Lunar.getEndDate());
            jobj.put("userId", SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj.toString();
    }
}
