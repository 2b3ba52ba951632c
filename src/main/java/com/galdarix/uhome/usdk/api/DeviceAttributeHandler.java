/*
 * Applies device attribute notifications. The device is found by id and marked as having received
 * new attributes, the incoming AttrInfo list is converted and merged through updateAttributes, and
 * only the attributes that method reports as updated are passed to ListenerDispatcher. Unknown
 * devices and unchanged attributes produce only a log line.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.ConvertUtil;
import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.protocol.base.HandledMessage;
import com.galdarix.uhome.protocol.base.MessageHandler;
import com.galdarix.uhome.model.data.AttrInfo;
import com.galdarix.uhome.model.notify.DeviceAttrNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceAttributeHandler extends MessageHandler {

    public static Converter<AttrInfo, uSDKDeviceAttribute> attributeConverter = new Converter<AttrInfo, uSDKDeviceAttribute>() {

        @Override
        public uSDKDeviceAttribute convert(AttrInfo info) {
            return new uSDKDeviceAttribute(info.getName(), info.getValue());
        }
    };

    @Override
    protected void handleMessage(HandledMessage msg) {

        DeviceAttrNotify notify = (DeviceAttrNotify) msg;

        uSDKDevice device = DeviceManager.getInstance().getDevice(notify.getDevId());

        if (device != null) {

            // 接收到新的属性了
            device.setGetNewAttr(true);

            // The new-attribute flag above is set even when the merge below finds nothing changed;
            // DeviceStatusHandler clears it when the device leaves the connected state.
            List<uSDKDeviceAttribute> attributes = ConvertUtil.convertList(notify.getAttrs(), attributeConverter);

            HashMap<String, uSDKDeviceAttribute> updatedAttributes = new HashMap<String, uSDKDeviceAttribute>();

            // updateAttributes fills the map with the changed entries and returns whether any
            // changed; the map values are copied into a new list, so listeners get a list separate
            // from the map.
            if (device.updateAttributes(attributes, updatedAttributes)) {
                ListenerDispatcher.getInstance().notifyDeviceAttributes(device, new ArrayList<uSDKDeviceAttribute>(updatedAttributes.values()));
            } else {
                Logger.info("device %s attr not change,so give up this attr change msg", device.getDeviceId());
            }
        } else {
            Logger.warn("device is null,so give up this attr change msg");
        }

    }

    private DeviceAttributeHandler() {

    }

    public static DeviceAttributeHandler getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static DeviceAttributeHandler instance = new DeviceAttributeHandler();
    }

}
