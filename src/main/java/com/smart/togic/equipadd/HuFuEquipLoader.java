/*
 * Loads the catalogue of device brands that can be added, on a background thread, and turns it
 * into SmartEquipAddModel groups. Entries whose control type is "hufu_xml" are then filled in with
 * firm, product, model, icon and add type from a second device list. load runs fetchEquipAddList
 * first, and only on success reads that list, links it and hands the shared equipList to the
 * callback. Each failure goes to onError or onTokenExpired instead. All callbacks run on worker
 * threads, not on the thread that called load. The handler repeats the read-and-link step once its
 * message count reaches expectedCount.
 */
package com.smart.togic.equipadd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.smart.db.Logger;
import com.smart.model.EquipAddListModel;
import com.smart.model.HuFuDeviceLinkListModel;
import com.smart.model.ReqEquipAddListModel;
import com.smart.model.SmartEquipAddModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.smart.operation.Operation;
import com.smart.operation.init.FetchArrayOperation;
import com.smart.operation.request.DefaultPostRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * hufu设备加载列表
 */
public class HuFuEquipLoader implements Operation {

    private static final String TAG = "e";

    /**
     * Kept for readHuFuDeviceList, which passes it to FetchArrayOperation.
     */
    private Context context;

    public HuFuEquipLoader(Context context) {
        this.context = context;
    }

    /**
     * Every outcome of load calls this from a worker thread, so it must be set before load is
     * called.
     */
    private HuFuEquipLoader.Callback callback;

    public void setCallback(HuFuEquipLoader.Callback callback) {
        this.callback = callback;
    }

    /** 加载设备列表 */
    public void load() {
        // Request, parsing and linking all run on this thread; the callback is also invoked here,
        // so a UI caller must switch threads itself.
        new Thread() {
            public void run() {
                super.run();
                // fetchEquipAddList has already reported the failure to the callback, so nothing
                // more is sent.
                if (!fetchEquipAddList()) {
                    return;
                }
                List<HuFuDeviceLinkListModel> devices = readHuFuDeviceList(context);
                // An empty or unreadable device list is not an error: the catalogue is still
                // delivered, just without the linked fields.
                if (devices == null || devices.size() == 0) {
                    Logger.logError(TAG, "get hufu device list empty");
                    callback.onEquipListLoaded(equipList);
                } else {
                    linkHuFuDevices(devices);
                    callback.onEquipListLoaded(equipList);
                }
            }
        }.start();
    }

