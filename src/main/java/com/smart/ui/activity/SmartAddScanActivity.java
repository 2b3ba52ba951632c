/*
 * Base screen for adding a device by scanning its code. bindView reads the target equipId and
 * device type from the launching Intent. Each non-empty decode stores the text in scanStr and asks
 * SmartSdk.registerDevice to bind it. The result arrives as a message to messageHandler2, which is
 * registered in bindView and removed in onDestroy. A success message is parsed into a local
 * equipment model and handed to EquipAdder, whose listener callbacks finish the screen. The error,
 * success and token-error paths close the progress dialog and finish the activity.
 */
package com.smart.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ctc.itv.melvetra.SmartScanCaptureActivity;
import com.ctc.itv.melvetra.R;
import com.google.gson.GsonBuilder;
import com.google.zxing.Result;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.HuFuDeviceAddModel;
import com.smart.model.HuFuDeviceListModel;
import com.smart.model.ModelChange;
import com.smart.model.ResEAGetEquipTypeModel;
import com.smart.togic.equipadd.EquipAdder;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;
import com.garrevan.tools.cache.BroadcastHandler;

import java.util.List;

/**
 * 扫描输入设备二维码界面
 */
public abstract class SmartAddScanActivity extends SmartScanCaptureActivity implements EquipAdder.EquipAddListener {

    private final String tag = SmartAddScanActivity.class.getSimpleName();

    protected String scanStr;
    protected ResEAGetEquipTypeModel.DeviceType deviceType;
    /**
     * Copied into the bind result's deviceUrlId in handleBindResult; it is -1 when the Intent has
     * no "equipId" extra.
     */
    protected int equipId;

    @Override
    public void bindView() {
        super.bindView();
        equipId = getIntent().getIntExtra("equipId", -1);
        // Null when the Intent has no "model" extra; handleDecode then does not call bindDevice.
        deviceType = (ResEAGetEquipTypeModel.DeviceType) getIntent().getSerializableExtra("model");
        setTitle(R.drawable.ym_any_back, "添加页面", 0);

        viewfinderView.setMsg("物联网关添加");
        // Registering here lets bind results reach messageHandler2 before any scan completes;
        // onDestroy undoes it through unregisterHandler.
        registerHandler();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Resets the inactivity timer and gives scan feedback before the decoded text is checked.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = rawResult.getText();
        Log.i("dawn", tag + "scan result = " + resultString);
        if (resultString == null || resultString.equals("")) {
            Toast.makeText(this, "扫描结果获取失败！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The dialog stays up until onError, onAdded, onTokenError or one of the handler cases
            // dismisses it.
            ProgressDialogUtils.show(this, "正在添加设备", false);
            scanStr = resultString;
            if (!StringUtils.isBlank(scanStr) && deviceType != null) {
                bindDevice();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHandler();
    }

    public void bindDevice() {
        Log.i("dawn", tag + " bind device addtype = " + deviceType.addType2 + " scanstr = " + scanStr + " modelid = " + deviceType
                .modelId);
        // Only the add type, the scanned string and the model id are passed. The outcome comes
        // back later to messageHandler2 as one of the success, failure or timeout cases.
        com.garrevan.sdk.SmartSdk.getInstance().registerDevice(deviceType.addType2, scanStr, null, deviceType.modelId, null, null, null);
    }

    /**
     * 绑定设备返回绑定结果
     *
     * @param msgobj
     */
    public void handleBindResult(Object msgobj) {
        // A success message without a payload is handled as a bind failure, which also unbinds
        // scanStr through onError.
        if (msgobj == null) {
            onError("添加失败，绑定失败");
            return;
        }
        // The message text is parsed as JSON. equipId from the Intent is set on the parsed model
        // before ModelChange converts it, so the converted model carries that id.
        HuFuDeviceAddModel hufuAddModel = new GsonBuilder().create().fromJson(msgobj.toString(), HuFuDeviceAddModel.class);
        DBLocalEquipModel equipModel = null;
        hufuAddModel.deviceUrlId = equipId;
        equipModel = ModelChange.changeEquipHuFu(hufuAddModel);
        if (equipModel != null) {
            // EquipAdder reports back through onAdded, onError or onTokenError on this activity,
            // so the screen stays open until one of them runs.
            EquipAdder add = new EquipAdder(equipModel);
            add.setListener(this);
            add.operation();
        } else {
            onError("添加失败，数据错误");
        }
    }

    @Override
    public void onError(final String msg) {
        // Posted to the UI thread so the toast, finish and dialog dismissal run there whichever
        // thread reports the error. Before finishing, the device scanStr is unbound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(StringUtils.isBlank(msg) ? "添加失败" : msg);
                Log.i("dawn", tag + " scanStr = " + scanStr);
                com.garrevan.sdk.SmartSdk.getInstance().deleteDevice(scanStr);
                finish();
                ProgressDialogUtils.dismiss();
            }
        });
    }

