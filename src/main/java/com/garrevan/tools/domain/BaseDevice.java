/*
 * Holds one device's identity, connection flags and a JSON status object, and keeps part of that
 * status in step with the online setters. The status starts as an "as" object with seven keys, all
 * set to "0". setOnline and setLanOnline write keys 1002, 1001 and 1003 into it, and the two
 * updateStatus methods merge server data or single values into the same "as" object.
 * getZipFileName and getFolderName build names from firm, product and model. hasFault reads a
 * top-level "fids" array from the status.
 */
package com.garrevan.tools.domain;

import com.garrevan.tools.core.Logger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseDevice {
    protected static final String TAG = "a";
    protected String id;
    protected String name;
    protected String modelId;
    protected String firm;
    protected String product;
    protected String model;
    protected String resVer;
    protected boolean online;
    protected String pin;
    protected String lanPin;
    protected boolean lanOnline;
    protected boolean isFirstShow = true;
    protected String msgId;

    // 设备状态
    protected JSONObject status;

    protected int order;
    protected String bindTime;

    protected boolean isDefault = false;  //是否是默认设备
    protected String pid = "0";  //子设备父ID 0表示普通设备 1表示父设备 如果有父ID 表示子设备
    protected boolean noPreview = false;  //是否不需要预览
    protected int otaStatus;

    protected boolean queryFailed = true; //设备状态是否查询失败
    protected boolean needReQuery;
    protected boolean host = false;
    /**
     * 标识网关设备
     */
    protected boolean gateway = false;

    public BaseDevice() {
        try {
            // Both updateStatus methods read and write the "as" object, so this default must keep
            // that key. If parsing failed, status would stay null, and both updateStatus methods
            // check for that first.
            status = new JSONObject("{\"as\":{\"1001\":\"0\",\"1000\":\"0\",\"1002\":\"0\",\"1003\":\"0\",\"1007\":\"0\",\"3006\":\"0\",\"1009\":\"0\"}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * 获取云端升级包名
     */
    public String getZipFileName() {
        // For example, firm "f", product "p", model "m" and resVer "2" give "f_p_m_2.zip"; a null
        // field appears as the text "null".
        return firm + "_" + product + "_" + model + "_" + resVer + ".zip";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResVer() {
        return this.resVer;
    }

    public void setResVer(String resVer) {
        this.resVer = resVer;
    }

    public boolean isOnline() {
        return this.online;
    }

    public void setOnline(boolean online) {
        // Writes 1002 from the new value, then derives 1003 from the current lanOnline. With
        // lanOnline true, setOnline(false) gives "1" and setOnline(true) gives "0"; with lanOnline
        // false, 1003 is "0".
        updateStatus(String.valueOf(1002), online ? "1" : "0");
        if (this.isLanOnline()) {
            updateStatus(String.valueOf(1003), online ? "0" : "1");
        } else {
            updateStatus(String.valueOf(1003), "0");
        }
        this.online = online;
    }

    public String getLanPin() {
        return lanPin;
    }

    public String getFullLanPin() {
        // Returns lanPin twice in a row; for example, "ab" gives "abab".
        return lanPin + lanPin;
    }

    public void setLanPin(String lanPin) {
        this.lanPin = lanPin;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }


    public String getId() {
        return id;
    }


    public boolean isLanOnline() {
        return this.lanOnline;
    }

    public void setLanOnline(boolean lanOnline) {
        // Mirror of setOnline, using the current online flag. After either setter runs, key 1003
        // equals lanOnline && !online, written as "1" or "0".
        updateStatus(String.valueOf(1001), lanOnline ? "1" : "0");
        if (this.isOnline()) {
            updateStatus(String.valueOf(1003), "0");
        } else {
            updateStatus(String.valueOf(1003), lanOnline ? "1" : "0");
        }
        this.lanOnline = lanOnline;
    }

    public boolean isFirstShow() {
        return this.isFirstShow;
    }

    public void setFirstShow(boolean isFirstShow) {
        this.isFirstShow = isFirstShow;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String str) {
        this.msgId = str;
    }

    /**
     * 获取面板存放的文件夹
     */
    public String getFolderName() {
        // Same pattern as getZipFileName without the version and extension; for example, "f_p_m".
        return firm + "_" + product + "_" + model;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getOtaStatus() {
        return otaStatus;
    }

    public void setOtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }

    public boolean isSubDevice() {
        // Any pid other than "0" or "1" counts as a sub-device, so the default "0" gives false.
        return !(pid.equals("0") || pid.equals("1"));
    }

    public void setGateway(boolean gateway) {
        this.gateway = gateway;
    }

    public boolean isGateway() {
        return gateway;
    }

    public boolean isQueryFailed() {
        return queryFailed;
    }

    public void setQueryFailed(boolean queryFailed) {
        this.queryFailed = queryFailed;
    }

    /**
     * When statusAll has "as", every key in it is copied into the stored "as" as a string,
     * overwriting existing keys and adding new ones. Otherwise, if it has "acts", only its status
     * and step values are stored, under 3006 and 3003. "as" wins when both are present, and input
     * with neither changes nothing. A missing or wrong-typed value makes getJSONObject or
     * getString throw JSONException.
     */
    public void updateStatus(JSONObject statusAll) throws JSONException {
        if (status == null) {
            Logger.error(TAG, "设备状态查询结果为空, id:" + id);
            return;
        }

        if (statusAll.has("as")) {
            JSONObject srcStatus = statusAll.getJSONObject("as");
            JSONObject dstStatus = status.getJSONObject("as");

            Iterator it = srcStatus.keys();
            String key = null;
            while (it.hasNext()) {
                key = (String) it.next();
                dstStatus.put(key, srcStatus.getString(key));
            }
        } else if (statusAll.has("acts")) {
            JSONObject srcStatus = statusAll.getJSONObject("acts");
            JSONObject dstStatus = status.getJSONObject("as");

            dstStatus.put(String.valueOf(3006), srcStatus.getString("status"));
            dstStatus.put(String.valueOf(3003), srcStatus.getString("step"));
        }

    }

    /**
     * Sets one key in the "as" object. A JSONException is printed and swallowed, so the caller
     * sees no error.
     */
    public void updateStatus(String property, String status) {
        if (this.status != null) {
            try {
                JSONObject statusAll = this.status.getJSONObject("as");
                statusAll.put(property, status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the field itself, so changes made by a caller change this device's status.
     */
    public JSONObject getStatus() {
        return status;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public boolean isNoPreview() {
        return noPreview;
    }

    public void setNoPreview(boolean noPreview) {
        this.noPreview = noPreview;
    }

    @Override
    public String toString() {
        return "BaseDevice{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", modelId='" + modelId + '\'' +
                ", firm='" + firm + '\'' +
                ", product='" + product + '\'' +
                ", model='" + model + '\'' +
                ", resVer='" + resVer + '\'' +
                ", online=" + online +
                ", pin='" + pin + '\'' +
                ", lanPin='" + lanPin + '\'' +
                ", lanOnline=" + lanOnline +
                ", isFirstShow=" + isFirstShow +
                ", msgId='" + msgId + '\'' +
                ", status=" + status +
                ", order=" + order +
                ", bindTime='" + bindTime + '\'' +
                ", isDefault=" + isDefault +
                ", pid='" + pid + '\'' +
                ", noPreview=" + noPreview +
                ", otaStatus=" + otaStatus +
                ", queryFailed=" + queryFailed +
                ", needReQuery=" + needReQuery +
                ", host=" + host +
                '}';
    }

    public boolean isNeedReQuery() {
        return needReQuery;
    }

    public void setNeedReQuery(boolean needReQuery) {
        this.needReQuery = needReQuery;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    /**
     * 检查是否有故障
     *
     * @return true:有故障
     */
    public boolean hasFault() {
        // Reads a top-level "fids" array, not the "as" object. The loop returns on the first
        // element it can read: any value other than "-1" means a fault, so ["-1"] gives false and
        // ["12"] gives true. An element that throws is skipped, and an empty array or a missing
        // key gives false.
        if (this.status.has("fids")) {
            JSONArray fids = status.optJSONArray("fids");
            // 以第一个可读取的故障码为准
            for (int i = 0; i < fids.length(); i++) {
                try {
                    return !fids.get(i).toString().equals("-1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
