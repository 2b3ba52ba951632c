/*
 * Cancels an in-progress easy-config through NetworkAPI and turns the JSON reply into a
 * BLBaseResult.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.networkapi.NetworkAPI;
import cn.com.broadlink.sdk.result.BLBaseResult;

import org.json.JSONException;
import org.json.JSONObject;

final class EasyConfigController {

    NetworkAPI networkApi = NetworkAPI.getInstance();

    public final BLBaseResult cancelEasyConfig(){

        BLBaseResult baseResult = new BLBaseResult();
        try {
            Logger.logMessage("Controller deviceConfigCancel");
            String jsonString = networkApi.deviceEasyConfigCancel();
            Logger.logMessage("Controller deviceConfigCancel result: " + jsonString);
            // Missing fields fall back to defaults: an absent status becomes 0 and an absent msg
            // becomes null, while a reply that is not a JSON object throws JSONException.
            JSONObject result = new JSONObject(jsonString);
            baseResult.setStatus(result.optInt("status"));
            baseResult.setMsg(result.optString("msg", null));
        } catch (JSONException e) {
            Logger.logException(e);
            // A malformed reply maps to status -3101 with a fixed message instead of propagating
            // the exception to the caller.
            baseResult.setStatus(-3101);
            baseResult.setMsg("Error Unknown");
        }
        return baseResult;
    }
}
