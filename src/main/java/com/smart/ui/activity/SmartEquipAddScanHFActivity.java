/*
 * Base for add-device screens that register a scanned device with CtSmartSdk and react to its
 * handler messages, registering the handler in initData2 and unregistering it in onDestroy.
 * bindDevice validates its inputs and calls registerDevice. A 3014 message combines the JSON in
 * msg.obj with the inherited addModel and deviceType and the subclass's buildMsgModel into a
 * DBLocalEquipModel passed to startConfig. Codes 3015 and 3018, and parameter errors, go through
 * onError, which cleans up the SDK entry and closes the screen.
 */
package com.smart.ui.activity;

import android.os.Message;

import com.google.gson.GsonBuilder;
import com.smart.db.Logger;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.HuFuDeviceAddModel;
import com.smart.model.ModelChange;
import com.smart.model.SmartEquipAddModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.melvetra.utils.StringUtils;
import com.garrevan.sdk.CtSmartSdk;

public abstract class SmartEquipAddScanHFActivity extends BaseSmartEquipAddScanActivity {
    private static final String tag = SmartEquipAddConfigHFActivity.class.getSimpleName();

    @Override
    protected void initData2() {
        super.initData2();
        registerHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHandler();
    }

    public void bindDevice(SmartEquipAddModel.DeviceType deviceType, String scanStr, String verCode) {
        Logger.logInfo(tag, "bind device addtype = " + deviceType.addType2
                            + " modelId = " + deviceType.modelId
                            + " mac = " + scanStr
                            + " jsonStr = " + verCode);
        // The add type, model id and scanStr must all be non-blank, and scanStr must be at most 64
        // characters and pass StringUtils.matchesRegex against letters, digits and colons; a
        // 64-character scan passes the length test, a 65-character one fails.
        boolean params = !StringUtils.isBlank(deviceType.addType2) &&
                !StringUtils.isBlank(scanStr) &&
                !StringUtils.isBlank(deviceType.modelId) &&
                scanStr.length() <= 64 &&
                StringUtils.matchesRegex(scanStr, "^[a-zA-Z0-9:]*");
        if (params) {
            // Only the add type, scanned string, model id and verCode are passed; the other
            // arguments are null.
            CtSmartSdk.getInstance().registerDevice(deviceType.addType2,
                    scanStr,
                    null,
                    deviceType.modelId,
                    null,
                    null,
                    verCode);
        } else {
            onError("添加失败：参数错误");
        }
    }

    protected abstract SmartEquipAddMsgModel buildMsgModel();

    /**
     * Every error deletes the device registered under scanStr from the SDK, if scanStr is set and
     * no stored device has it, and then closes the screen.
     */
    @Override
    public void onError(String msg) {
        super.onError(msg);
        showToastIfNotEmpty(msg);
        if (!StringUtils.isBlank(scanStr) && !isEquipAdded(scanStr)) {
            CtSmartSdk.getInstance().deleteDevice(scanStr);
        }
        finish();
    }

    @Override
    protected void handleHufuMessage(Message msg) {
        // Message codes other than these five are ignored.
        switch (msg.what) {
            case 3003:
                Logger.logInfo(tag, "device unbind success");
                break;

            case 3004:
                Logger.logError(tag, "device unbind failure");
                break;

            case 3014:
                // Every input to the conversion is checked first; a missing one ends in onError
                // instead of a partial record.
                if (msg.obj != null
                        && msgModels != null
                        && msgModels.size() != 0
                        && addModel != null
                        && deviceType != null) {
                    Logger.logInfo(tag, "device bind success msg obj = " + msg.obj);
                    // This local addModel holds the parsed response and shadows the addModel
                    // field, which the next call reads as this.addModel.
                    HuFuDeviceAddModel addModel = new GsonBuilder()
                            .create()
                            .fromJson(msg.obj.toString(), HuFuDeviceAddModel.class);
                    DBLocalEquipModel dbEquipAddModel = ModelChange.changeEquipAddModel(this.addModel,
                            this.deviceType,
                            buildMsgModel(),
                            addModel);
                    // Set after the conversion, so the model id and type name override whatever
                    // ModelChange put in these fields.
                    dbEquipAddModel.thirdServer_deviceID = deviceType.modelId;
                    dbEquipAddModel.device_alias = deviceType.typeName;
                    startConfig(dbEquipAddModel);
                } else {
                    Logger.logError(tag, "device bind success msg.obj = " + msg.obj
                            + " smartEquipAddModel = " + addModel
                            + " deviceType = " + deviceType
                            + " smartEquipAddMsgModels = " + msgModels);
                    onError("获取数据异常");
                }
                break;

            case 3015:
            case 3018:
                Logger.logError(tag, "device bind failure msg = " + msg.obj);
                // A scan already stored locally is reported as a duplicate; otherwise the message
                // includes msg.obj.
                if (isEquipAdded(scanStr)) {
                    onError("设备重复添加");
                } else {
                    onError("设备添加失败 " + msg.obj);
                }
                break;
        }
    }
}
