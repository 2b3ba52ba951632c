/*
 * Represents one device. It keeps the status JSON inherited from BaseDevice and adds locally
 * computed entries to its "as" object, keyed by numeric strings. It also holds the main and
 * preview UI containers built from the device's layout. setStatus seeds the status, and both
 * setStatus and the "actsPost" branch of updateStatus route menu data through processMenuInfo,
 * which flattens menu fields into "as" and broadcasts the raw menu object through MessageHub.
 * Accessors such as getMainView, showPreview and getPreviewHeight dereference their container
 * directly, so callers must first run loadMain or loadPreview and check the result, or call
 * hasPreview.
 */
package com.garrevan.lib.domain;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garrevan.lib.domain.DeviceVersion.DevVer;
import com.garrevan.lib.domain.DeviceVersion.ModVer;
import com.garrevan.lib.command.DeviceReportMessage;
import com.garrevan.lib.service.DeviceConfigLoader;
import com.garrevan.lib.service.MenuManager;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ConfigParser;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.ProductCatalog;
import com.garrevan.lib.widget.BaseView;
import com.garrevan.lib.widget.Config;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.data.DBUtil;
import com.garrevan.tools.domain.BaseDevice;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

/**
 * 设备实体类
 */
public class Device extends BaseDevice {
    private static final String TAG = Device.class.getSimpleName();
    /** 是否旧版本协议 */
    private boolean isOld = false;
    /** 是否HTML5页面 */
    private boolean isHTML5 = false;
    /** 主界面容器 */
    private XmlContainer mainContainer;
    /** 配置预览界面容器 */
    private XmlContainer previewContainer;
    /** 主界面根节点 */
    private Node mainRoot;
    /** 配置预览界面根布局 */
    private Node previewRoot;
    /**
     * 猜猜我是谁协议相关内容
     */
    private DeviceReportMessage guessMsg;
    /**
     * 设备升级提示信息
     */
    private DeviceVersion upgradeMsg = null;

    public DeviceVersion getUpgradeMsg() {
        return upgradeMsg;
    }

    /**
     * A null argument only logs and keeps the previous upgradeMsg. Any non-null object replaces
     * it, even one with neither a "device" nor a "module" object, which yields an empty
     * DeviceVersion whose getNewVersion is null.
     */
    public void setUpgradeMsg(JSONObject obj) {
        if (obj == null) {
            Logger.warn(TAG, "升级信息为空");
            return;
        }
        JSONObject deviceVer = obj.optJSONObject("device");
        JSONObject moduleVer = obj.optJSONObject("module");
        DeviceVersion ver = new DeviceVersion();

        if (deviceVer != null && moduleVer != null) {
            DevVer devVer = new DevVer();
            // optInt falls back to -1 when "cancel" is absent, which is the value
            // DeviceVersion.getCancel treats as unset before it tries the module part. The
            // optString calls give empty strings for absent keys.
            devVer.setCancel(deviceVer.optInt("cancel", -1));
            devVer.setInfo(deviceVer.optString("info"));
            devVer.setNewVer(deviceVer.optString("newVer"));
            devVer.setVer(deviceVer.optString("ver"));
            devVer.setTs(deviceVer.optString("ts"));
            ver.setDeviceVer(devVer);

            ModVer modVer = new ModVer();
            modVer.setCancel(moduleVer.optInt("cancel", -1));
            modVer.setInfo(moduleVer.optString("info"));
            modVer.setNewVer(moduleVer.optString("newVer"));
            modVer.setVer(moduleVer.optString("ver"));

            ver.setModuleVer(modVer);
        } else if (deviceVer != null) {
            DevVer devVer = new DevVer();
            devVer.setCancel(deviceVer.optInt("cancel", -1));
            devVer.setInfo(deviceVer.optString("info"));
            devVer.setNewVer(deviceVer.optString("newVer"));
            devVer.setVer(deviceVer.optString("ver"));
            devVer.setTs(deviceVer.optString("ts"));

            ver.setDeviceVer(devVer);
        } else if (moduleVer != null) {
            ModVer modVer = new ModVer();
            modVer.setCancel(moduleVer.optInt("cancel", -1));
            modVer.setInfo(moduleVer.optString("info"));
            modVer.setNewVer(moduleVer.optString("newVer"));
            modVer.setVer(moduleVer.optString("ver"));

            ver.setModuleVer(modVer);
        }

        this.upgradeMsg = ver;
    }