    @Override
    public void onAdded(DBLocalEquipModel equipModel) {
        // On success, the EquipAddActivity screen is also finished if its static reference is set.
        // The home refresh broadcast is then sent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("添加成功");
                if (EquipAddActivity.activity != null) {
                    EquipAddActivity.activity.finish();
                }
                finish();
                sendRefreshBroadcast();
                ProgressDialogUtils.dismiss();
            }
        });
    }

    @Override
    public void onTokenError() {
        // Unlike onError, this path does not unbind scanStr; it dismisses the dialog, hands off to
        // TokenError and closes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                TokenError();
                finish();
            }
        });
    }

    private void sendRefreshBroadcast() {
        // Receivers listening for action "receiver_home" get the extra command "refresh".
        Intent refreshIntent = new Intent();
        refreshIntent.setAction("receiver_home");
        refreshIntent.putExtra("command", "refresh");
        sendBroadcast(refreshIntent);
    }

    @Override
    public void registerHandler() {
        Log.i("dawn", "hufu handler add self");
        // messageHandler2 adds itself to the BroadcastHandler registry so SDK result messages are
        // dispatched to it.
        messageHandler2.addSelf(messageHandler2);
    }

    @Override
    public void unregisterHandler() {
        Log.i("dawn", "hufu handler remove self");
        // Pending messages are cleared before removal so none is dispatched after the activity is
        // destroyed.
        messageHandler2.removeCallbacksAndMessages(null);
        messageHandler2.removeSelf(messageHandler2);
    }

    public BroadcastHandler messageHandler2 = new BroadcastHandler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // 列表
                case 2003:
                    Log.i("dawn", tag + " device list " + msg.obj);
                    if (msg.obj != null) {
                        String encodeStr = msg.obj.toString();
                        HuFuDeviceListModel deviceListModel = new GsonBuilder().create().fromJson(encodeStr, HuFuDeviceListModel
                                .class);
                    }
                    break;
                case 3014://成功
                    Log.e("dawn", tag + "bind success " + msg.obj);
                    // The SDK device list is refreshed first. If a local row already has scanStr
                    // as its device_mac, the screen just closes. Otherwise the payload goes to
                    // handleBindResult to be stored.
                    com.garrevan.sdk.SmartSdk.getInstance().refreshDevices();
                    if (isDeviceBound(scanStr)) {
                        finish();
                        ProgressDialogUtils.dismiss();
                    } else {
                        handleBindResult(msg.obj);
                    }
                    break;
                case 3018://超时
                    Log.e("dawn", tag + "bind timeout " + msg.obj);
                    // A timeout closes the screen without going through onError, so scanStr is not
                    // unbound here.
                    toast("绑定设备到服务器超时");
                    finish();
                    ProgressDialogUtils.dismiss();
                    break;
                case 3015://失败
                    Log.e("dawn", tag + "bind failed " + msg.obj);
                    // When the device is already stored locally, the failure text is shown and the
                    // screen closes without onError. This keeps deleteDevice from unbinding a
                    // device that is in the local database.
                    if (isDeviceBound(scanStr)) {
                        toast(msg.obj + "");
                        finish();
                        ProgressDialogUtils.dismiss();
                    } else {
                        onError("添加失败，绑定失败" + msg.obj);
                    }
                    break;
                case 3003://删除设备成功
                    Log.e("dawn", "MSG_DEVICE_UNBIND_SUCCESS");
                    break;
                case 3004://删除设备失败
                    Log.e("dawn", tag + "MSG_DEVICE_UNBIND_SUCCESS");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equip_add_scan;
    }

    /**
     * 设备是否已绑定
     *
     * @param mac 设备mac地址
     * @return true：已绑定，false：未绑定
     */
    public boolean isDeviceBound(String mac) {
        // Matches mac against the device_mac column. A null result or zero rows means not bound,
        // and any row found means bound.
        List<DBLocalEquipModel> result = DbQuery.query(DBLocalEquipModel.class, "device_mac", mac);
        if (result != null && result.size() > 0) {
            return true;
        }
        return false;
    }

}
