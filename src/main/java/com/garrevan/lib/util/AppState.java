/*
 * Holds app-wide state in two layers: public static flags and references shared across the app,
 * and a lazily created singleton that keeps per-message variables, the current view, JSON, page
 * and dialog. Message variables are keyed first by message id and then by variable name. They are
 * written with putVar, read with getVar and dropped with removeVars. The dismiss methods close the
 * held page or dialog and clear the reference. The weather request time is not kept in memory here
 * but read from and written to CloudPrefs.
 */
package com.garrevan.lib.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garrevan.lib.action.BaseAction;
import com.garrevan.lib.action.VarAction;
import com.garrevan.lib.core.CustomDialog;
import com.garrevan.lib.domain.AppVersion;
import com.garrevan.lib.service.CloudPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppState {
    
    private static AppState instance;
    public static Context context;
    public static String name;
    public static boolean enabled = false;
    public static boolean debugMode = false;
    public static boolean started = false;
    public static boolean ready = false;
    public static boolean active = false;
    public static String appUrl;
    public static AppVersion appVersion;
    public static int count;
    public static boolean kickedOut = false;
    public static boolean connectFlag = false;
    public static boolean syncAfterDeviceList = false;
    private static int sequence=1;
    private View view;
    private JSONObject json;
    private CustomDialog page = null;
    private Dialog dialog = null;
    private EnumData.ClientType clientType;
    //pending 
    private CustomDialog pendingPage = null;
    
    //message value
    private Map<String,Map<String,String>> varMaps = new HashMap<String,Map<String,String>>();
    /**
     * local
     */
    private Map<String, String> vars = new HashMap<String, String>();
    
    private AppState(){}
    
    /**
     * Created on the first call with no locking, so the first call must not race with another
     * thread.
     */
    public static AppState getInstance() {
        if(instance == null) {
            instance = new AppState();
        }
        return instance;
    }
    
    /**
     * The inner map is created the first time a message id is used. A second put with the same
     * name and message id replaces the earlier value.
     */
    public void putVar(String name, String value, String msgId) {
        Map<String,String> vars = varMaps.get(msgId)==null ? new HashMap<String,String>() : varMaps.get(msgId);
        vars.put(name, value);
        varMaps.put(msgId, vars);
    }
    
    /**
     * Returns null both when the message id has no map and when the name is absent from it.
     */
    public String getVar(String name, String msgId) {
        Map<String,String> vars = varMaps.get(msgId);
        if(vars != null) {
            return vars.get(name);
        }
        return null;
    }
    
    /**
     * When actions is non-null, the whole map for msgId is removed after the loop whatever the
     * loop did, so every variable of that message goes, not only the VarAction names. A null list
     * leaves everything in place.
     */
    public void removeVars(List<BaseAction> actions, String msgId) {
        if(actions != null) {
            Map<String,String> vars = varMaps.get(msgId);
            for(BaseAction action : actions) {
                if(action instanceof VarAction) {
                    if(vars == null) {
                        break;
                    }
                    vars.remove(action.getName());
                }
            }
            if(varMaps.get(msgId)!=null) {
                varMaps.remove(msgId);
            }
        }
    }
    
    
    public View getView() {
        return view;
    }
    public void setView(View view) {
        this.view = view;
    }
    
    public CustomDialog getPage() {
        return page;
    }
    public void setPage(CustomDialog page) {
        this.page = page;
    }
    
    /**
     * Clearing the field makes a second call a no-op instead of dismissing an already closed page.
     */
    public void dismissPage() {
        if(page==null) {
            return;
        }
        page.dismiss();
        page = null;
    }
    
    /**
     * Uses cancel rather than dismiss, so on Android the dialog's cancel listener also fires. The
     * field is then cleared, so repeat calls do nothing.
     */
    public void dismissDialog() {
        if(dialog==null) {
            return;
        }
        dialog.cancel();
        dialog = null;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public JSONObject getJson() {
        return json;
    }
    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setClientType(EnumData.ClientType clientType) {
        this.clientType = clientType;
    }
    
    /**
     * Read through CloudPrefs under the key "weather_req_time", the same key setWeatherReqTime
     * writes.
     */
    public long getWeatherReqTime() {
        return CloudPrefs.getLong("weather_req_time");
    }
    
    public void setWeatherReqTime(long weatherReqTime) {
        CloudPrefs.saveValues(new String[] { "weather_req_time" }, 
        		new Long[] { weatherReqTime });
    }
}