    /**
     * 判断是否是HTML5页面
     *
     * @return 是否是HTML5页面
     */
    public boolean isHTML5() {
        return isHTML5;
    }

    /**
     * 设置是否是HTML5页面
     *
     * @param isHTML5 是否HTML5
     */
    public void setIsHTML5(boolean isHTML5) {
        this.isHTML5 = isHTML5;
    }

    /**
     * 定制设备图标
     *
     * @return 设备定制图标
     */
    public Drawable getConfigIcon() {
        Config config = DeviceConfigLoader.getConfig(this.modelId);
        if (config != null && config.getLogo() != null) {
            return FileUtil.getDeviceDrawable(id, config.getLogo());
        }

        return null;
    }

    /**
     * 获取Bitmap格式的设备图标
     *
     * @return 设备Bitmap图标
     */
    public Bitmap getConfigBitmap() {
        Config config = DeviceConfigLoader.getConfig(this.modelId);
        if (config != null && config.getLogo() != null) {
            return FileUtil.getDeviceBitmap(id, config.getLogo());
        }
        return null;
    }

    /**
     * 获取设备模板图标
     *
     * @return 设备模板图标
     */
    public Drawable getModelIcon(boolean big) {
        return ProductCatalog.getInstance().getIconDrawable(this.modelId, big);
    }

    /**
     * 获取Bitmap格式的设备模板图标
     *
     * @return 设备Bitmap图标
     */
    public Bitmap getModelBitmap(boolean big) {
        return ProductCatalog.getInstance().getIconBitmap(this.modelId, big);
    }

    /**
     * 设置设备状态，并补充本地状态项
     */
    public void setStatus(JSONObject status) throws JSONException {
        // The status field is assigned before "as" is read. A status without an "as" object is
        // therefore kept even though getJSONObject then throws JSONException, and none of the
        // local entries below are added. A null status throws NullPointerException.
        this.status = status;
        queryFailed = false;
        JSONObject data = this.status.getJSONObject("as");

        // 局域网在线
        data.put(String.valueOf(1001), isLanOnline() ? "1" : "0");

        // 未读消息数量
        int cnt = DBUtil.getInstance().countUnreadMsg(this.id, "typeDevice", UserSession.currentUser.getUserId());
        // The unread count is looked up on each call for this device id and the current user, so
        // UserSession.currentUser must be set before any status arrives.
        data.put(String.valueOf(1000), String.valueOf(cnt));
        // Entry 1002 is "1" when either isOnline or isLanOnline is true, and entry 1003 is "1"
        // only in the LAN-only case. For example, isOnline false with isLanOnline true gives 1002
        // = "1" and 1003 = "1", while both true gives "1" and "0".
        data.put(String.valueOf(1002), (isOnline() || isLanOnline()) ? "1" : "0");
        data.put(String.valueOf(1003), (!isOnline() && isLanOnline()) ? "1" : "0");

        // 是否有升级
        String isupgrade = "0";
        // upgradeMsg must be set through setUpgradeMsg before setStatus for this flag to reflect
        // it, because a later setUpgradeMsg does not rewrite entry 1009.
        if (upgradeMsg != null && !TextUtils.isEmpty(upgradeMsg.getNewVersion())) {
            isupgrade = "1";
        }
        data.put(String.valueOf(1009),isupgrade);

        // processMenuInfo folds the "acts" object into "as", and the object is then removed, so
        // the stored status holds only the flattened menu entries.
        if (this.status.has("acts")) {
            JSONObject acts = this.status.getJSONObject("acts");
            processMenuInfo(data, acts);
            this.status.remove("acts");
        }
        // When no menu data has set entry 3006, it defaults to "0" so readers always find the key.
        if (!data.has(String.valueOf(3006))) {
            data.put(String.valueOf(3006), "0");
        }
        // 当前语言
        String locale = MessageHub.getLocale().toString();
        data.put(String.valueOf(1010), locale);
        Logger.info("report", "init i guess dvid");
        // These three entries match the ones setGuessMsg writes, using "" and "0" when no guess
        // message has been stored yet.
        data.put(String.valueOf(1005),
                guessMsg == null ? "" : guessMsg.getKey());
        data.put(String.valueOf(1004),
                guessMsg == null ? "" : guessMsg.getProduct());
        data.put(String.valueOf(1006),
                guessMsg == null ? "0" : guessMsg.getResult());
    }

