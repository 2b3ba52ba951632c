/*
 * Bridges device and cloud events to the on-screen product views. UI work runs on
 * MessageHub.context when that is an Activity, view trees defined in XML are walked, and condition
 * trees are evaluated with their actions performed against an XmlContainer. Most update methods
 * find a Device, take its main and preview containers, and write strings into numbered DvidInfo
 * slots through setDvidValue, which keeps both screens in step. Condition handling runs VarAction
 * assignments synchronously before posting the remaining actions, and the dvid variant resolves
 * placeholders per device before checking expressions. Session methods reset credentials, restart
 * the cloud service and clear the device list.
 */
package com.garrevan.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.action.AlarmAction;
import com.garrevan.lib.action.BaseAction;
import com.garrevan.lib.action.Condition;
import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.action.VarAction;
import com.garrevan.lib.command.DeviceReportMessage;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.domain.Menu;
import com.garrevan.lib.service.CloudCommands;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.MenuManager;
import com.garrevan.lib.service.ScreenHelper;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.view.BaseActivity;
import com.garrevan.lib.widget.BaseView;
import com.garrevan.lib.widget.BlockView;
import com.garrevan.lib.widget.ButtonView;
import com.garrevan.lib.widget.DropView;
import com.garrevan.lib.widget.ImageView;
import com.garrevan.lib.widget.PageView;
import com.garrevan.lib.widget.SpinnerView;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;
import com.garrevan.tools.data.DBUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备的产品方案界面更新工具类
 * 
 */
public class DeviceViewUpdater {

    protected static String logTag = "a";
    private static long lastTime;
    private static int pendingCount;

