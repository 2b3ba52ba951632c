/*
 * Builds RequestEvent objects for the gateway's plugin service and for login, reading the access
 * token, server host and current gateway from shared preferences and the static AppConfig fields.
 * The HTTP builders compose a URL, put the caller's payload under the single "Parameter" key and
 * return the event without sending it, so the caller must dispatch it. The two TCP builders
 * instead wrap the payload in a JSON TCPHeader aimed at AppConfig.gatewayIp and Constant.tcp_port,
 * and queue it with RequestMessager themselves. Several builders also refresh the shared
 * AppConfig.serverUrl from preferences as a side effect.
 */
package com.melvetra.http;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.Constant;
import com.melvetra.bean.TCPHeader;
import com.melvetra.http.comm.RequestEvent;
import com.melvetra.http.dao.ParserInterface;
import com.melvetra.http.request.RequestMessager;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.StringUtils;

import java.util.HashMap;

@NBSInstrumented
public class UrlUtil {
    /**
     * Returns null when no gateway can be found. It also returns null when building the URL
     * throws, since event is still null at that point. Otherwise it returns a POST event carrying
     * s as "Parameter". The token falls back to "" when none is stored.
     */
    public static RequestEvent getRequestEvent(String t, Context context, String s,
                                               ParserInterface parserInter) {
        String token = SharePrefUtils.getString("access_token", "");
        //判断设备
        if (AppConfig.currentGateway == null) {
            // Restores the gateway from the device name saved in preferences, so a cleared
            // AppConfig.currentGateway does not fail the request on its own.
            String deviceName = SharePrefUtils.getString("mobile_name", "");
            AppConfig.currentGateway = BaseApplication.getInstance().getRouterAppData(deviceName);
        }
        // This second check catches a lookup by saved device name that found nothing, so callers
        // have to handle a null result.
        if (AppConfig.currentGateway == null) {
            return null;
        }
        AppConfig.serverUrl = SharePrefUtils.getString("SERVERURL1", "");
        LogUtils.debug("tags", "=====RouterAppData.serverurl1======" + AppConfig.serverUrl);
        RequestEvent event = null;
        try {
            // The plugin-name position is "" here. getRequestEventPluginName passes a real name in
            // the same position.
            String url = StringUtils.buildUrl("https://" + AppConfig.serverUrl + "/plugin/post",
                    token, AppConfig.currentGateway.getMac(), "", "1.0", DeviceUtils.getTimestampedId(context));
            // Arguments are positional: PROTOCOL_HTTP lands in flag, TYPE_POST in getOrPost, 0 in
            // protocol, and MUTABLE_TRUE in both handlerType and isMutable.
            event = new RequestEvent(t, RequestEvent.PROTOCOL_HTTP, RequestEvent.TYPE_POST, 0,
                    url, RequestEvent.MUTABLE_TRUE, RequestEvent.MUTABLE_TRUE);

            HashMap<String, String> params = new HashMap<String, String>();
            LogUtils.debug("tags", "=======s===" + s);
            params.put("Parameter", s);
            event.setParams(params);
            event.setParserInter(parserInter);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("tags", "=====RouterAppData.gateDevice.getMac()===为空");
        }
        return event;
    }


    /**
     * Base64-encodes s, wraps it in a TCPHeader whose first field is "Post1", serializes that to
     * JSON and queues the event before returning it. Unlike the HTTP builders, the caller receives
     * an event that is already scheduled.
     */
    public static RequestEvent getRequestEventTCP(String t, Activity activity, String s,
                                                  ParserInterface parserInter) {
        // flag and getOrPost are 0 and httpCmd is null, because the target comes from setIp and
        // setPort below rather than from a URL.
        RequestEvent event = new RequestEvent(t, 0, 0, RequestEvent.PROTOCOL_TCP, null,
                RequestEvent.MUTABLE_TRUE, RequestEvent.MUTABLE_TRUE);
        event.setIp(AppConfig.gatewayIp);
        event.setPort(Constant.tcp_port);
        LogUtils.debug("tags", "===========" + s);
        byte[] bytes = s.getBytes();
        // String.getBytes() with no charset uses the platform default. Base64.DEFAULT breaks its
        // output into lines, and the result is passed through StringUtils.removeNewlines before it
        // goes into the header.
        String s1 = Base64.encodeToString(bytes, Base64.DEFAULT);
        //使用秘钥加密
        byte[] encrypt = StringUtils.removeNewlines(s1.getBytes());
        //构建对象
        TCPHeader tcpHeader = new TCPHeader("Post1", 0, "Plugin_ID", "1.0", new String(encrypt));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = NBSGsonInstrumentation.toJson(gson, tcpHeader);
        LogUtils.info("ZZZ", str);

        // The bytes sent are the JSON text encoded in the platform default charset.
        event.setSendCmd(str.getBytes());
        event.setParserInter(parserInter);
        RequestMessager.addRequestEvent(activity, event);

        return event;
    }