    /**
     * 推送更新
     *
     * @see com.garrevan.tools.domain.BaseDevice#updateStatus(org.json.JSONObject)
     */
    @Override
    public void updateStatus(JSONObject newStatus) throws JSONException {
        // Two push kinds are handled: "actsPost" reruns the menu flattening on the pushed object,
        // and "post" merges plain values. Any other cmd is ignored. Both branches read
        // status.getJSONObject("as"), so setStatus must have run first.
        String cmd = newStatus.optString("cmd");
        if ("actsPost".equals(cmd)) {
            processMenuInfo(status.getJSONObject("as"), newStatus);
        } else if ("post".equals(cmd)) {
            if (newStatus.has("as")) {
                JSONObject as = newStatus.getJSONObject("as");
                JSONObject myas = status.getJSONObject("as");
                Iterator<String> keys = as.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Only keys already present in "as" are overwritten, and new keys in a push
                    // are dropped. For example, a push {"as":{"1":"a","77":"b"}} against an "as"
                    // holding only "1" updates "1" and ignores "77".
                    if (myas.has(key)) {
                        myas.put(key, as.getString(key));
                    }
                }
            }
        }
    }

    /**
     * 处理关于菜单的数据
     *
     * @param dest 目标JSONObject
     * @param src  原始JSONObject
     */
    private void processMenuInfo(JSONObject dest, JSONObject src) throws JSONException {
        // Writes the menu fields into dest under keys 3000 to 3009 and also adds "name",
        // "stepInfo" and "stepPic" to src. src is therefore changed in place before it is
        // broadcast at the end.
        String menuId = src.optString("id");
        Menu menu = MenuManager.getInstance().getMenu(menuId, true);
        String stepNum = MenuManager.getCurrentStep(menu, src);
        if (menu != null) {
            String totalID = menuId;
            // onlineMenu is true only when the menu id is above 1077 and this.modelId does not
            // occur as a substring of the fixed comma-joined list. The id must parse as an
            // integer, or NumberFormatException escapes the method.
            boolean onlineMenu = (Integer.valueOf(totalID) > 1077) && !"dqrzuh,banfoo,gueqce".contains(this.modelId);
            // A non-null show must hold at least three entries, written to 3005, 3007 and 3008.
            // Entries 1 and 2 are also copied to src as "stepPic" and "stepInfo".
            String[] show = menu.getAdds(stepNum, src.optString("status"), onlineMenu);
            dest.put(String.valueOf(3001), menu.getName());
            src.put("name", menu.getName());

            if (show != null) {
                dest.put(String.valueOf(3005), show[0]);
                dest.put(String.valueOf(3007), show[1]);
                dest.put(String.valueOf(3008), show[2]);
                src.put("stepInfo", show[2]);
                src.put("stepPic", show[1]);
            }
            dest.put(String.valueOf(3002), menu.getTotalStep());
            // Entry 3009 asks the menu whether the step after the current one needs the device and
            // stores 1 or 0. For example, stepNum "2" checks step 3. stepNum must parse as an
            // integer here.
            dest.put(String.valueOf(3009), menu.needDevice(Integer.valueOf(stepNum) + 1) ? 1 : 0);
        } else {
            // Without a menu, the same keys are filled with placeholders, using -1 for the numeric
            // ones, so consumers find every key either way.
            dest.put(String.valueOf(3001), "null");
            dest.put(String.valueOf(3005), "");
            dest.put(String.valueOf(3007), "");
            dest.put(String.valueOf(3008), "");
            dest.put(String.valueOf(3002), "-1");
            dest.put(String.valueOf(3009), -1);
            src.put("stepInfo", "");
            src.put("stepPic", "");
            src.put("name", "");
        }
        // These four entries are written in both branches. "left" and "status" come straight from
        // src and become "" when absent.
        dest.put(String.valueOf(3000), menuId);
        dest.put(String.valueOf(3003), stepNum);
        dest.put(String.valueOf(3004), src.optString("left"));
        dest.put(String.valueOf(3006), src.optString("status"));

        // The broadcast carries src including the fields added above, so listeners see the menu
        // name and step text alongside the raw data.
        MessageHub.sendMessage(2068, src.toString());
    }

    @Override
    public void updateStatus(String dvid, String value) {
        // Writes a single value only when status exists and AppUtils.isDigits accepts dvid, in
        // line with the numeric keys used in "as". A status without "as" is reported through
        // printStackTrace and nothing changes.
        if (status != null) {
            try {
                JSONObject as = status.getJSONObject("as");
                if (as != null && AppUtils.isDigits(dvid)) {
                    as.put(dvid, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取预览界面布局
     *
     * @return 预览界面布局
     */
    public XmlContainer getPreviewContainer() {
        return previewContainer;
    }

    /**
     * 设置预览界面操作器
     *
     * @param previewContainer 预览界面操作器
     */
    public void setPreviewContainer(XmlContainer previewContainer) {
        // Passing null releases the current container before clearing the field. A non-null
        // argument is stored as is, and null with no current container leaves the field null.
        if (previewContainer == null && this.previewContainer != null) {
            this.previewContainer.release();
            this.previewContainer = null;
        } else {
            this.previewContainer = previewContainer;
        }
    }

    /**
     * 获取主界面所有节点信息
     *
     * @return 主界面所有节点信息
     */
    public XmlContainer getMainContainer() {
        return mainContainer;
    }

    /**
     * 设置主界面所有节点
     *
     * @param mainContainer 主界面所有节点
     */
    public void setMainContainer(XmlContainer mainContainer) {
        // Applies the same release rule as setPreviewContainer, here to the main container.
        if (mainContainer == null && this.mainContainer != null) {
            this.mainContainer.release();
            this.mainContainer = null;
        } else {
            this.mainContainer = mainContainer;
        }
    }

    /**
     * 获取主界面根节点
     *
     * @return 主界面根节点
     */
    public Node getMainRoot() {
        return mainRoot;
    }

    /**
     * 设置主界面根节点
     *
     * @param mainRoot 主界面根节点
     */
    public void setMainRoot(Node mainRoot) {
        this.mainRoot = mainRoot;
    }

    /**
     * 获取预览根布局
     *
     * @return 预览根布局
     */
    public Node getPreviewRoot() {
        return previewRoot;
    }

    /**
     * 设置预览根布局
     *
     * @param previewRoot 预览根界面
     */
    public void setPreviewRoot(Node previewRoot) {
        this.previewRoot = previewRoot;
    }

    /***
     * 获取猜猜我是谁协议消息
     */
    public DeviceReportMessage getGuessMsg() {
        return guessMsg;
    }

    /***
     * 设置猜猜我是谁协议消息
     */
    public void setGuessMsg(DeviceReportMessage msg) {
        this.guessMsg = msg;
        // When status is not yet set, only the field is stored, and setStatus writes the three
        // entries later. Otherwise they are updated in place so "as" reflects the new message at
        // once.
        if (status == null) {
            return;
        }
        try {
            JSONObject as = status.getJSONObject("as");
            if (as != null) {
                as.put(String.valueOf(1005),
                        msg == null ? "" : msg.getKey());
                as.put(String.valueOf(1004),
                        msg == null ? "" : msg.getProduct());
                as.put(String.valueOf(1006),
                        msg == null ? "0" : msg.getResult());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否旧版本协议
     *
     * @return 是否旧版本协议
     */
    public boolean isOld() {
        return isOld;
    }

    /**
     * 设置是否旧版本协议
     *
     * @param isOld 是否旧版本协议
     */
    public void setIsOld(boolean isOld) {
        this.isOld = isOld;
    }

    /**
     * 加载主界面内容
     *
     * @return 是否加载成功
     */
    public boolean loadMain() {
        // Ids starting with "_virtual_" get their container straight from
        // ConfigParser.loadVirtual, and other devices pass themselves to ConfigParser.loadMain.
        // Success is judged from mainContainer after the call, whatever set it, and also requires
        // a root view.
        if (id.startsWith("_virtual_")) {
            // 虚拟设备直接加载虚拟设备的View
            mainContainer = ConfigParser.loadVirtual(id);
        } else {
            ConfigParser.loadMain(this);
        }
        return mainContainer != null && mainContainer.getRootView() != null;
    }

    /**
     * 加载预览界面内容
     *
     * @return 是否加载成功
     */
    public boolean loadPreview() {
        // As with loadMain, the result reads previewContainer after the call, so it is true only
        // if a container with a root view is present afterwards.
        ConfigParser.loadPreview(this);
        return previewContainer != null && previewContainer.getRootView() != null;
    }

    /**
     * 是否有预览界面
     *
     * @return 是否有预览界面
     */
    public boolean hasPreview() {
        return previewContainer != null && previewContainer.getRootView() != null;
    }

    /**
     * 初始化预览界面
     */
    public void initPreview() {
        final BaseView view = previewContainer.getRootView();
        // An Android view can have only one parent, so the preview root is detached from any
        // current parent before it is placed elsewhere. previewContainer must be non-null here.
        ViewGroup parent = (ViewGroup) view.getView().getParent();
        if (parent != null) {
            parent.removeView(view.getView());
        }
    }

    /**
     * 获取主界面视图
     *
     * @return 主界面视图
     */
    public View getMainView() {
        // Throws NullPointerException if the main layout has not been loaded, so check loadMain
        // first.
        return mainContainer.getRootView().getView();
    }

    /**
     * 获取预览界面根视图
     *
     * @return 预览视图
     */
    public View getPreview() {
        return previewContainer.getRootView().getView();
    }

    /**
     * 显示主界面
     */
    public void showMain() {
        mainContainer.getRootView().show();
    }

    /**
     * 判断预览试图是否已经布局
     *
     * @return true：已布局，false:未布局
     */
    public boolean hasShowPreview() {
        return previewContainer.getRootView().hasLayout();
    }

    /**
     * 获取预览试图的高度
     *
     * @return 预览视图的高度
     */
    public int getPreviewHeight() {
        return previewContainer.getRootView().getH();
    }

    /**
     * 显示预览视图
     */
    public void showPreview() {
        previewContainer.getRootView().show();
    }

    /**
     * 是否需要重新查询
     */
    public boolean needRequery() {
        // Without a main container there are no timers to ask about, so no requery is reported.
        if (mainContainer != null) {
            return mainContainer.hasRunningTimer();
        }
        return false;
    }

    /**
     * 触发事件
     *
     * @param type   事件触发类型
     * @param itemId 子项ID,如果root表示根节点
     */
    public void trigger(String type, String itemId) {
        BaseView view = null;
        if (mainContainer != null) {
            // A null itemId or "root" targets the root view. A missing container, or an id that
            // findView does not resolve, makes the call do nothing.
            if (itemId != null && !"root".equals(itemId)) {
                view = mainContainer.findView(itemId);
            } else {
                view = mainContainer.getRootView();
            }
        }
        if (view != null) {
            view.trigger(type);
        }
    }

    /**
     * 是否允许缩放
     */
    public boolean isAllowZoom() {
        // Needs a loaded main container; unlike needRequery, it has no null guard.
        return this.mainContainer.isAllowZoom();
    }

    /**
     * 获取权限验证值
     */
    public int getDvidAuth(String dvid) {
        // Returns -1 when there is no status, no "asc" object, or when dvid is missing from "asc"
        // or not an integer there. Only the last case is logged.
        if (this.status == null) {
            return -1;
        }

        JSONObject asc = this.status.optJSONObject("asc");
        if (asc != null) {
            try {
                return asc.getInt(dvid);
            } catch (JSONException e) {
                Logger.warn(TAG, "dvid " + dvid + " 未设置权限");
            }
        }

        return -1;
    }
}
