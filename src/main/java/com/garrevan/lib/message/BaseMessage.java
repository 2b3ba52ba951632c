/*
 * Base class for requests and replies exchanged with devices; it inherits the done flag, start
 * time and message from TaskState. Each instance takes a fresh mid from MessageHub when
 * constructed. buildJson builds the default to, sid, cmd and mid body. handleResponse checks code
 * before passing data to onResponseData, which subclasses override or bypass. canSend and
 * markSent, along with their resend aliases, track a retry budget: markSent uses one try, clears
 * done and restamps startTime.
 */
package com.garrevan.lib.message;

import com.garrevan.lib.domain.Device;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ErrorMessages;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.domain.TaskState;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessage extends TaskState
{
    private static final String TAG = "a";

    protected String cmd = null;

    protected String mid = null;

    protected String did = null;

    protected String sid = null;

    /** 目标设备ID（子设备为其父设备ID）；部分子类以 message 保存。 */
    protected String to = null;

    /** 回复来自外网（云端）而非局域网。 */
    protected boolean fromWan = false;

    /**
     * Starts at "0", the value handleResponse treats as success, until a reply brings its own
     * code.
     */
    protected String code = "0";

    protected boolean lanOnly = false;

    /**
     * One try by default; canSend refuses once markSent has brought it to zero or below.
     */
    protected int retryCount = 1;

    protected String errorMessage;

    public BaseMessage()
    {
        mid = MessageHub.nextSequence();
    }

    public String getJson()
    {
        return buildJson();
    }

    public boolean handleResponse(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            Logger.error(TAG, "返回的Json数据为空.");
            return false;
        }
        Logger.debug(TAG, "RECV:" + json.toString());
        // Example: a reply with code "5" stores the code, looks up its error text and returns
        // false without calling onResponseData. A reply that has no code is handled like code "0".
        if (json.has("code"))
        {
            code = json.getString("code");
            if ("0".equals(code))
            {
                onResponseData(json);
                return true;
            }
            else
            {
                errorMessage = ErrorMessages.getInstance().getMessage(code);
                return false;
            }
        }
        onResponseData(json);
        return true;
    }

    protected void onResponseData(JSONObject data) throws JSONException
    {

    }

    protected void showError()
    {
        DeviceViewUpdater.showMessage(errorMessage);
       
    }

    public String buildJson()
    {
        return AppUtils.buildJson(new String[]{"to", "sid", "cmd", "mid"}, new Object[]{getDeviceId(), sid, cmd, mid});
    }

    public boolean canSend()
    {
        if (retryCount <= 0)
        {
            return false;
        }
        // A message that is not lanOnly never passes. A lanOnly one also needs a known device for
        // which isLanOnline or isOnline is true.
        if (lanOnly)
        {
            Device device = DeviceManager.getInstance().getDevice(getDeviceId());
            return device != null && (device.isLanOnline() || device.isOnline());
        }
        return false;
    }

    public void markSent()
    {
        retryCount--;
        done = false;
        startTime = System.currentTimeMillis();
    }

    /** 目标设备：子类以 to 或 message 保存。 */
    public String getDeviceId()
    {
        // to wins over message when both are set.
        return to != null ? to : message;
    }

    public void setSendTime(long time)
    {
        startTime = time;
    }

    public void setWan(boolean wan)
    {
        fromWan = wan;
    }

    /** 云端回复超时。 */
    public void onTimeout()
    {
        onFinish();
    }

    public boolean needResend()
    {
        return canSend();
    }

    public void prepareResend()
    {
        markSent();
    }

    public String getMid()
    {
        return mid;
    }

    public void setCmd(String cmd)
    {
        if (cmd != null)
        {
            this.cmd = cmd;
        }
    }

    public String getDid()
    {
        return did;
    }

    public void setDid(String did)
    {
        this.did = did;
    }

}