    /**
     * Starts empty, is replaced as a whole on a successful fetch, and is then edited in place by
     * matchModel. The load thread and the handler's thread both read it.
     */
    private List<SmartEquipAddModel> equipList = new ArrayList<>();
    /**请求设备列表*/
    private boolean fetchEquipAddList() {
        // A blank response counts as a failed request and gets the generic message rather than a
        // server message.
        String json = new DefaultPostRequest().operation();
        if (StringUtils.isBlank(json)) {
            Logger.logError(TAG, "get equip add list result str = null");
            callback.onError("数据请求失败");
            return false;
        }
        ReqEquipAddListModel reqModel = null;
        try {
            // A parse failure is only printed, which leaves reqModel null for the checks below.
            reqModel = new GsonBuilder().create().fromJson(json, ReqEquipAddListModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token check runs before the success check, so an expired token reaches
        // onTokenExpired instead of the generic onError path.
        if (ResUrlResultCheck.isTokenError(reqModel)) {
            Logger.logError(TAG, "get equip add list result token error");
            callback.onTokenExpired();
            return false;
        }
        if (!ResUrlResultCheck.isSuccess(reqModel)) {
            // The server's msg is preferred; the fixed text is used when the model is missing or
            // its msg is blank.
            String msg = (reqModel == null || StringUtils.isBlank(reqModel.msg)) ? "请求列表数据失败" : reqModel.msg;
            Logger.logError(TAG, "get equip add list failure cause msg = " + msg);
            callback.onError(msg);
            return false;
        }
        List<EquipAddListModel> equipAddListModelList = reqModel.getBrandDeviceType();
        // A successful reply with no brands is still reported as a failure, so the callback never
        // gets an empty catalogue from this path.
        if (equipAddListModelList == null || equipAddListModelList.size() == 0) {
            Logger.logError(TAG, "get equip add list model null");
            callback.onError("请求列表数据失败");
            return false;
        }
        equipList = convertBrands(equipAddListModelList);
        return true;
    }

    /**
     * Flag and counters shared with the handler below.
     */
    private boolean finished = false;
    private int receivedCount, expectedCount;

    /**
     * A Handler built without a Looper is tied to the thread that constructs this loader, so
     * handleMessage runs there, not on the load thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256:
                    receivedCount ++;
                    // Equality, not >=, so the relink fires once, on exactly the expected message.
                    // For example, with expectedCount 3 the third 256 message triggers it, and a
                    // fourth does not.
                    if (expectedCount == receivedCount) {
                        finished = true;
                        // Reading and linking are moved off the handler's thread, matching what
                        // load does after a fetch.
                        new Thread() {
                            public void run() {
                                super.run();
                                List<HuFuDeviceLinkListModel> devices = readHuFuDeviceList(context);
                                if (devices == null || devices.size() == 0) {
                                    Logger.logError(TAG, "get hufu device list empty");
                                    callback.onEquipListLoaded(equipList);
                                } else {
                                    linkHuFuDevices(devices);
                                    callback.onEquipListLoaded(equipList);
                                }
                            }
                        }.start();
                    }
                    break;
                case 257:
                    finished = false;
                    break;
                case 258:
                    boolean isFinished = finished;
                    break;
            }
        }
    };

    /**
     * Walks every brand group and each of its device types. For each "hufu_xml" type with a model
     * id it passes the group and child indices to matchModel, so the match is written back into
     * that exact entry. Returns with no change if either list is empty.
     */
    protected void linkHuFuDevices(List<HuFuDeviceLinkListModel> devices) {
        if (equipList == null || equipList.size() == 0) {
            return;
        }
        if (devices == null || devices.size() == 0) {
            return;
        }
        for (int i = 0; i < equipList.size(); ++i) {
            SmartEquipAddModel addModel = equipList.get(i);
            List<SmartEquipAddModel.DeviceType> types = addModel.deviceTypes;
            if (types != null && types.size() > 0) {
                for (int j = 0; j < types.size(); ++j) {
                    SmartEquipAddModel.DeviceType type = types.get(j);
                    String brandType = type.brandControlType;
                    String modelId = type.modelId;
                    if ("hufu_xml".equals(brandType) && !StringUtils.isBlank(modelId)) {
                        matchModel(devices, modelId, i, j);
                    }
                }
            }
        }
    }

    /**
     * Searches every parent's children in order for the first child whose model id equals modelId,
     * then returns, so only the first match applies. The parent's icon goes onto the whole group,
     * so when two types in one group match different parents, the one processed last sets the
     * group icon.
     */
    protected void matchModel(List<HuFuDeviceLinkListModel> devices, String modelId, int group, int child) {
        for (int i = 0; i < devices.size(); ++i) {
            HuFuDeviceLinkListModel parent = devices.get(i);
            List<HuFuDeviceLinkListModel> subTypes = parent.children;
            if (subTypes != null && subTypes.size() > 0) {
                for (int j = 0; j < subTypes.size(); ++j) {
                    HuFuDeviceLinkListModel subType = subTypes.get(j);
                    if (!StringUtils.isBlank(modelId) && modelId.equals(subType.getModelId())) {
                        equipList.get(group).icon = parent.getIcon();
                        SmartEquipAddModel.DeviceType type = equipList.get(group).deviceTypes.get(child);
                        type.firm = subType.getFirm();
                        type.product = subType.getProduct();
                        type.model = subType.getModel();
                        type.icon = subType.getIcon();
                        type.addType2 = subType.getAddType();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 读取HuFu设备列表
     *
     * @param context
     * @return List<HuFuDeviceLinkListModel>
     */
    protected List<HuFuDeviceLinkListModel> readHuFuDeviceList(Context context) {
        // Always returns a non-null list. It is empty when the fetch result is not a JSONArray or
        // throws before the first element.
        List<HuFuDeviceLinkListModel> devices = new ArrayList<>();
        try {
            Object obj = new FetchArrayOperation(context).operation();
            if (obj != null && (obj instanceof JSONArray)) {
                JSONArray array = (JSONArray) obj;
                Logger.logInfo(TAG, "hufu get device list str = " + array.toString());
                if (devices.size() > 0) {
                    devices.clear();
                }
                for (int i = 0; i < array.length(); ++i) {
                    // Each element is taken as a string and parsed on its own. A bad element
                    // throws out of the loop, leaving the devices parsed before it in the returned
                    // list.
                    HuFuDeviceLinkListModel device = new GsonBuilder().create().fromJson(array.getString(i), HuFuDeviceLinkListModel.class);
                    devices.add(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    /** 转换品牌列表 */
    private List<SmartEquipAddModel> convertBrands(List<EquipAddListModel> brands) {
        // Builds one SmartEquipAddModel per brand, in the same order, so group indices match the
        // server order. The nested device types and devices are converted too.
        List<SmartEquipAddModel> smartBrands = new ArrayList<>();
        if (brands == null || brands.size() == 0) {
            return smartBrands;
        }
        for (int i = 0; i < brands.size(); ++i) {
            EquipAddListModel brand = brands.get(i);
            SmartEquipAddModel model = new SmartEquipAddModel();
            model.codeValue = brand.getBrandId();
            model.codeName = brand.getBrandName();
            model.codeCType = brand.getBrandType();
            model.brandControlType = brand.getBrandControlType();
            model.deviceShow = brand.getDeviceShow();
            model.deviceTypes = convertDeviceTypes(brand.getDeviceTypeList());
            smartBrands.add(model);
        }
        return smartBrands;
    }

    /** 转换子节点列表 */
    private List<SmartEquipAddModel.DeviceType> convertDeviceTypes(List<EquipAddListModel.DeviceType> deviceTypes) {
        List<SmartEquipAddModel.DeviceType> smartTypes = new ArrayList<>();
        if (deviceTypes == null || deviceTypes.size() == 0) {
            return smartTypes;
        }
        for (int i = 0; i < deviceTypes.size(); ++i) {
            EquipAddListModel.DeviceType sourceType = deviceTypes.get(i);
            // DeviceType is a non-static inner class, so a throwaway SmartEquipAddModel is made
            // only to serve as its enclosing instance.
            SmartEquipAddModel.DeviceType type = new SmartEquipAddModel().new DeviceType();
            type.deviceTypeId = sourceType.getDeviceTypeId();
            type.typeName = sourceType.getDeviceTypeName();
            type.deviceShow = sourceType.getDeviceShow();
            type.modelId = sourceType.getModelId();
            type.brandControlType = sourceType.getBrandControlType();
            type.smartEquipAddMsgModels = convertDevices(sourceType.getDeviceList());
            smartTypes.add(type);
        }
        return smartTypes;
    }

    /** 转换设备列表 */
    private List<SmartEquipAddMsgModel> convertDevices(List<EquipAddListModel.Device> devices) {
        // Maps each device one to one; the source device type becomes deviceCd.
        List<SmartEquipAddMsgModel> smartDevices = new ArrayList<>();
        if (devices == null || devices.size() == 0) {
            return smartDevices;
        }
        for (int i = 0; i < devices.size(); ++i) {
            EquipAddListModel.Device sourceDevice = devices.get(i);
            SmartEquipAddMsgModel device = new SmartEquipAddMsgModel();
            device.deviceId = sourceDevice.getDeviceId();
            device.deviceName = sourceDevice.getDeviceName();
            device.deviceCd = sourceDevice.getDeviceType();
            smartDevices.add(device);
        }
        return smartDevices;
    }

    public interface Callback {
        void onError(String msg);
        void onEquipListLoaded(List<SmartEquipAddModel> models);
        void onTokenExpired();
    }

    /**
     * This Operation entry point does no work and returns null; loading is started only through
     * load.
     */
    @Override
    public Object operation() {
        return null;
    }
}
