/*
 * Holds one smart-home device record as a serializable bean with plain getters and setters, plus
 * string constants that name its fields as keys. The static leChengGatewayToDevice builds a
 * gateway-type record from a JSON string. It reads only the value under the MAC key and fills the
 * other fields it sets with fixed values. SmartHomeAdapter reads the type, name and mac of such
 * records to choose a row's icon, label and connection colour.
 */
package com.norbenex.smart.entity;

import com.smart.router.utils.TextUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class EntityDevice implements Serializable {
    /**
     * Key names for the fields below; MAC is also the JSON key read by leChengGatewayToDevice.
     */
    public static final String TABLE = "device";
    public static final String ID = "device_id";
    public static final String URLID = "device_url_id";
    public static final String TYPEID = "device_type_id";
    public static final String NAME = "device_name";
    public static final String KEY = "key";
    public static final String MAC = "mac";
    public static final String TYPE = "type";
    public static final String LOCK = "lock";
    public static final String PASSWORD = "password";
    public static final String COMMUNICATION = "communication_id";
    public static final String WHERE = "device_where";
    public static final String USERNAME = "username";

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int device_id;
    private int device_url_id;
    private int device_type_id;
    private String device_name;
    private String mac;
    /**
     * Device type string; "RM2", "A1", "SP2", "SPMini" and "GATEWAY" select the icon and label in
     * SmartHomeAdapter.
     */
    private String type;
    private int lock;
    private int password;
    private int communication_id;
    private String key;
    private String user_name;
    private String device_where;

    /**
     * The four addequipment fields are touched only by their getters, setters and toString in this
     * class. The gateway parser leaves them unset, so the strings stay null and the count stays 0.
     */
    private String addequipment_type;
    private String addequipment_time;
    private String addequipment_mac;
    private int addequipment_count;

    /**
     * 将网关信息json字符串解析为EntityDevice,解析失败时返回null.
     */
    public static EntityDevice leChengGatewayToDevice(String gatewayInfoJson) {
        EntityDevice entity = null;
        // Input that TextUtil.isEmpty rejects skips parsing and falls through to the null result.
        if (!TextUtil.isEmpty(gatewayInfoJson)) {
            try {
                JSONObject jsonObject = new JSONObject(gatewayInfoJson);
                // getString throws when the key is missing, so a JSON object without a mac ends in
                // the catch and yields null, the same as malformed JSON.
                String mac = jsonObject.getString(EntityDevice.MAC);
                EntityDevice device = new EntityDevice();
                device.setMac(mac);
                // "GATEWAY" is the type SmartHomeAdapter matches to show the gateway icon and
                // label.
                device.setType("GATEWAY");
                device.setDevice_name("智能照明套件");
                device.setDevice_where("lecheng");
                // Numeric fields with no source in the JSON are set to -1, and the key to an empty
                // string, instead of being left at their defaults.
                device.setCommunication_id(-1);
                device.setDevice_url_id(-1);
                device.setKey("");
                device.setLock(-1);
                device.setPassword(-1);
                device.setDevice_type_id(-1);
                // A successful parse returns here; only skipped or failed parsing reaches the null
                // return below.
                return device;
            } catch (Exception e) {
                // Parse failures are printed to standard error and swallowed, so callers must
                // check the result for null.
                e.printStackTrace();
            }
        }

        return entity;
    }

    public int getAddequipment_count() {
        return addequipment_count;
    }

    public String getAddequipment_mac() {
        return addequipment_mac;
    }

    public String getAddequipment_time() {
        return addequipment_time;
    }

    public String getAddequipment_type() {
        return addequipment_type;
    }

    public int getCommunication_id() {
        return communication_id;
    }

    public int getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getDevice_type_id() {
        return device_type_id;
    }

    public int getDevice_url_id() {
        return device_url_id;
    }

    public String getDevice_where() {
        return device_where;
    }

    public String getKey() {
        return key;
    }

    public int getLock() {
        return lock;
    }

    public String getMac() {
        return mac;
    }

    public int getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAddequipment_count(int addequipment_count) {
        this.addequipment_count = addequipment_count;
    }

    public void setAddequipment_mac(String addequipment_mac) {
        this.addequipment_mac = addequipment_mac;
    }

    public void setAddequipment_time(String addequipment_time) {
        this.addequipment_time = addequipment_time;
    }

    public void setAddequipment_type(String addequipment_type) {
        this.addequipment_type = addequipment_type;
    }

    public void setCommunication_id(int communication_id) {
        this.communication_id = communication_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type_id(int device_type_id) {
        this.device_type_id = device_type_id;
    }

    public void setDevice_url_id(int device_url_id) {
        this.device_url_id = device_url_id;
    }

    public void setDevice_where(String device_where) {
        this.device_where = device_where;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        // Includes every instance field, so the output is a full dump of the record.
        return "EntityDevice [device_id=" + device_id + ", device_name="
                + device_name + ", mac=" + mac + ", type=" + type + ", lock="
                + lock + ", communication_id=" + communication_id + ", key="
                + key + ", password=" + password + ", device_type_id="
                + device_type_id + ", device_where=" + device_where
                + ", device_url_id=" + device_url_id + ", user_name="
                + user_name + ", addequipment_type=" + addequipment_type
                + ", addequipment_time=" + addequipment_time
                + ", addequipment_mac=" + addequipment_mac
                + ", addequipment_count=" + addequipment_count + "]";
    }

}
