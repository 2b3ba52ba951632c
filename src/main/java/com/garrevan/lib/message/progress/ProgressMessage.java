/*
 * Records a device's progress report and forwards it. handleResponse copies from, status and
 * percent only when the reply has them, so earlier values stay otherwise. It then posts this
 * message under id 9019 and always returns true. getDid answers with from rather than the
 * inherited did.
 */
package com.garrevan.lib.message.progress;

import com.garrevan.lib.message.BaseMessage;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressMessage extends BaseMessage
{
    private String from;
    private int status;
    private int percent;


    @Override
    public boolean handleResponse(JSONObject json) throws JSONException
    {
        if (json.has("from"))
        {
            from = json.optString("from");
        }
        if (json.has("status"))
        {
            status = json.optInt("status");
        }
        if (json.has("percent"))
        {
            percent = json.optInt("percent");
        }
        MessageHub.getInstance().sendMessage(9019,this);
        return true;
    }

    @Override
    public String getDid()
    {
        return from;
    }
}
