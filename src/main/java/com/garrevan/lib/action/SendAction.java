/*
 * Sends device commands described by page configuration. perform finds the device for the page,
 * falling back to a cached device on virtual pages. It then either reports a key value, or
 * validates cmd, checks that the device is reachable, optionally shows a wait dialog and
 * dispatches the message that cmd selects. Control commands evaluate each value expression and are
 * sent, or on a virtual device are applied locally through a built response.
 */
package com.garrevan.lib.action;

import android.content.Context;
import android.text.TextUtils;

import com.garrevan.lib.R;
import com.garrevan.lib.core.CustomDialog;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.command.ActionMessage;
import com.garrevan.lib.command.ControlCommand;
import com.garrevan.lib.command.DeviceReportMessage;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.service.MessageDispatcher;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppState;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.util.ViewFactory;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据发送ACTION
 * 
 */
public class SendAction extends BaseAction {

    /** 等待时显示的提示文字 */
    private String wait = null;
    /**
     * 具体的操作码值
     */
    private String cmd = null;
    /**
     * 具体的动作编码或者动作序号
     */
    private String dvid = null;
    /**
     * Decimal places and rounding mode for evaluating value expressions; decimal must parse as an
     * int in the acts and control branches.
     */
    private String decimal = "0";
    private String round = "down";
    /** 控制回调 */
    private Condition condition = null;
    /**
     * Set when the cached virtual-page device is used; control commands then update the device
     * locally instead of dispatching.
     */
    private boolean isVirtual = false;
    private String key = null;
    private String product = null;

    @Override
    public boolean perform(XmlContainer con, Context context, Object... params) {
        Device device = DeviceManager.getInstance().getDevice(con.getPageName());
        // Only page names starting with "_virtual_" may fall back to a cached device.
        if (null == device && con.getPageName().startsWith("_virtual_")) {
            device = DeviceManager.getInstance().findCachedDevice(con.getPageName());
            isVirtual = true;
        }
        
        if (null == device) {
            return false;
        }
        
        // A configured key short-circuits everything else. key and product placeholders are
        // resolved, and a report carrying value is sent without online or command checks.
        if (key != null) {
            String resolvedKey = ExpressionUtil.resolvePlaceholders(con, key);
            String resolvedProduct = ExpressionUtil.resolvePlaceholders(con, product);
            
            DeviceReportMessage msg = new DeviceReportMessage();
            msg.setResult(value);
            msg.setProduct(resolvedProduct);
            msg.setKey(resolvedKey);
            msg.setDid(device.getId());
            MessageDispatcher.getInstance().send(msg);
            return true;
        }
        
        /** 发送命令，清除智能提示信息 */
        if (this.dvid == null) {
            device.setGuessMsg(null);
        }

        // 发送的dvid 、value 为空
        if (TextUtils.isEmpty(cmd)) {
            Logger.warn("SendAction", "命令为空，无法执行send操作，请检查配置文件！");
            return false;
        }
        // acts, query and localMsg commands need no dvid or value; any other command needs both.
        if (!cmd.contains("acts") && !"query".equals(cmd)
                && !"localMsg".equals(cmd)
                && (TextUtils.isEmpty(dvid) || TextUtils.isEmpty(value))) {
            Logger.warn("SendAction", "dvid or value is empty, msg will not be send");
            return false;
        }

        // The device must be reachable either online or on the LAN.
        if (!device.isOnline() && !device.isLanOnline()) {
            AppUtils.showToast(context, R.string.device_offline_send_error);
            return false;
        }

        CustomDialog dialog = null;
        if (this.wait != null) {
            if (wait.startsWith("@")) {
                // The localized text overwrites wait, so later runs skip the lookup.
                wait = I18nResources.getLocalizedString(con.getPageName(), this.wait);
            }
            dialog = ViewFactory.createDefault(context);
            dialog.setTitle(wait);
            dialog.show();
            AppState.getInstance().setPage(dialog);
        }
        // Exactly "acts" sends dvid as the action, with the resolved value as the menu id. Any
        // other cmd containing "acts" sends cmd with the evaluated value as the step.
        if (this.cmd.contains("acts")) {
            ActionMessage msg = new ActionMessage(con.getPageId());
            if (cmd.equals("acts")) {
                msg.setAction(this.dvid);
                if (!TextUtils.isEmpty(value)) {
                    msg.setMenuId(getRealValue(con, value, decimal, round, params));
                }
            } else {
                msg.setCmd(cmd);
                msg.setStep(ExpressionUtil.evaluateExpression(con, this.value, Integer
                    .parseInt(this.decimal), round));
            }
            MessageDispatcher.getInstance().send(msg);
        } else if (cmd.equals("query")) {
            MessageDispatcher.getInstance().sendHeartbeat(device.getId());
        } else if (cmd.equals("localMsg")) {
            // Only the value "matchDeviceType" posts message 2062; other localMsg values still
            // return true.
            if (!TextUtils.isEmpty(value) && "matchDeviceType".equals(value)) {
                MessageHub.getInstance().sendMessage(2062, device.getId());
            }
        } else {
            /** 控制命令，缓存控制信息 */
            String[] dvid = this.dvid.split(",");
            String[] value2 = value.split(",");
            // dvids and values pair by position. On a count mismatch, the wait dialog already
            // shown is closed before failing.
            if (dvid.length != value2.length) {
                Logger.warn("PostMessage", "配置错误：要发送的dvid个数与value个数不一致");
                if (dialog != null) {
                    dialog.dismiss();
                }
                return false;
            }

            ControlCommand msg = new ControlCommand(con.getPageName());
            msg.setCmd(this.cmd);
            msg.setDvidString(this.dvid);
            msg.setDvids(this.dvid.split(","));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < value2.length; i++) {
                sb.append(ExpressionUtil.evaluateExpression(con, value2[i], Integer
                    .parseInt(this.decimal), round));
                sb.append(",");
            }
            // Removes the final comma. value2 has at least one entry, so sb is never empty here.
            sb.deleteCharAt(sb.length()-1);
            msg.setValueString(sb.toString());
            msg.setValues(sb.toString().split(","));
            msg.setCondition(this.condition);
            if (!isVirtual) {
                MessageDispatcher.getInstance().send(msg);
            } else {
                // The whole dvid string becomes one key. For dvid "1,2" and values "10,20" this
                // gives {"as":{"1,2":"10,20"},"from":page}, which is stored on the device and
                // handed to the command as its response.
                String response = "{\"as\":{\"" + this.dvid + "\":\"" + sb.toString() + "\"},\"from\":\"" + con.getPageName() + "\"}";
                device.updateStatus(this.dvid, sb.toString());
                try {
                    msg.handleResponse(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }
}
