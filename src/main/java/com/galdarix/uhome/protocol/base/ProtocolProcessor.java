/*
 * Converts between wire JSON and message objects. parseJson reads an envelope whose key names the
 * message type, looks that name up in TYPE_MAP and has JsonParser build a Dispatchable from the
 * inner string. processIncoming then calls dispatch on the result. RESPONSE_MAP pairs each request
 * class with the response class expected back; getResponseClass reads it and createResponse
 * instantiates such a class with a given error number. Both maps are filled once in static
 * initializers and only read afterwards.
 */
package com.galdarix.uhome.protocol.base;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.ExceptionUtil;
import com.galdarix.library.json.JsonParser;
import com.galdarix.uhome.model.notify.BusinessMessageNotify;
import com.galdarix.uhome.model.notify.CloudStateNotify;
import com.galdarix.uhome.model.notify.DeviceAlarmNotify;
import com.galdarix.uhome.model.notify.DeviceAttrNotify;
import com.galdarix.uhome.model.notify.DeviceBindNotify;
import com.galdarix.uhome.model.notify.DeviceListChangedNotify;
import com.galdarix.uhome.model.notify.DeviceStateNotify;
import com.galdarix.uhome.model.notify.DeviceUnbindNotify;
import com.galdarix.uhome.model.notify.ServerExceptionNotify;
import com.galdarix.uhome.model.notify.SessionExceptionNotify;
import com.galdarix.uhome.request.ConnectDevicesReq;
import com.galdarix.uhome.request.DeviceAttrReadReq;
import com.galdarix.uhome.request.DeviceAttrWriteReq;
import com.galdarix.uhome.request.DeviceConnectReq;
import com.galdarix.uhome.request.DeviceDisconnectReq;
import com.galdarix.uhome.request.DeviceOperReq;
import com.galdarix.uhome.request.GatewayConnectReq;
import com.galdarix.uhome.request.GatewayDisconnectReq;
import com.galdarix.uhome.request.LogLevelSetReq;
import com.galdarix.uhome.request.NetworkChangeNotify;
import com.galdarix.uhome.request.ServerStartReq;
import com.galdarix.uhome.request.ServerStopReq;
import com.galdarix.uhome.request.SmartLinkConfigReq;
import com.galdarix.uhome.request.SmartLinkConfigStopReq;
import com.galdarix.uhome.request.SmartLinkErrInfoGetReq;
import com.galdarix.uhome.request.SoftapAplistGetReq;
import com.galdarix.uhome.request.SoftapConfigReq;
import com.galdarix.uhome.request.SystemEventNotify;
import com.galdarix.uhome.protocol.response.ConnectDevicesResp;
import com.galdarix.uhome.protocol.response.DeviceAttrReadResp;
import com.galdarix.uhome.protocol.response.DeviceAttrWriteResp;
import com.galdarix.uhome.protocol.response.DeviceConnectResp;
import com.galdarix.uhome.protocol.response.DeviceDisconnectResp;
import com.galdarix.uhome.protocol.response.DeviceOperResp;
import com.galdarix.uhome.protocol.response.GatewayConnectResp;
import com.galdarix.uhome.protocol.response.GatewayDisconnectResp;
import com.galdarix.uhome.protocol.response.LogLevelSetResp;
import com.galdarix.uhome.protocol.response.NetworkChangeNotifyResp;
import com.galdarix.uhome.protocol.response.ServerStartResp;
import com.galdarix.uhome.protocol.response.ServerStopResp;
import com.galdarix.uhome.protocol.response.SmartLinkConfigResp;
import com.galdarix.uhome.protocol.response.SmartLinkConfigStopResp;
import com.galdarix.uhome.protocol.response.SmartLinkErrInfoGetResp;
import com.galdarix.uhome.protocol.response.SoftapAplistGetResp;
import com.galdarix.uhome.protocol.response.SoftapConfigResp;
import com.galdarix.uhome.protocol.response.SystemEventNotifyResp;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ProtocolProcessor {

    /**
     * Maps the envelope key to the class to deserialize, e.g. device_connect_resp to
     * DeviceConnectResp; a key missing here makes parseJson pass a null class to JsonParser.
     */
    private static HashMap<String, Class<? extends Dispatchable>> TYPE_MAP = new HashMap<String, Class<? extends Dispatchable>>();
    static {

        // Notification types, taken from the model.notify package.
        TYPE_MAP.put("device_alarm_notify", DeviceAlarmNotify.class);
        TYPE_MAP.put("device_attr_notify", DeviceAttrNotify.class);
        TYPE_MAP.put("device_bind_notify", DeviceBindNotify.class);
        TYPE_MAP.put("device_list_changed_notify", DeviceListChangedNotify.class);
        TYPE_MAP.put("device_state_notify", DeviceStateNotify.class);
        TYPE_MAP.put("device_unbind_notify", DeviceUnbindNotify.class);
        TYPE_MAP.put("server_exception_notify", ServerExceptionNotify.class);
        TYPE_MAP.put("session_exception_notify", SessionExceptionNotify.class);
        TYPE_MAP.put("business_message_notify", BusinessMessageNotify.class);
        TYPE_MAP.put("cloud_state_notify", CloudStateNotify.class);
        // Response types; each class here is also a value in RESPONSE_MAP, so a parsed reply can
        // pass the class check in sendRequestSync.
        TYPE_MAP.put("device_attr_read_resp", DeviceAttrReadResp.class);
        TYPE_MAP.put("device_attr_write_resp", DeviceAttrWriteResp.class);
        TYPE_MAP.put("device_connect_resp", DeviceConnectResp.class);
        TYPE_MAP.put("device_disconnect_resp", DeviceDisconnectResp.class);
        TYPE_MAP.put("device_oper_resp", DeviceOperResp.class);
        TYPE_MAP.put("gateway_connect_resp", GatewayConnectResp.class);
        TYPE_MAP.put("gateway_disconnect_resp", GatewayDisconnectResp.class);
        TYPE_MAP.put("log_level_set_resp", LogLevelSetResp.class);
        TYPE_MAP.put("server_start_resp", ServerStartResp.class);
        TYPE_MAP.put("server_stop_resp", ServerStopResp.class);
        TYPE_MAP.put("network_change_notify_resp", NetworkChangeNotifyResp.class);
        TYPE_MAP.put("system_event_notify_resp", SystemEventNotifyResp.class);
        TYPE_MAP.put("connect_devices_resp", ConnectDevicesResp.class);
        TYPE_MAP.put("smartlink_config_resp", SmartLinkConfigResp.class);
        TYPE_MAP.put("smartlink_config_stop_resp", SmartLinkConfigStopResp.class);
        TYPE_MAP.put("smartlink_errinfo_get_resp", SmartLinkErrInfoGetResp.class);
        TYPE_MAP.put("softap_aplist_get_resp", SoftapAplistGetResp.class);
        TYPE_MAP.put("softap_config_resp", SoftapConfigResp.class);
    }

    /**
     * Raw Class types, so entries are not type-checked at compile time. Lookup uses the exact
     * runtime class, so a subclass of a listed request does not match its parent's entry.
     */
    private static HashMap<Class, Class> RESPONSE_MAP = new HashMap<Class, Class>();
    static {
        RESPONSE_MAP.put(DeviceAttrReadReq.class, DeviceAttrReadResp.class);
        RESPONSE_MAP.put(DeviceAttrWriteReq.class, DeviceAttrWriteResp.class);
        RESPONSE_MAP.put(DeviceConnectReq.class, DeviceConnectResp.class);
        RESPONSE_MAP.put(DeviceDisconnectReq.class, DeviceDisconnectResp.class);
        RESPONSE_MAP.put(DeviceOperReq.class, DeviceOperResp.class);
        RESPONSE_MAP.put(GatewayConnectReq.class, GatewayConnectResp.class);
        RESPONSE_MAP.put(GatewayDisconnectReq.class, GatewayDisconnectResp.class);
        RESPONSE_MAP.put(LogLevelSetReq.class, LogLevelSetResp.class);
        RESPONSE_MAP.put(ServerStartReq.class, ServerStartResp.class);
        RESPONSE_MAP.put(ServerStopReq.class, ServerStopResp.class);
        // Requests with Notify in the name still expect a typed reply, e.g. NetworkChangeNotify
        // maps to NetworkChangeNotifyResp.
        RESPONSE_MAP.put(NetworkChangeNotify.class, NetworkChangeNotifyResp.class);
        RESPONSE_MAP.put(SystemEventNotify.class, SystemEventNotifyResp.class);
        RESPONSE_MAP.put(SmartLinkConfigReq.class, SmartLinkConfigResp.class);
        RESPONSE_MAP.put(SmartLinkConfigStopReq.class, SmartLinkConfigStopResp.class);
        RESPONSE_MAP.put(SmartLinkErrInfoGetReq.class, SmartLinkErrInfoGetResp.class);
        RESPONSE_MAP.put(SoftapAplistGetReq.class, SoftapAplistGetResp.class);
        RESPONSE_MAP.put(SoftapConfigReq.class, SoftapConfigResp.class);
        RESPONSE_MAP.put(ConnectDevicesReq.class, ConnectDevicesResp.class);
    }

    /**
     * Never returns null: e.g. ServerStartReq.class gives ServerStartResp.class, and an unlisted
     * class gives Response2.class itself.
     */
    public static Class<Response2> getResponseClass(
            Class requestClass) {
        Class result = RESPONSE_MAP.get(requestClass);

        return result == null ? Response2.class : result;
    }

    /**
     * Expects an envelope like {"device_connect_resp": "..."}, whose value is read with getString
     * and passed to JsonParser as text. Only the first key the iterator yields is used; with
     * several keys, which one that is depends on JSONObject's key order. Returns null for an empty
     * object, malformed JSON, or any exception during parsing or casting.
     */
    public static Dispatchable parseJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> it = jo.keys();
            // An empty object skips this block and falls through to return null.
            if (it.hasNext()) {
                String node = it.next();
                return (Dispatchable) JsonParser.parseObject(jo.getString(node),
                        TYPE_MAP.get(node));
            }
        } catch (Exception e) {
            // Logs the full input text together with the stack trace.
            Logger.error("ProtocolProcessor parser json:" + json + " ####  exception:"
                    + ExceptionUtil.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Creates the class through its no-argument constructor and sets only errNo, so sn stays 0.
     * For example, createResponse(ServerStartResp.class, -10003) gives a ServerStartResp with
     * errNo -10003, sn 0 and version null. A null class yields a plain Response2. Reflection
     * errors propagate to the caller.
     */
    public static Response2 createResponse(Class<Response2> clazz,
                                           int errNo)
            throws IllegalAccessException, InstantiationException {
        Response2 rsp = clazz == null ? new Response2() : clazz
                .newInstance();
        rsp.setErrNo(errNo);
        return rsp;
    }

    /**
     * A null message, such as the result of a failed parseJson, is only logged. Otherwise dispatch
     * picks the route by type: Response2 subclasses go to ResponseHandler and HandledMessage
     * subclasses go to their own handler.
     */
    public static void processIncoming(Dispatchable msg) {
        if (msg == null) {
            Logger.error("parse inComing json failed");
            return;
        }
        msg.dispatch();
    }

}
