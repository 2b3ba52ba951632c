/*
 * Builds and reads menu-run commands for a device whose id is held in message. buildJson picks a
 * command from the action set by setAction or from the cmd already held. It uses the older "acts"
 * form with an actsType only for devices that report both isOld and LAN-online. A send loads the
 * menu chosen by setMenuId and strips display-only data from its steps. handleResponse first
 * rewrites a legacy "acts" reply into the actsPost shape, then pushes the status to the matching
 * device and its menu view.
 */
package com.garrevan.lib.command;

import com.garrevan.lib.message.BaseMessage;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.domain.Menu;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.MenuManager;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.tools.core.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMessage extends BaseMessage {
    private static final String TAG = "f";

    /**
     * The verb set by setAction (start, stop, pause or send). It is tested together with cmd, so
     * either one can select a branch.
     */
    private String action;
    /**
     * Sent as realStep for actsStep; a null value is replaced by an empty string when the body is
     * built.
     */
    private String step;
    private String menuId;

    public ActionMessage(String message) {
        this.message = message;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }


    @Override
    public String buildJson(){
        // An unknown device yields an empty string, which is also the result when neither action
        // nor cmd matches any branch.
        Device device = DeviceManager.getInstance().getDevice(message);
        String jsonString = "";
        if (device == null) {
            return jsonString;
        }
        if ("start".equals(action) || "actsStart".equals(cmd)
                ) {
            // Example: action "start" on an old, LAN-online device gives to, cmd "acts", actsType
            // "start" and mid; any other device gets cmd "actsStart" instead, with no actsType.
            if (device.isOld() && device.isLanOnline()) {
                jsonString = AppUtils.buildJson(new String[]{"to", "cmd", "actsType", "mid"}, new Object[]{message, "acts", "start", mid});
            } else {
                jsonString = AppUtils.buildJson(new String[]{"to", "cmd", "mid"}, new Object[]{message, "actsStart", mid});
            }
        } else if ("stop".equals(action) || "actsStop".equals(cmd)
                ) {
            if (device.isOld() && device.isLanOnline()) {
                jsonString = AppUtils.buildJson(new String[]{"to", "cmd", "actsType", "mid"}, new Object[]{message, "acts", "stop", mid});
            } else {
                jsonString = AppUtils.buildJson(new String[]{"to", "cmd", "mid"}, new Object[]{message, "actsStop", mid});
            }
        } else if ("pause".equals(action) || "actsPause".equals(cmd)
                ) {
            if (device.isOld() && device.isLanOnline()) {
                jsonString = AppUtils.buildJson(new String[]{"to", "cmd", "actsType", "mid"}, new Object[]{message, "acts", "pause", mid});
            } else {
                jsonString = AppUtils.buildJson(new String[]{"to", "cmd", "mid"}, new Object[]{message, "actsPause", mid});
            }
        } else if("actsStep".equals(cmd)){
            // A missing step is logged and sent as empty rather than stopping the command.
            if (step==null) {
                step = "";
                Logger.error(TAG,"菜谱下一步指令出错，无步骤。");
            }
            jsonString = AppUtils.buildJson(new String[]{"to", "cmd", "realStep", "mid"}, new Object[]{message, "actsStep", step, mid});
        } else if ("send".equals(action) || "actsOpt".equals(cmd)) {
            Menu menu = MenuManager.getInstance().getMenu(menuId,true);
            // A menu that can't be found ends with an empty string, the same result as an unknown
            // device.
            if (menu==null){
                return jsonString;
            }
            jsonString = menu.getMenuJson();
            if (jsonString != null) {
                try {
                    JSONObject json = new JSONObject(jsonString);
                    json.put("to", message);
                    json.put("mid", mid);
                    if (json.has("name")){
                        json.remove("name");
                    }
                    JSONArray steps = json.optJSONArray("steps");
                    JSONArray newSteps = new JSONArray();
                    // 去掉无需设备执行的步骤及仅用于展示的字段
                    for (int i=0; steps != null && i<steps.length(); i++){
                        JSONObject s = steps.getJSONObject(i);
                        // A step is dropped only when needDevice is exactly 0; a missing field
                        // reads as -1 and the step is kept. Example: steps with needDevice 1, 0
                        // and absent become two steps, the first and the third.
                        if (s.optInt("needDevice",-1)==0){
                            continue;
                        }else{
                            if (s.has("notice")){
                                s.remove("notice");
                            }
                            if (s.has("pic")){
                                s.remove("pic");
                            }
                            if (s.has("intro")){
                                s.remove("intro");
                            }
                            if (s.has("needDevice")){
                                s.remove("needDevice");
                            }
                            newSteps.put(s);
                        }
                    }
                    // steps is replaced only when the menu had a steps array, so a menu without
                    // one is not given an empty array.
                    if (steps != null){
                        json.put("steps", newSteps);
                    }
                    jsonString = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonString = "";
                }
            } else {
                Logger.error(TAG, "menu["+menuId+"] not found, send failed");
                jsonString = "";
            }
        }

        return jsonString;
    }

    @Override
    public boolean handleResponse(JSONObject json) throws JSONException {
        // 旧格式的 acts 消息转换为 actsPost 格式
        if (json.has("acts")){
            JSONObject acts = json.getJSONObject("acts");
            json.remove("actsType");
            json.remove("acts");
            json.put("cmd", "actsPost");
            // Field mapping: actsid becomes id, leftTime becomes left, and step fills both step
            // and realStep. Missing values become empty strings through optString.
            json.put("id",acts.optString("actsid"));
            json.put("status",acts.optString("status"));
            json.put("step",acts.optString("step"));
            json.put("realStep",acts.optString("step"));
            json.put("left",acts.optString("leftTime"));
        }
        // cmd is overwritten with the reply's cmd, so after a reply this object's cmd reflects the
        // incoming message rather than the request.
        cmd = json.optString("cmd");
        if ("actsPost".equals(cmd)) {
            // The replying device id comes from "from". An unknown device is ignored, but the
            // method still returns true.
            did = json.optString("from");
            Device device = DeviceManager.getInstance().getDevice(did);

            if (device != null) {
                device.updateStatus(json);
                DeviceViewUpdater.updateMenu(device, json);
            }
        }

        return true;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