    /**
     * 关闭任何界面，显示主界面
     */
    public static void refreshPage() {
        // Nothing happens when no page is open or the context is not an Activity; the dismissal is
        // posted to the UI thread because it changes views.
        if (AppState.getInstance().getPage() != null && MessageHub.context instanceof Activity) {
            final Activity activity = (Activity) MessageHub.context;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppState.getInstance().dismissPage();
                }
            });
        }
    }

    /**
     * 设置page的范围，start与end之外的地方遮住
     * 
     * @param container
     * @param enable
     * @param start
     * @param end
     */
    public static void setPageRegion(XmlContainer container, boolean enable, float start, float end) {
        // Shows, hides or clips the current AppState view inside its parent; without a view or a
        // parent there is nothing to adjust.
        View view = AppState.getInstance().getView();
        if (view == null) {
            return;
        }

        ViewGroup vp = (ViewGroup) view.getParent();
        if (vp == null) {
            return;
        }

        // Removes children from index count-2 down to index 2, keeping the first two and the last
        // child; with five children, indices 3 and 2 go, and with four or fewer nothing is
        // removed.
        for (int i = vp.getChildCount() - 2; i > 1; i--) {
            vp.removeViewAt(i);
        }

        if (enable) {
            // Position and height change only for a positive start; with start 0 or less the view
            // is just shown with its current geometry.
            if (start > 0) {
                view.setY(start);
                // A negative end means the full layout height: with start 100, end -1 and a layout
                // height of 800, the view moves to y=100 and gets height 700.
                if (end < 0) {
                    end = container.getLayoutHeight();
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = AppUtils.roundToInt((end - start));
                }
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        Logger.debug("zsf", "Enable " + enable + "start " + start + "end " + end);
    }

    /**
     * 显示预览界面上的view
     * 
     * @param deviceId
     * @param baseView
     */
    private static void addPreviewView(String deviceId, BaseView baseView) {
        // Null and block views get no preview; view types other than buttons and images fall
        // through to the null check below.
        if (baseView == null || baseView instanceof BlockView) {
            return;
        }

        // Assumes the parent of the AppState view is a RelativeLayout; the copy is added there so
        // it sits over the page at absolute coordinates.
        RelativeLayout rl = (RelativeLayout) AppState.getInstance().getView().getParent();
        if (rl == null) {
            return;
        }
        int[] location = new int[2];
        View v = baseView.getView();
        // Screen coordinates include the status bar, so the Y set below subtracts its height to
        // land at the same visual spot inside the layout.
        v.getLocationOnScreen(location);

        String text = baseView.getText();
        View addv = null;
        if (baseView instanceof ButtonView) {
            addv = new Button(MessageHub.context);
            // The copy only mirrors look and position; it takes no clicks.
            addv.setClickable(false);
            if (text != null) {
                ((Button) addv).setText(text);
                if (baseView.getColor() != null) {
                    ((Button) addv).setTextColor(Color.parseColor(baseView.getColor()));
                }
                // A size of -100000 keeps the Button's default text size; any other value is
                // applied in pixels.
                if (baseView.getSize() != -100000) {
                    ((Button) addv).setTextSize(TypedValue.COMPLEX_UNIT_PX, baseView.getSize());
                }
            }
        } else if (baseView instanceof ImageView) {
            addv = new android.widget.ImageView(MessageHub.context);
            String img = baseView.getImg();
            if (img != null) {
                ((android.widget.ImageView) addv).setImageDrawable(FileUtil.getDeviceDrawable(deviceId, img));
            }
        }

        if (addv == null) {
            return;
        }

        addv.setX(location[0]);
        addv.setY(location[1] - ScreenHelper.getStatusBarHeight());
        rl.addView(addv);

        // Layout params are read after addView because adding gives a view default params when it
        // had none; reading them earlier could return null.
        ViewGroup.LayoutParams lp = addv.getLayoutParams();
        lp.height = baseView.getH();
        lp.width = baseView.getW();
        addv.setLayoutParams(lp);
        String bkImg = baseView.getBkImg();
        if (bkImg != null) {
            // A background starting with '#' is parsed as a color, and an unparsable one is logged
            // and ignored; anything else is loaded as a device drawable file.
            if (bkImg.startsWith("#")) {
                try {
                    addv.setBackgroundColor(Color.parseColor(bkImg));
                } catch (IllegalArgumentException e) {
                    Logger.error(logTag, "无效的颜色值" + bkImg);
                }
            } else {
                AppUtils.setBackground(addv, FileUtil.getDeviceDrawable(deviceId, bkImg));
            }
        }
    }

    /**
     * 
     * @param deviceId 此参数仅用于生成预览控件
     * @param baseView
     * @param enable
     * @param preventsList 跳过的view的名字列表，不做任何处理
     * @param showBack 是否把返回按钮的全对应的预览更新上去
     */
    public static void setChildrenEnabled(String deviceId, BaseView baseView, boolean enable, String[] preventsList,
            boolean showBack) {
        // Walks the view tree depth first, enabling or disabling each child. When disabling, views
        // flagged "back" and listed views are left as they are and can be drawn as non-clickable
        // previews instead.
        if (baseView == null) {
            return;
        }
        List<BaseView> list = baseView.getChildren();
        if (list == null) {
            return;
        }
        for (BaseView v : list) {
            // Applies only when disabling; when enabling, a back view is treated like any other
            // child.
            if (v.getFlag() != null && v.getFlag().equals("back") && !enable) {
                if (showBack) {
                    addPreviewView(deviceId, v);
                }
                continue;
            }
            // Prevented names are matched exactly against each child's name and are consulted only
            // when disabling; a match skips the child and its whole subtree.
            boolean isPrevent = false;
            if (preventsList != null && !enable) {
                for (String prevent : preventsList) {
                    if (prevent.equals(v.getName())) {
                        if (showBack) {
                            addPreviewView(deviceId, v);
                        }
                        isPrevent = true;
                        break;
                    }
                }
            }
            // Children whose own enable flag is false are never touched, nor are their
            // descendants, so enabling a parent cannot switch them on. Example: disabling with
            // preventsList ["menu"] disables every enabled child except "menu" and any "back"
            // view, and with showBack true both of those get preview copies.
            if (!isPrevent && v.getEnable()) {
                v.getView().setEnabled(enable);
                // 递归处理子控件
                setChildrenEnabled(deviceId, v, enable, preventsList, showBack);
            }
        }
    }

    /**
     * 用户登出
     * 
     * @param errMsg
     */
    public static void onUserLogout(String errMsg) {
        UserSession.updatePassword("");
        AppState.appUrl = "";
        CloudApplication.cloudService.restartService();
        // Clearing the device list is posted to the UI thread, so it can run after the default
        // request and the 1001 message below; with a non-Activity context the list is not cleared
        // at all.
        if (MessageHub.context instanceof Activity) {
            ((Activity) MessageHub.context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    DeviceManager.getInstance().clearDevices();
                }
            });
        }
        CloudCommands.sendDefaultRequest();
        MessageHub.sendMessage(1001, errMsg);
        Logger.info(logTag, "用户退出登录");
    }

    /**
     * 用户被踢出。
     * 
     * @param clientType
     */
    public static void onUserKickedOut(EnumData.ClientType clientType) {
        // A null client type aborts the whole kick-out: the session stays as it was and only a
        // debug line is logged.
        if (clientType == null) {
            Logger.debug(logTag, "踢出类型为空，踢出失败。");
            return;
        }
        UserSession.updatePassword("");
        CloudCommands.sendDefaultRequest();
        CloudApplication.cloudService.restartService();
        // Unlike onUserLogout, this clears the device list directly on the calling thread and
        // keeps the app URL; message id 1021 then goes out without a payload.
        DeviceManager.getInstance().clearDevices();
        MessageHub.sendMessageId(1021);
        Logger.debug(logTag, "用户被剔除登录");
    }

    /**
     * 在主线程显示弹出消息
     * 
     * @param message
     */
    public static void showMessage(String message) {
        // Behaves the same as showMessageOnUi: a null message or a non-Activity context shows
        // nothing.
        showMessageOnUi(message);
    }

    /**
     * 在主线程显示弹出消息
     * 
     * @param message
     */
    public static void showMessageOnUi(final String message) {
        if (message != null && MessageHub.context instanceof Activity) {
            ((Activity) MessageHub.context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppUtils.showToast(MessageHub.context, message);
                }
            });
        }
    }

    /**
     * 执行Action
     * 
     * @param actions
     * @param args
     */
    public static void performActions(final XmlContainer container, final List<BaseAction> actions, final Object... args) {
        // Null or empty action lists and non-Activity contexts are ignored; otherwise the actions
        // run on the UI thread in list order, each with the same args.
        if (actions != null && actions.size() > 0 && MessageHub.context instanceof Activity) {
            ((Activity) MessageHub.context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // VarAction已提前执行，此处跳过
                    for (BaseAction action : actions) {
                        // Callers such as runConditionBody run VarActions synchronously
                        // beforehand, so performing them here as well would assign each variable
                        // twice.
                        if (!(action instanceof VarAction)) {
                            action.perform(container, MessageHub.context, args);
                        }
                    }
                }
            });
        }
    }

    /**
     * openPage操作
     * 
     * @param container
     * @param pageName
     */
    public static void openPage(final XmlContainer container, final String pageName) {
        if (MessageHub.context instanceof Activity) {
            final Activity activity = (Activity) MessageHub.context;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The page must exist as a view in the container; an unknown name opens
                    // nothing.
                    if (container.findView(pageName) == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, PageView.class);
                    intent.putExtra("pageName", pageName);
                    // The container's page name travels under the "deviceId" key, so PageView
                    // receives it as the device identifier.
                    intent.putExtra("deviceId", container.getPageName());
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * 显示dropdown
     * 
     * @param container
     * @param name
     * @param index
     */
    public static void showDropdown(final XmlContainer container, final String name, final String index) {
        if (MessageHub.context instanceof Activity) {
            ((Activity) MessageHub.context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    BaseView baseView = container.findView(name);
                    // 此处不检测enable
                    if (baseView != null) {
                        // Only DropView and SpinnerView can show a dropdown; a view of any other
                        // type or a missing name is ignored, and index is passed on as a string.
                        if (baseView instanceof DropView) {
                            ((DropView) baseView).showDrop(container, index);
                        } else if (baseView instanceof SpinnerView) {
                            ((SpinnerView) baseView).showDrop(container, index);
                        }
                    }
                }
            });
        }
    }

    /**
     * runCondition操作
     * 
     * @param condition
     */
    public static void runCondition(final XmlContainer container, final Condition condition, final Object... args) {
        // A null condition does nothing; its body runs only when its own expression holds for the
        // given args.
        if (condition == null) {
            return;
        }
        if (ExpressionUtil.checkCondition(container, condition, args)) {
            runConditionBody(container, condition, args);
        }
    }

    /**
     * runCondition操作
     * 
     * @param condition
     */
    private static void runConditionBody(final XmlContainer container, final Condition condition, final Object... args) {
        if (condition == null) {
            return;
        }
        if (condition.getActions() != null) {
            // 先变量赋值，防止在其它actions中使用变量
            for (BaseAction ac : condition.getActions()) {
                if (ac instanceof VarAction) {
                    ac.perform(container, MessageHub.context, args);
                }
            }

            // The whole list, VarActions included, goes to performActions, which skips the
            // VarActions and posts the rest to the UI thread; when called off the UI thread, those
            // actions may run only after the nested conditions below have been evaluated.
            performActions(container, condition.getActions(), args);
        }
        if (condition.getConditions() != null) {
            // flag tracks the if/elseIf/else chain among sibling conditions: 0 after a failed if,
            // 1 after a failed elseIf, and -1 once the chain is satisfied or closed, which makes
            // later branches skip.
            int flag = -1; // 0=if.1=ifelse,-1=其它
            for (Condition c : condition.getConditions()) {
                // Each "if" starts a new chain whatever came before. Trace: for [if false, elseIf
                // true, else], the if sets flag to 0, the elseIf body runs and flag becomes -1,
                // and the else is skipped.
                if (c.getType().equals("if")) {
                    if (ExpressionUtil.checkCondition(container, c, args)) {
                        runConditionBody(container, c, args);
                        flag = -1;
                    } else {
                        flag = 0;
                    }
                }
                // An elseIf that does not follow a failed if or elseIf is skipped, including one
                // at the start of the list.
                if (c.getType().equals("elseIf") && (flag == 0 || flag == 1)) {
                    if (ExpressionUtil.checkCondition(container, c, args)) {
                        runConditionBody(container, c, args);
                        flag = -1;
                    } else {
                        flag = 1;
                    }
                }
                // An else is still checked against its own expression, so its body runs only if
                // that holds; either way it closes the chain. Children of any other type leave
                // flag unchanged.
                if (c.getType().equals("else") && (flag == 0 || flag == 1)) {
                    if (ExpressionUtil.checkCondition(container, c, args)) {
                        runConditionBody(container, c, args);
                    }
                    flag = -1;
                }
            }
        }
    }

    /**
     * 处理报警condition
     * 
     * @param condition
     */
    public static void runDvidCondition(XmlContainer container, DvidInfo dvidInfo, Condition condition) {
        // Evaluates the condition for a specific dvid without modifying the original Condition
        // object.
        if (condition == null) {
            return;
        }
        // Only the expression is copied, with placeholders resolved against the page name of the
        // container that owns dvidInfo, so one shared condition can be evaluated per device.
        Condition copyCondition = new Condition();
        if (condition.getCondition() != null) {
            copyCondition.setCondition(ExpressionUtil.resolveDvidPlaceholders(dvidInfo.getXmlContainer().getPageName(), condition.getCondition()));
        }
        // The copy is checked against container without extra args; the body receives the
        // unresolved original, and its nested conditions are resolved one by one.
        if (ExpressionUtil.checkCondition(container, copyCondition)) {
            runDvidConditionBody(container, dvidInfo, condition);
        }
    }

    /**
     * 处理报警condition
     * 
     * @param condition
     */
    public static void runDvidConditionBody(XmlContainer container, DvidInfo dvidInfo, Condition condition) {
        // Uses the same chain logic as runConditionBody, but only AlarmActions are performed,
        // synchronously on the calling thread and given dvidInfo; every other action type,
        // VarActions included, is ignored here.
        if (condition == null) {
            return;
        }

        if (condition.getActions() != null && condition.getActions().size() != 0) {
            for (BaseAction action : condition.getActions()) {
                // 运行AlarmAction
                if (action instanceof AlarmAction) {
                    ((AlarmAction) action).perform(dvidInfo);
                }
            }
        }

        if (condition.getConditions() != null) {
            int flag = -1; // 0=if.1=ifelse,-1=其它
            for (Condition condition2 : condition.getConditions()) {
                // A fresh copy per child keeps resolved expressions out of the shared tree; a
                // child with no expression is checked as an empty Condition.
                Condition copyCondition = new Condition();
                if (condition2.getCondition() != null) {
                    copyCondition.setCondition(ExpressionUtil.resolveDvidPlaceholders(dvidInfo.getXmlContainer().getPageName(), condition2.getCondition()));
                }
                // Branch selection follows the flag rules of runConditionBody: an if restarts the
                // chain, elseIf and else run only after a failed branch, and else closes the
                // chain.
                if (condition2.getType().equals("if")) {
                    if (ExpressionUtil.checkCondition(container, copyCondition)) {
                        runDvidConditionBody(container, dvidInfo, condition2);
                        flag = -1;
                    } else {
                        flag = 0;
                    }
                }
                if (condition2.getType().equals("elseIf") && (flag == 0 || flag == 1)) {
                    if (ExpressionUtil.checkCondition(container, copyCondition)) {
                        runDvidConditionBody(container, dvidInfo, condition2);
                        flag = -1;
                    } else {
                        flag = 1;
                    }
                }
                if (condition2.getType().equals("else") && (flag == 0 || flag == 1)) {
                    if (ExpressionUtil.checkCondition(container, copyCondition)) {
                        runDvidConditionBody(container, dvidInfo, condition2);
                    }
                    flag = -1;
                }
            }
        }

    }

    /**
     * 更新设备类型
     * 
     * @param deviceId
     */
    public static void updateDeviceType(String deviceId) {
        // Scans the device list for the first matching id; an unknown id changes nothing.
        List<Device> devices = DeviceManager.getInstance().getDevices();
        for (Device device : devices) {
            if (device.getId().equals(deviceId)) {
                XmlContainer mainContainer = device.getMainContainer();
                XmlContainer previewContainer = device.getPreviewContainer();
                // The unread-message count stored under "typeDevice" for the current user becomes
                // the value of dvid 1000 in both containers.
                int typeDevice = DBUtil.getInstance().countUnreadMsg(deviceId, "typeDevice", UserSession.currentUser.getUserId());
                if (mainContainer != null) {
                    DvidInfo dvid = mainContainer.getDvidInfo(String.valueOf(1000));
                    if (dvid != null) {
                        dvid.updateValue(String.valueOf(typeDevice));
                    }
                }
                if (previewContainer != null) {
                    DvidInfo dvid = previewContainer.getDvidInfo(String.valueOf(1000));
                    if (dvid != null) {
                        dvid.updateValue(String.valueOf(typeDevice));
                    }
                }
                break;
            }
        }
    }

    /**
     * 更新设备开关态
     * 
     * @param deviceId
     * @param operable
     */
    public static void updateDeviceSwitch(String deviceId, boolean operable) {
        // operable is written as "1" or "0" to dvid 1001 in both containers of the first matching
        // device.
        List<Device> devices = DeviceManager.getInstance().getDevices();
        for (Device device : devices) {
            if (device.getId().equals(deviceId)) {
                XmlContainer mainContainer = device.getMainContainer();
                XmlContainer previewContainer = device.getPreviewContainer();
                if (mainContainer != null) {
                    DvidInfo dvid = mainContainer.getDvidInfo(String.valueOf(1001));
                    if (dvid != null) {
                        if (operable) {
                            dvid.updateValue("1");
                        } else {
                            dvid.updateValue("0");
                        }
                    }
                }
                if (previewContainer != null) {
                    DvidInfo dvid = previewContainer.getDvidInfo(String.valueOf(1001));
                    if (dvid != null) {
                        if (operable) {
                            dvid.updateValue("1");
                        } else {
                            dvid.updateValue("0");
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * 更新设备在线状态
     * 
     * @param deviceId
     */
    public static void updateDeviceOnline(String deviceId) {
        List<Device> devices = DeviceManager.getInstance().getDevices();
        for (Device device : devices) {
            if (device.getId().equals(deviceId)) {
                XmlContainer mainContainer = device.getMainContainer();
                XmlContainer previewContainer = device.getPreviewContainer();
                if (mainContainer != null) {
                    DvidInfo dvid = mainContainer.getDvidInfo(String.valueOf(1002));
                    if (dvid != null) {
                        // A device counts as online when either the cloud or the LAN flag is set,
                        // so dvid 1002 reads "1" in both cases.
                        if (device.isOnline() || device.isLanOnline()) {
                            dvid.updateValue("1");
                        } else {
                            dvid.updateValue("0");
                        }
                    }
                }
                if (previewContainer != null) {
                    DvidInfo dvid = previewContainer.getDvidInfo(String.valueOf(1002));
                    if (dvid != null) {
                        if (device.isOnline() || device.isLanOnline()) {
                            dvid.updateValue("1");
                        } else {
                            dvid.updateValue("0");
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * 更新局域网在线状态
     * 
     * @param deviceId
     */
    public static void updateLanOnline(String deviceId) {
        // When getDevice finds no device for the id, the LAN flag of every device is refreshed
        // instead.
        Device device = DeviceManager.getInstance().getDevice(deviceId);
        if (device != null) {
            updateDeviceLan(device);
        } else {
            List<Device> devices = DeviceManager.getInstance().getDevices();
            for (Device c : devices) {
                updateDeviceLan(c);
            }
        }
    }

    /**
     * 更新局域网在线
     * 
     * @param device
     */
    private static void updateDeviceLan(Device device) {
        XmlContainer mainContainer = device.getMainContainer();
        XmlContainer previewContainer = device.getPreviewContainer();
        if (mainContainer != null) {
            DvidInfo dvid = mainContainer.getDvidInfo(String.valueOf(1003));
            if (dvid != null) {
                // "1" only for LAN-only reachability: online false with lanOnline true gives "1",
                // while a device online through the cloud gets "0" even if it is also on the LAN.
                if (!device.isOnline() && device.isLanOnline()) {
                    dvid.updateValue("1");
                } else {
                    dvid.updateValue("0");
                }
            }
        }
        if (previewContainer != null) {
            DvidInfo dvid = previewContainer.getDvidInfo(String.valueOf(1003));
            if (dvid != null) {
                if (!device.isOnline() && device.isLanOnline()) {
                    dvid.updateValue("1");
                } else {
                    dvid.updateValue("0");
                }
            }
        }
    }

    /**
     * 更新设备信息，即显示界面dvid值
     * 
     * @param deviceId
     * @param deviceInfo
     */
    public static void updateDeviceInfo(String deviceId, String deviceInfo) {
        // Only the main container receives dvid 1009; the preview container is left as is, and an
        // unknown device id is ignored.
        Device device = DeviceManager.getInstance().getDevice(deviceId);
        if (device != null) {
            XmlContainer mainContainer = device.getMainContainer();
            if (mainContainer != null) {
                DvidInfo dvid = mainContainer.getDvidInfo(String.valueOf(1009));
                if (dvid != null) {
                    dvid.updateValue(deviceInfo);
                }
            }
        }
    }

    /**
     * 更新数据上传接收内容
     * 
     * @param device
     * @param report
     */
    public static void updateDeviceData(Device device, DeviceReportMessage report) {
        Logger.info(logTag, "我猜数据接收，更新界面显示dvid");
        XmlContainer mainContainer = device.getMainContainer();
        XmlContainer previewContainer = device.getPreviewContainer();
        if (mainContainer != null) {
            // dvid 1005 gets the key only when getDid2 is non-null, otherwise it keeps its
            // previous value; product and result are written unconditionally.
            if (report.getDid2() != null) {
                setDvidValue(mainContainer, 1005, report.getKey());
            }
            setDvidValue(mainContainer, 1004, report.getProduct());
            setDvidValue(mainContainer, 1006, report.getResult());
        }
        if (previewContainer != null) {
            if (report.getDid2() != null) {
                setDvidValue(previewContainer, 1005, report.getKey());
            }
            setDvidValue(previewContainer, 1004, report.getProduct());
            setDvidValue(previewContainer, 1006, report.getResult());
        }
    }

    /**
     * 更新设备状态
     * 
     * @param device
     * @param value
     * @param details
     */
    public static void updateDeviceStatus(Device device, String value, String details) {
        XmlContainer mainContainer = device.getMainContainer();
        XmlContainer previewContainer = device.getPreviewContainer();
        if (mainContainer != null) {
            setDvidValue(mainContainer, 1007, value);
            // dvid 1007 always receives value; details go to 1008 only for a non-empty value other
            // than "0", so "0" or "" leaves the previous details in place.
            if (!value.equals("0") && !TextUtils.isEmpty(value)) {
                setDvidValue(mainContainer, 1008, details);
            }
        }
        if (previewContainer != null) {
            setDvidValue(previewContainer, 1007, value);
            if (!value.equals("0") && !TextUtils.isEmpty(value)) {
                setDvidValue(previewContainer, 1008, details);
            }
        }
    }

    /**
     * 更新天气
     * 
     * @param device
     * @param jsonObject
     * @throws JSONException
     */
    public static void updateWeather(Device device, JSONObject jsonObject) throws JSONException {
        Logger.info(logTag, "天气数据接收，更新界面显示dvid");
        XmlContainer mainContainer = device.getMainContainer();
        XmlContainer previewContainer = device.getPreviewContainer();
        // All current readings are fetched before any dvid is written, so a missing key throws
        // JSONException with nothing updated; a failure inside the future loop leaves earlier days
        // already written.
        String temp = jsonObject.getJSONObject("sk").getString("temp");
        String weatherCode = jsonObject.getJSONObject("today").getJSONObject("weather_id").getString("fa");
        String weatherContext = jsonObject.getJSONObject("today").getString("weather");
        if (mainContainer != null) {
            setDvidValue(mainContainer, 20001, temp);
            setDvidValue(mainContainer, 20002, weatherCode);
            setDvidValue(mainContainer, 20003, weatherContext);
        }
        if (previewContainer != null) {
            setDvidValue(previewContainer, 20001, temp);
            setDvidValue(previewContainer, 20002, weatherCode);
            setDvidValue(previewContainer, 20003, weatherContext);
        }

        JSONArray future = jsonObject.getJSONArray("future");
        for (int i = 0; i < future.length(); i++) {
            JSONObject day = future.getJSONObject(i);
            String showTemperatrue = day.getString("temperature");
            // Expects temperatures such as "18℃~26℃": splitting on "~" gives "18℃" and "26℃", and
            // cutting each at ℃ yields low "18" and high "26".
            String[] highLow = showTemperatrue.split("~");
            String dayWeatherTxt = day.getString("weather");
            String dayWeatherCode = day.getJSONObject("weather_id").getString("fa");
            String dayWeek = day.getString("week");
            String dayDate = day.getString("date");
            if (mainContainer != null) {
                // Dvid ids come from constant names built from the 1-based day number; for
                // example, index 0 looks up DVID_FUTURE1_WEATHER_TEMP_LOW.
                setDvidValue(mainContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_TEMP_LOW"), highLow[0].substring(0, highLow[0].indexOf("℃")));
                setDvidValue(mainContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_TEMP_HIGH"), highLow[1].substring(0, highLow[1].indexOf("℃")));
                setDvidValue(mainContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_CODE"), dayWeatherCode);
                setDvidValue(mainContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_DESC"), dayWeatherTxt);
                setDvidValue(mainContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_WEEK"), dayWeek);
                setDvidValue(mainContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_DATE"), dayDate);
            }
            if (previewContainer != null) {
                setDvidValue(previewContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_TEMP_LOW"), highLow[0].substring(0, highLow[0].indexOf("℃")));
                setDvidValue(previewContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_TEMP_HIGH"), highLow[1].substring(0, highLow[1].indexOf("℃")));
                setDvidValue(previewContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_CODE"), dayWeatherCode);
                setDvidValue(previewContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_DESC"), dayWeatherTxt);
                setDvidValue(previewContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_WEEK"), dayWeek);
                setDvidValue(previewContainer, lookupDvidId("DVID_FUTURE" + (i + 1) + "_WEATHER_DATE"), dayDate);
            }
        }
    }

    /**
     * 通过反射按常量名查找dvid
     */
    private static int lookupDvidId(String name) {
        // Resolves an id by reading the int field of the given name on a fresh instance of the
        // class named in the string; setAccessible lets private fields be read too.
        try {
            Class<?> cls = Class.forName("com.garrevan.tools.b.g");
            Object obj = cls.newInstance();
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.getInt(obj);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Any reflection failure is printed and returns -1, which setDvidValue then looks up as
        // "-1", so nothing is written unless a container defines that key.
        return -1;
    }

    /**
     * 更新食谱数据
     * 
     * @param device
     * @param jsonObject
     * @throws JSONException
     */
    public static void updateMenu(Device device, JSONObject jsonObject) throws JSONException {
        XmlContainer mainContainer = device.getMainContainer();
        XmlContainer previewContainer = device.getPreviewContainer();
        // The menu is looked up by the report's "id", which is empty when absent; a null menu
        // still updates both containers with placeholder values.
        Menu menu = MenuManager.getInstance().getMenu(jsonObject.optString("id"), true);
        if (mainContainer != null) {
            updateMenuDvids(mainContainer, jsonObject, menu);
        }
        if (previewContainer != null) {
            updateMenuDvids(previewContainer, jsonObject, menu);
        }
    }

    /**
     * 更新menu的dvid
     * 
     * @param container
     * @param jsonObject
     * @param menu
     */
    private static void updateMenuDvids(XmlContainer container, JSONObject jsonObject, Menu menu) {
        // The current step comes from MenuManager and is parsed as an integer below, so it must be
        // numeric whenever a menu exists.
        String processId = MenuManager.getCurrentStep(menu, jsonObject);
        String processStatus = jsonObject.optString("status");
        if (menu != null) {
            // The first three entries of getAdds go to dvids 3005, 3007 and 3008, and a null
            // result leaves those unchanged; the menu id is parsed as an integer for the
            // comparison.
            String status[] = menu.getAdds(processId, processStatus, Integer.valueOf(menu.getId()) > 1077);
            setDvidValue(container, 3002, menu.getTotalStep() + "");
            setDvidValue(container, 3001, menu.getName());
            if (status != null) {
                setDvidValue(container, 3005, status[0]);
                setDvidValue(container, 3007, status[1]);
                setDvidValue(container, 3008, status[2]);
            }
            // The step after the current one decides dvid 3009: step "2" asks needDevice(3).
            setDvidValue(container, 3009, menu.needDevice(Integer.valueOf(processId) + 1) ? "1" : "0");
        } else {
            // Without a menu, fixed placeholder values are written so the screen does not keep the
            // previous menu's values.
            setDvidValue(container, 3002, "-1");
            setDvidValue(container, 3001, "null");
            setDvidValue(container, 3005, "");
            setDvidValue(container, 3007, "");
            setDvidValue(container, 3008, "");
            setDvidValue(container, 3009, "-1");
        }
        // These four values come straight from the report and are written with or without a menu;
        // optString gives "" for missing keys.
        setDvidValue(container, 3000, jsonObject.optString("id"));
        setDvidValue(container, 3003, processId);
        setDvidValue(container, 3004, jsonObject.optString("left"));
        setDvidValue(container, 3006, processStatus);
    }

    /**
     * Central write path for the update methods: converts the numeric id to its string key and
     * skips containers that do not define that dvid, so callers need not check.
     */
    private static void setDvidValue(XmlContainer container, int dvid, String value) {
        DvidInfo dvidInfo = container.getDvidInfo(String.valueOf(dvid));
        if (dvidInfo != null) {
            dvidInfo.updateValue(value);
        }
    }

    /**
     * Posts to the UI thread and sets action as the title of both containers of the device; an
     * unknown id or a non-Activity context does nothing.
     */
    public static void dispatchDeviceAction(final String deviceId, final String action) {
        if (MessageHub.context instanceof Activity) {
            ((Activity) MessageHub.context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Device device = DeviceManager.getInstance().getDevice(deviceId);
                    if (device != null) {
                        if (device.getMainContainer() != null) {
                            device.getMainContainer().setTitle(action);
                        }
                        if (device.getPreviewContainer() != null) {
                            device.getPreviewContainer().setTitle(action);
                        }
                    }
                }
            });
        }
    }

    public static void exitApp() {
        if (MessageHub.context instanceof BaseActivity) {
            ((BaseActivity) MessageHub.context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Posting requires MessageHub.context to be a BaseActivity, but exit is called
                    // on AppState.context, which must also be a BaseActivity.
                    if (AppState.context != null) {
                        ((BaseActivity) AppState.context).exit();
                    }
                }
            });

        }
    }

}
