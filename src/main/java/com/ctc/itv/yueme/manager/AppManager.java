package com.ctc.itv.yueme.manager;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.mvp.model.jsondata.GateWayInfoDT;
import com.ctc.itv.yueme.mvp.model.jsondata.PluginBeanDT;
import com.ctc.itv.yueme.util.GsonUtils;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.StringUtil;

import java.util.List;

/**
 * Keeps what is known of the bound gateway (its level, bands, and installed plugins) across a
 * restart of the app: save stores it, refresh brings it back into AppConfig when it was lost.
 */
public class AppManager {

    static class Saved {
        int gatewayVersion;
        int bandCount;
        GateWayInfoDT gateway;
        List<PluginBeanDT> plugins;
    }

    /** Sets AppConfig from the gateway's plugin list and remembers it. */
    public static void applyPlugins(List<PluginBeanDT> plugins) {
        AppConfig.wanRateInfo = find(plugins, "wanrate");
        AppConfig.timeRebootConfig = find(plugins, "timereboot");
        AppConfig.guestWifiConfig = find(plugins, "guestwifi");
        AppConfig.wifiChannelConfig = find(plugins, "wifichannel");
        AppConfig.opmaintainPlugin = find(plugins, "opmaintain");
        AppConfig.extccPlugin = find(plugins, "extcc");
        AppConfig.gameAccInfo = find(plugins, "gameacc");
        AppConfig.pluginsLoaded = true;
        Saved saved = new Saved();
        saved.gatewayVersion = AppConfig.gatewayVersion;
        saved.bandCount = AppConfig.bandCount;
        saved.gateway = AppConfig.currentGateway;
        saved.plugins = plugins;
        PrefUtil2.putString("gateway_config", GsonUtils.toJson(saved));
    }

    private static PluginBeanDT find(List<PluginBeanDT> plugins, String name) {
        if (plugins != null) {
            for (PluginBeanDT plugin : plugins) {
                if (plugin.Plugin_Name != null && plugin.Plugin_Name.toLowerCase().contains(name)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    /** Brings back the saved gateway when AppConfig lost it. */
    public static void refresh() {
        if (AppConfig.pluginsLoaded) {
            return;
        }
        String json = PrefUtil2.getString("gateway_config", "");
        if (StringUtil.isEmpty(json)) {
            return;
        }
        Saved saved = GsonUtils.fromJson(json, Saved.class);
        AppConfig.gatewayVersion = saved.gatewayVersion;
        AppConfig.bandCount = saved.bandCount;
        if (AppConfig.currentGateway == null) {
            AppConfig.currentGateway = saved.gateway;
        }
        applyPlugins(saved.plugins);
    }

    public static void refreshConfig() {
        refresh();
    }

    public static void initGatewayInfo() {
        refresh();
    }
}
