/*
 * Turns device events into Android Handler messages. Its inner listener, reached through
 * getListener, packs each event's data into a map keyed by device ID, a list, a DeviceMessage or a
 * BinaryPayload and posts it with a numeric code to one of three handlers. The status handler gets
 * alarms, attribute changes, status changes and infrared data; the list handler gets list changes,
 * status changes, binds and unbinds; the message handler gets business data; session exceptions go
 * to all three. One shared instance is created lazily through a holder class.
 */
package com.galdarix.uhome.usdk.api;

import android.os.Handler;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.ByteUtil;
import com.galdarix.uhome.usdk.api.interfaces.InternalDeviceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备状态通知
 */
@Deprecated
public class DeviceNotifier {

    /**
     * Any handler may be null; sendMessage then logs a warning and drops the message.
     */
    private Handler statusHandler;
    private Handler listHandler;
    private Handler messageHandler;

    private uSDKDeviceTypeConst deviceType = uSDKDeviceTypeConst.ALL_TYPE;

    /**
     * Created once with the singleton; as an inner class it reads the handler fields at each
     * event, so the current handlers are used.
     */
    private InternalDeviceListener listener = new ListenerImpl();

    private DeviceNotifier() {

    }

    private static class DeviceNotifierHolder {

        /**
         * The JVM initialises this holder on the first getInstance call, so the single instance is
         * created lazily and once, even under concurrent calls.
         */
        private static DeviceNotifier instance = new DeviceNotifier();
    }

    public static DeviceNotifier getInstance() {

        return DeviceNotifierHolder.instance;
    }

    /**
     * 给Handler发送消息
     * 如果目标Handler不存在,则只记录日志
     */
    private void sendMessage(Handler handler, int msgType, Object msgObject) {

        // A null handler drops the message after a warning; nothing is queued or retried, so
        // events sent before a handler exists are lost.
        if (null == handler) {
            Logger.warn("Handler is null,so try to send message to internal handler");
        } else {
            // obtainMessage puts the code in what and the payload in obj; sendToTarget queues it,
            // so the handler processes it later on its own looper thread, not inside this
            // callback.
            handler.obtainMessage(msgType, msgObject).sendToTarget();
        }

    }

    private class ListenerImpl implements InternalDeviceListener {

        /** device infrared data code. */
        private static final String INFRARED_DATA_CODE = "0000ZT";

        @Override
        public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarmList) {
            // The payload is a one-entry map from device ID to the alarm list, for example {id:
            // alarms}, sent with code 105.
            HashMap<String, List<uSDKDeviceAlarm>> mapRspObject = new HashMap<String, List<uSDKDeviceAlarm>>();
            mapRspObject.put(device.getDeviceId(), alarmList);
            sendMessage(statusHandler, 105, mapRspObject);

        }

        @Override
        public void onDeviceAttributesChanged(uSDKDevice device, List<uSDKDeviceAttribute> attributeList) {
            HashMap<String, Map<String, uSDKDeviceAttribute>> mapRspObject =
                    new HashMap<String, Map<String, uSDKDeviceAttribute>>();
            Map<String, uSDKDeviceAttribute> mapAttribute = new HashMap<String, uSDKDeviceAttribute>();
            // Attributes are indexed by name; if two share a name, the later one replaces the
            // earlier in the map.
            for (uSDKDeviceAttribute attribute : attributeList) {
                mapAttribute.put(attribute.getName(), attribute);
            }
            /**
             * send home device message.
             */
            uSDKDeviceAttribute attr = mapAttribute.get(INFRARED_DATA_CODE);
            // When the infrared attribute is present, its value is first sent as a separate code
            // 106 message; it also stays in the map posted as code 103 right after, so the status
            // handler receives both, in that order.
            if (null != attr) {
                sendInfraredData(device, attr);
            }
            mapRspObject.put(device.getDeviceId(), mapAttribute);
            sendMessage(statusHandler, 103, mapRspObject);
        }

