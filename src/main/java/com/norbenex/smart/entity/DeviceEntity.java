package com.norbenex.smart.entity;

import com.melvetra.bean.EntityControl;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A smart-home control device (LeCheng lamp or lamp holder, an infrared remote's controlled
 * appliance) as the smart-home device store keeps it: the gateway or box it hangs on
 * (deviceUrlId, gatewayMac, deviceUrl, deviceAddress), its own row (controlUrlId), and what it is
 * (type such as "RGBLIGHT" or "LAMPHOLDER", deviceType, brands, name, mac, version).
 */
public class DeviceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int deviceUrlId = -1;
    private int controlUrlId = -1;
    private int deviceType;
    private int airconditionBrand;
    private int boxBrand;
    private String type;
    private String name;
    private String deviceName;
    private String mac;
    private String version;
    private String gatewayMac;
    private String deviceUrl;
    private String deviceAddress;

    /**
     * Reads a device from the JSON its QR code carries: "type", "mac", "name" and "version"
     * ("devicetype", "addr" and "ver" are read as well). Text that is not JSON gives an empty
     * device, whose type matches no pending type.
     */
    public static DeviceEntity parse(String json) {
        DeviceEntity entity = new DeviceEntity();
        if (json == null) {
            return entity;
        }
        try {
            JSONObject o = new JSONObject(json);
            entity.type = o.optString("type", o.optString("devicetype", null));
            entity.mac = o.optString("mac", o.optString("addr", null));
            entity.name = o.optString("name", null);
            entity.version = o.optString("version", o.optString("ver", "1"));
            entity.deviceId = entity.mac;
        } catch (Exception e) {
            // not a device's code
        }
        return entity;
    }

    /** The lamps as the control table keeps them (a lamp is a control row under its gateway). */
    public static List<DeviceEntity> fromControls(List<EntityControl> controls) {
        List<DeviceEntity> list = new ArrayList<DeviceEntity>();
        if (controls != null) {
            for (EntityControl control : controls) {
                DeviceEntity entity = new DeviceEntity();
                entity.controlUrlId = control.getControl_url_id();
                entity.deviceUrlId = control.getDevice_url_id();
                entity.gatewayMac = control.getDevice_mac();
                entity.name = control.getControl_name();
                entity.mac = control.getMac();
                entity.type = control.getType();
                entity.version = control.getVersion();
                list.add(entity);
            }
        }
        return list;
    }

    /** This lamp as a control row, as the account's control calls take it. */
    public EntityControl toControl() {
        EntityControl control = new EntityControl();
        control.setControl_url_id(controlUrlId);
        control.setDevice_url_id(deviceUrlId);
        control.setDevice_mac(gatewayMac);
        control.setControl_name(name);
        control.setMac(mac);
        control.setType(type);
        control.setVersion(version);
        return control;
    }

    /** The device's id; its MAC unless set otherwise. */
    public String getDeviceId() {
        return deviceId != null ? deviceId : mac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceUrlId() {
        return deviceUrlId;
    }

    public void setDeviceUrlId(int deviceUrlId) {
        this.deviceUrlId = deviceUrlId;
    }

    public int getControlUrlId() {
        return controlUrlId;
    }

    public void setControlUrlId(int controlUrlId) {
        this.controlUrlId = controlUrlId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getAirconditionBrand() {
        return airconditionBrand;
    }

    public void setAirconditionBrand(int airconditionBrand) {
        this.airconditionBrand = airconditionBrand;
    }

    public int getBoxBrand() {
        return boxBrand;
    }

    public void setBoxBrand(int boxBrand) {
        this.boxBrand = boxBrand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    @Override
    public String toString() {
        return "DeviceEntity[type=" + type + ", name=" + name + ", mac=" + mac + ", controlUrlId=" + controlUrlId
                + ", deviceUrlId=" + deviceUrlId + "]";
    }
}