    /**
     * Identical to getRequestEventTCP except that the header's first field is "Post" instead of
     * "Post1".
     */
    public static RequestEvent getRequestEventTCP2(String t, Activity activity, String s,
                                                   ParserInterface parserInter) {
        RequestEvent event = new RequestEvent(t, 0, 0, RequestEvent.PROTOCOL_TCP, null,
                RequestEvent.MUTABLE_TRUE, RequestEvent.MUTABLE_TRUE);
        event.setIp(AppConfig.gatewayIp);
        event.setPort(Constant.tcp_port);
        LogUtils.debug("tags", "===========" + s);
        byte[] bytes = s.getBytes();
        String s1 = Base64.encodeToString(bytes, Base64.DEFAULT);
        //使用秘钥加密
        byte[] encrypt = StringUtils.removeNewlines(s1.getBytes());
        //构建对象
        TCPHeader tcpHeader = new TCPHeader("Post", 0, "Plugin_ID", "1.0", new String(encrypt));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String str = NBSGsonInstrumentation.toJson(gson, tcpHeader);
        LogUtils.info("ZZZ", str);

        event.setSendCmd(str.getBytes());
        event.setParserInter(parserInter);
        RequestMessager.addRequestEvent(activity, event);

        return event;
    }


    /**
     * Builds an HTTP event for RequestEvent.url10, which was fixed when RequestEvent was
     * initialized. s goes under "Parameter", and no token, gateway or preference value enters the
     * request.
     */
    public static RequestEvent getRequestEventLogin(String t, Context context, String s,
                                                    ParserInterface parserInter) {
        LogUtils.debug("LoginUrl = " + RequestEvent.url10);

        // This only refreshes the shared AppConfig.serverUrl for later callers. This request does
        // not use it.
        AppConfig.serverUrl = SharePrefUtils.getString("SERVERURL1", "");

        // The positional arguments give flag 0, getOrPost 3 and protocol 0.
        RequestEvent event = new RequestEvent(t, RequestEvent.PROTOCOL_HTTP, 3, 0,
                RequestEvent.url10, RequestEvent.MUTABLE_TRUE, RequestEvent.MUTABLE_TRUE);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Parameter", s);
        event.setParams(params);
        event.setParserInter(parserInter);
        return event;
    }

    /**
     * Like getRequestEvent, but buildUrl receives pulginNmae in the plugin-name position. With no
     * try/catch here, any exception from building the URL reaches the caller.
     */
    public static RequestEvent getRequestEventPluginName(String t, Activity context, String s,
                                                         ParserInterface parserInter, String pulginNmae) {
        String token = SharePrefUtils.getString("access_token", "");

        //判断设备
        if (AppConfig.currentGateway == null) {
        }

        AppConfig.serverUrl = SharePrefUtils.getString("SERVERURL1", "");
        LogUtils.debug("tags", "=====RouterAppData.serverurl1======" + AppConfig.serverUrl);
        // only whether a token is present is logged, never its value
        LogUtils.debug("tags", "=====token.getAccess_token()=====" + (token != null && token.length() > 0 ? "***" : ""));
        // Differs from getRequestEvent's URL only in the fourth argument, pulginNmae instead of
        // "".
        String url = StringUtils.buildUrl("https://" + AppConfig.serverUrl + "/plugin/post",
                token, AppConfig.currentGateway.getMac(), pulginNmae, "1.0", DeviceUtils.getTimestampedId(context));
        RequestEvent event = new RequestEvent(t, RequestEvent.PROTOCOL_HTTP, RequestEvent.TYPE_POST, 0,
                url, RequestEvent.MUTABLE_TRUE, RequestEvent.MUTABLE_TRUE);
        HashMap<String, String> params = new HashMap<String, String>();
        LogUtils.debug("tags", "=======s===" + s);
        params.put("Parameter", s);
        event.setParams(params);
        event.setParserInter(parserInter);
        return event;
    }

    /**
     * 获取黑名单
     *
     * @param t
     * @param s
     * @param macName
     * @param parserInter
     */
    public static RequestEvent getRequestEventBlackList(String t, String s,
                                                        String macName, ParserInterface parserInter) {
        // Unlike getRequestEvent, a missing gateway is not restored from the saved device name.
        String token = SharePrefUtils.getString("access_token", "");

        //判断设备
        if (AppConfig.currentGateway == null) {
            // Callers see null both here and when building the URL throws below.
            return null;
        }

        RequestEvent event = null;
        AppConfig.serverUrl = SharePrefUtils.getString("SERVERURL1", "");
        try {
            // buildUrlWithFlag adds macName and the value "1" to the arguments getRequestEvent
            // uses. Because no Context is passed in, it takes its context from
            // BaseApplication.getContext().
            String url = StringUtils.buildUrlWithFlag("https://" + AppConfig.serverUrl + "/plugin/post",
                    token, AppConfig.currentGateway.getMac(), "", "1.0", macName, "1",
                    DeviceUtils.getTimestampedId(BaseApplication.getContext()));
            LogUtils.debug("tags", "url---" + url);
            event = new RequestEvent(t, RequestEvent.PROTOCOL_HTTP, RequestEvent.TYPE_POST, 0,
                    url, RequestEvent.MUTABLE_TRUE, RequestEvent.MUTABLE_TRUE);

            HashMap<String, String> params = new HashMap<String, String>();
            LogUtils.debug("tags", "=======s===" + s);
            params.put("Parameter", s);
            event.setParams(params);
            event.setParserInter(parserInter);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debug("tags", "=====RouterAppData.gateDevice.getMac()===为空");
        }
        return event;
    }


}