        private void sendInfraredData(uSDKDevice device, uSDKDeviceAttribute msg) {
            DeviceMessage message = new DeviceMessage();
            message.setDeviceId(device.getDeviceId());
            message.setValue(msg.getValue());
            message.setType(uSDKMessageTypeConst.MESSAGE_INFRARED_DATA);
            sendMessage(statusHandler, 106, message);
        }

        @Override
        public void onDeviceStatusChanged(uSDKDevice device, uSDKDeviceStatusConst status, int subErrorCode) {
            HashMap<String, uSDKDeviceStatusConst> mapRspObject = new HashMap<String, uSDKDeviceStatusConst>();
            mapRspObject.put(device.getDeviceId(), status);
            sendMessage(statusHandler, 102, mapRspObject);
            // A status change also goes to the list handler as a one-device list under code 101,
            // the code used for added, removed and base-info lists, so that handler cannot tell
            // them apart by code alone.
            List<uSDKDevice> notifyList = new ArrayList<uSDKDevice>();
            notifyList.add(device);
            sendMessage(listHandler, 101, notifyList);
        }

        @Override
        public void onDevicesAdded(List<uSDKDevice> list) {
            Logger.info("begin notifyDeviceList add,this push list is %s", list);
            sendMessage(listHandler, 101, list);
        }

        @Override
        public void onDevicesRemoved(List<uSDKDevice> list) {
            Logger.info("begin notifyDeviceList remove,this push list is %s", list);
            sendMessage(listHandler, 101, list);
        }

        @Override
        public void onDeviceBound(String deviceId, String value) {
            Logger.info("begin notifyDeviceBindMessage");

            // TextUtils.isEmpty rejects both null and empty IDs; such events are logged as errors
            // and not posted, while the debug line below is logged either way.
            if (!TextUtils.isEmpty(deviceId)) {
                HashMap<String, String> mapRspObject = new HashMap<String, String>();
                mapRspObject.put(deviceId, value);
                sendMessage(listHandler, 108, mapRspObject);
            } else {
                Logger.error("notify devbind info failed due to empty token");
            }

            Logger.debug("notifyDeviceMessage dev bind info");
        }

        @Override
        public void onDeviceUnbound(String deviceId, String value) {
            Logger.info("begin notifyDeviceUnBindMessage");

            if (!TextUtils.isEmpty(deviceId)) {
                HashMap<String, String> mapRspObject = new HashMap<String, String>();
                mapRspObject.put(deviceId, value);
                sendMessage(listHandler, 112, mapRspObject);
            } else {
                Logger.error("notify devUnbind info failed due to empty token");
            }

            Logger.debug("notifyDeviceMessage dev unbind info");

        }

        @Override
        public void onSessionException(String msg) {
            Logger.info("begin notifySessionException!");
            // The same text goes to all three handlers under code 110, each only if that handler
            // is non-null.
            sendMessage(statusHandler, 110, msg);
            sendMessage(listHandler, 110, msg);
            sendMessage(messageHandler, 110, msg);
        }

        @Override
        public void onBusinessMessage(String cmdData) {
            BinaryPayload binaryPayload = new BinaryPayload();
            // The string is converted with ByteUtil.toBytes before wrapping; the debug log decodes
            // those bytes with the platform default charset.
            binaryPayload.setData(ByteUtil.toBytes(cmdData));
            Logger.debug("business msg content is " + new String(binaryPayload.getData()));
            sendMessage(messageHandler, 109, binaryPayload);
        }

        @Override
        public void onDevicesBaseInfoChanged(List<uSDKDevice> devices) {
            Logger.info("begin notify devices base info change,this push list is %s", devices);
            sendMessage(listHandler, 101, devices);
        }

		@Override
		public void onReady() {
		}

		@Override
		public void onConnectionStateChanged(uSDKCloudConnectionState connectionState) {
		}

    }

    /**
     * Protected, so only this package or subclasses can obtain the listener; each call returns the
     * same object.
     */
    protected InternalDeviceListener getListener() {

        return this.listener;
    }

}
