/*
 * Tracks one device model template: its download flags and percentage, the folder and version that
 * name its zip, and, once loaded, the dvid entries from the template's condition.json. Those
 * entries are split into a condition list and an action list by their "cond" value. The setters
 * for loading, finish and percent post MessageHub events so the UI can refresh. The lists are
 * filled only when the template is marked finished, either in the constructor or by a
 * setLoadFinish call.
 */
package com.garrevan.lib.domain;

import android.text.TextUtils;

import com.garrevan.lib.util.FileUtil;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备类型
 */
public class DeviceType {
    /**
     * 设备模板类型
     */
    private String modelId;

    /**
     * 设备型号模板是否加载完成
     */
    private boolean loadFinish;

    /**
     * 设备型号模板是否正在加载
     */
    private boolean loading;

    /**
     * 检测模板是否要下载
     */
    private boolean checkDetail;

    /**
     * 模板加载的百分比
     */
    private int percent = 0;

    /**
     * 模板版本
     */
    private String version;

    /**
     * 模板文件夹
     */
    private String folder;

    /** 可用于条件的dvid */
    public static final int CONDITION = 1;

    /** 可用于行为的dvid */
    public static final int ACTION = 2;

    /**
     * 当前条件dvid数组
     */
    private JSONArray conditionDvids = null;

    /**
     * 当前行为dvid数组
     */
    private JSONArray actionDvids = null;

    /**
     * 构造函数
     *
     * @param modelId     模型
     * @param version     版本
     * @param folder      文件夹
     * @param loadFinish  是否下载完成
     * @param loading     是否正在下载
     * @param checkDetail 是否检查本地
     */
    public DeviceType(String modelId, String version, String folder, boolean loadFinish, boolean loading, boolean checkDetail) {
        this.modelId = modelId;
        this.version = version;
        this.loading = loading;
        this.loadFinish = loadFinish;
        this.checkDetail = checkDetail;
        this.folder = folder;
        // folder is assigned just above because initCondition reads condition.json from it.
        // Templates not yet finished start with null lists, which isConditionEmpty and
        // isActionEmpty report as empty.
        if (loadFinish) {
            initCondition();
        }
    }

    /**
     * 设备模型文件夹的名称
     *
     * @param folder 文件名
     */
    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * 设备模型文件夹的名称
     *
     * @return 文件名
     */
    public String getFolder() {
        return folder;
    }

    /**
     * 获取设备模型编号
     *
     * @return 设备模型编号
     */
    public String getModelId() {
        return modelId;
    }

    /**
     * 获取模板zip文件的名称
     *
     * @return zip文件名
     */
    public String getZipFileName() {
        // For example, folder "abc" and version "3" give "abc_3.zip", and a null part appears as
        // "null".
        return folder + "_" + version + ".zip";
    }

    /**
     * 初始化condition数组
     */
    private void initCondition() {
        String txt = FileUtil.readTextFile(getFolder(), "condition.json");

        // A missing or empty condition.json leaves both lists as they were, which is null unless
        // an earlier load filled them.
        if (TextUtils.isEmpty(txt)) {
            return;
        }

        try {
            // Both lists are replaced before parsing, so a reload does not append duplicates. If
            // parsing throws, the entries read before the bad one remain.
            conditionDvids = new JSONArray();
            actionDvids = new JSONArray();

            JSONArray dvids = new JSONArray(txt);
            for (int i = 0; i < dvids.length(); ++i) {
                JSONObject dvid = dvids.getJSONObject(i);
                // Each entry must have an integer "cond", or getInt throws and ends the loop.
                // Values other than 1 and 2 are skipped, so entries with cond 1, 2 and 3 give one
                // condition entry and one action entry.
                int cond = dvid.getInt("cond");
                if (cond == CONDITION) {
                    conditionDvids.put(dvid);
                } else if (cond == ACTION) {
                    actionDvids.put(dvid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有条件
     *
     * @return 有条件为false，无条件为true
     */
    public boolean isConditionEmpty() {
        return conditionDvids == null || conditionDvids.length() == 0;
    }

    /**
     * 是否有动作
     *
     * @return 有动作为false，无动作为true
     */
    public boolean isActionEmpty() {
        return actionDvids == null || actionDvids.length() == 0;
    }

    /**
     * 模板下载中
     *
     * @return 是否下载中
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 设置是否下载中
     *
     * @param loading 是否下载
     */
    public void setLoading(boolean loading) {
        // The event is posted on every call, even when the value is unchanged.
        this.loading = loading;

        // 通知UI更新下载状态
        MessageHub.sendMessageId(2007);
    }

    /**
     * 模板是否下载完成
     *
     * @return 是否下载完成
     */
    public boolean isLoadFinish() {
        return loadFinish;
    }

    /**
     * 当取值下载完成后，通知UI更新下载完成状态
     *
     * @param loadFinish 是否下载完成
     */
    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
        // Any call ends the loading state. Only true posts the finish event and rereads the lists,
        // while false keeps the old lists.
        this.loading = false;

        // 通知UI更新下载状态显示
        if (loadFinish) {
            MessageHub.sendMessage(2030, this.modelId);
            initCondition();
        }
    }

    /**
     * 设置为下载完成并初始化条件
     */
    public void setLoadFinish() {
        // Unlike setLoadFinish(boolean), this posts no event and leaves the loading flag
        // unchanged.
        this.loadFinish = true;
        initCondition();
    }

    /**
     * 清除状态
     */
    public void clearStatus() {
        // Resets all three flags but keeps percent, version and the dvid lists.
        this.loadFinish = false;
        this.loading = false;
        this.checkDetail = false;
    }

    /**
     * 将状态设为已加载完成
     */
    public void localCheck() {
        // Marks the template finished without reading condition.json or posting an event, so the
        // lists keep whatever they held.
        this.loadFinish = true;
        this.loading = false;
        this.checkDetail = false;
    }

    /**
     * 是否检查本地
     *
     * @return 是否检查本地
     */
    public boolean isCheckDetail() {
        return checkDetail;
    }

    /**
     * 设置是否检查本地
     *
     * @param checkDetail 是否检查本地
     */
    public void setCheckDetail(boolean checkDetail) {
        this.checkDetail = checkDetail;
    }

    /**
     * 获取下载的百分比
     *
     * @return 百分比
     */
    public int getPercent() {
        return percent;
    }

    /**
     * 设置下载的百分比
     *
     * @param percent 百分比
     */
    public void setPercent(int percent) {
        // The value is stored without a range check, and each call posts an event carrying the
        // model id.
        this.percent = percent;

        // 通知UI更新百分比显示
        MessageHub.sendMessage(2031, this.modelId);
    }

    /**
     * 获取可用于条件的dvid数组
     *
     * @return 条件dvid数组
     */
    public JSONArray getConditionDvids() {
        return conditionDvids;
    }

    /**
     * 获取可用于行为的dvid数组
     *
     * @return 行为dvid数组
     */
    public JSONArray getActionDvids() {
        return actionDvids;
    }

    /**
     * 获取版本
     *
     * @return 版本
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置版本
     *
     * @param version 版本
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
