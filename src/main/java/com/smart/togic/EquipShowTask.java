/*
 * Fetches the user's device list from the server, queues each provider's SDK files for download,
 * then replaces the local equip, control and code tables with what the list describes. operation()
 * runs loadEquipsAndSdk on a worker thread: getAllEquips fills allEquipsModel and tokenError,
 * handleResultError turns those into listener calls, and downloadAllSDK builds download tasks from
 * the same model. Saving starts when the handler gets message 272, which downloadAllSDK posts
 * itself when there is nothing to download; the same handler is given to the downloader. The save
 * then runs on a new thread that rebuilds and writes all three tables before equipShowSuccess.
 */
package com.smart.togic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.db.DbQuery;
import com.smart.interfaces.IESEquipShow;
import com.smart.interfaces.OnEquipShowListener;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ModelChange;
import com.smart.model.ResESGetAllEquipsModel;
import com.smart.model.ResESGetLastTimeModel;
import com.smart.operation.Operation;
import com.smart.operation.download.DownloadInfo;
import com.smart.operation.download.MultiThreadDownloader;
import com.smart.operation.request.ChangeTypeRequest;
import com.smart.operation.request.MacRequest;
import com.smart.operation.request.ResUrlResultCheck;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;
import com.melvetra.utils.TimePrefUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipShowTask implements IESEquipShow, Operation {
    private final String logTag = EquipShowTask.class.getSimpleName();
    Context context;
    OnEquipShowListener listener;

    /**
     * Overwritten by every response getLastTime or getAllEquips parses, so it reflects only the
     * latest one; handleResultError checks it before the success flag.
     */
    boolean tokenError = false;
    ResESGetLastTimeModel lastTimeModel;
    ResESGetAllEquipsModel allEquipsModel;

    /**
     * Provider names that already got download tasks in the current buildSdkTasks pass; only the
     * keys matter, the values are always empty strings.
     */
    Map<String, String> providerMap;

    /**
     * Written through TimePrefUtils at the end of saveDbModels, and only when it is not blank.
     */
    String timeDbValue;

    public EquipShowTask(Context context, OnEquipShowListener listener) {
        this.context = context;
        this.listener = listener;
        this.providerMap = new HashMap<String, String>();
    }

    @Override
    public boolean getLastTime() {
        String resultStr = new ChangeTypeRequest().operation();
        // A blank response returns false and leaves lastTimeModel and tokenError as they were.
        if (StringUtils.isBlank(resultStr)) return false;
        Log.i("EquipLog", logTag + " get last time result = " + resultStr);
        Gson gson = new GsonBuilder().create();
        lastTimeModel = gson.fromJson(resultStr, ResESGetLastTimeModel.class);
        tokenError = ResUrlResultCheck.isTokenError(lastTimeModel);
        return ResUrlResultCheck.isSuccess(lastTimeModel);
    }

    @Override
    public String getTimeDB() {
        return TimePrefUtils.getTime(context);
    }

    @Override
    public boolean getAllEquips() {
        String resultStr = new MacRequest().operation();
        // A blank response returns false without touching allEquipsModel or tokenError; a
        // malformed body makes Gson throw, which operation()'s catch reports as failure.
        if (StringUtils.isBlank(resultStr)) return false;
        Log.i("EquipLog", logTag + " get all equips result = " + resultStr);
        Gson gson = new GsonBuilder().create();
        // allEquipsModel feeds both buildSdkTasks and prepareDbModels, so it must hold the list
        // before either runs.
        allEquipsModel = gson.fromJson(resultStr, ResESGetAllEquipsModel.class);
        tokenError = ResUrlResultCheck.isTokenError(allEquipsModel);
        return ResUrlResultCheck.isSuccess(allEquipsModel);
    }

    @Override
    public boolean downloadAllSDK() {
        // Without a parsed list it returns false and posts nothing, so no save is triggered.
        if (allEquipsModel == null) return false;
        List<DownloadInfo> tasks = buildSdkTasks(allEquipsModel);
        // With no tasks, message 272 is posted directly so the save still runs; for example, a
        // list whose devices all lack sdkmsg still reaches the database.
        if (tasks == null || tasks.size() == 0) {
            handler.sendEmptyMessage(272);
            Log.i("EquipLog", logTag + " home sdk size = 0");
        } else {
            // The downloader is given the same handler, whose switch handles 272 and 273.
            MultiThreadDownloader downloader = new MultiThreadDownloader(context, 3, tasks, handler);
            downloader.startIdleThreads();
        }
        // Returns false on every path; the outcome is reported only through the handler and the
        // listener.
        return false;
    }

    @Override
    public void saveAllEquipsToDB() {
        prepareDbModels();
    }

    @Override
    public Object operation() {
        // Returns null immediately; results come through the listener, some from this worker
        // thread and some from the handler's looper thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Any exception while fetching or building tasks, such as malformed JSON,
                    // becomes equipShowFailure.
                    loadEquipsAndSdk();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.equipShowFailure();
                }
            }
        }.start();
        return null;
    }

    public void loadEquipsAndSdk() {
        // Stops here on a token error or failed fetch, so neither download nor database write
        // happens.
        if (handleResultError(getAllEquips())) return;

        downloadAllSDK();
    }

    public boolean handleResultError(boolean result) {
        // Returns true when the caller should stop, after telling the listener; the token check
        // comes first, so a token error is reported instead of equipShowFailure, never both.
        if (tokenError) {
            if (listener != null) listener.tokenError();
            return true;
        }
        if (!result) {
            if (listener != null)
                listener.equipShowFailure();
            return true;
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 272:
                    // The save goes to a new thread so that rebuilding and rewriting whole tables
                    // does not run on the handler's looper thread.
                    saveEquipsAndNotify();
                    break;
                case 273:
                    if (listener != null)
                        listener.equipShowFailure();
                    break;
                default:
                    break;
            }
        }
    };

    private void saveEquipsAndNotify() {
        new Thread() {
            @Override
            public void run() {
                try {
                    saveAllEquipsToDB();
                    // equipShowSuccess follows only a save that threw nothing.
                    if (listener != null)
                        listener.equipShowSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.equipShowFailure();
                }
            }
        }.start();
    }

    /**
     * 填充sdk下载任务
     * 同一厂商的sdk只添加一次
     */
    private List<DownloadInfo> buildSdkTasks(ResESGetAllEquipsModel model) {
        List<DownloadInfo> tasks = new ArrayList<DownloadInfo>();
        // Clearing the map makes deduplication per call, so a second call rebuilds every
        // provider's tasks.
        providerMap.clear();
        // A missing or unsuccessful model yields an empty list, which downloadAllSDK treats as
        // nothing to download and saves straight away.
        if (model == null || !ResUrlResultCheck.isSuccess(model)) {
            return tasks;
        }
        List<ResESGetAllEquipsModel.UserDevice> devices = model.userDevice;
        if (devices == null) return tasks;
        // Every SDK file is placed under filesDir/jar/<providersName>/.
        String jarDir = context.getFilesDir().getAbsolutePath() + "/jar/";
        for (int i = 0; i < devices.size(); i++) {
            ResESGetAllEquipsModel.UserDevice device = devices.get(i);
            List<ResESGetAllEquipsModel.Sdkmsg> sdkmsgList = device.sdkmsg;
            // A device without sdkmsg is skipped before its provider is marked, so a later device
            // of that provider can still supply tasks. Example: A(P, 2 files), B(P, 1 file), C(Q,
            // no list), D(Q, 1 file) gives 3 tasks: A's two, none from B, and D's one.
            if (sdkmsgList == null) continue;
            String key = device.providersName;
            if (providerMap.containsKey(key)) continue;
            providerMap.put(key, "");
            for (int j = 0; j < sdkmsgList.size(); j++) {
                ResESGetAllEquipsModel.Sdkmsg msg = sdkmsgList.get(j);
                DownloadInfo info = new DownloadInfo();
                String fileUrl = msg.fileUrl;
                String fileName = msg.fileName;
                String fileSize = msg.fileSize;
                String sdkVersion = msg.versionNbr;
                String path = jarDir + key + "/";
                // A provider or file name whose canonical path leaves the jar directory, such as
                // one containing "..", skips just that file; the provider stays marked.
                if (!isInsideDir(jarDir, path, fileName)) {
                    Log.i("EquipLog", logTag + " skip sdk with invalid path, provider = " + key + " file = " + fileName);
                    continue;
                }
                info.setUrl(fileUrl);
                info.setFileName(fileName);
                info.setPath(path);
                // A null or unparsable fileSize prints a stack trace and leaves the length as
                // DownloadInfo holds it, but the task is still added.
                try {
                    info.setFileLength(Long.parseLong(fileSize));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                info.setKey(key);
                info.setSdkVersion(sdkVersion);
                tasks.add(info);
            }
        }
        return tasks;
    }

    public void prepareDbModels() {
        List<DBLocalEquipModel> equipModels;
        List<DBLocalControlModel> controlModels;
        List<DBLocalCodeModel> codeModels;
        // An absent or empty list still calls saveDbModels with nulls, which empties all three
        // tables.
        if (allEquipsModel == null || allEquipsModel.userDevice == null || allEquipsModel.userDevice.size() <= 0) {
            saveDbModels(null, null, null);
            return;
        }

        List<ResESGetAllEquipsModel.UserDevice> deviceList = allEquipsModel.userDevice;
        // Every device becomes an equip row, while only devices with rule files add control and
        // code rows.
        equipModels = buildEquipModels(deviceList);
        controlModels = new ArrayList<DBLocalControlModel>();
        codeModels = new ArrayList<DBLocalCodeModel>();
        for (int i = 0; i < deviceList.size(); i++) {
            ResESGetAllEquipsModel.UserDevice device = deviceList.get(i);
            List<ResESGetAllEquipsModel.RuleFile> rulelist = device.ruleFile;
            if (rulelist == null || rulelist.size() <= 0) continue;
            // Controls and codes carry the device's inDeviceInstId as device_url_id, the same
            // value stored on the equip row, which links them.
            List<DBLocalControlModel> models = buildControlModels(device.inDeviceInstId, device.mac, rulelist);
            if (models != null && models.size() > 0)
                controlModels.addAll(models);
            List<DBLocalCodeModel> codeModelList = buildCodeModels(device.inDeviceInstId, rulelist);
            if (codeModelList != null && codeModelList.size() > 0)
                codeModels.addAll(codeModelList);
        }
        Log.i("EquipLog", logTag + " save db dbequipmodel = " + equipModels.size()
                + " dbcontrolmodel = " + controlModels.size() + " dbcodemodel = " + codeModels.size());
        saveDbModels(equipModels, controlModels, codeModels);
    }

    public void saveDbModels(List<DBLocalEquipModel> equipModels, List<DBLocalControlModel> controlModels, List<DBLocalCodeModel> codeModels) {
        // Deleting before inserting leaves each table holding exactly this call's list; a null or
        // empty list leaves its table empty, and exceptions from DbQuery reach
        // saveEquipsAndNotify's catch.
        DbQuery.deleteAll(DBLocalEquipModel.class);
        DbQuery.deleteAll(DBLocalControlModel.class);
        DbQuery.deleteAll(DBLocalCodeModel.class);

        if (equipModels != null && equipModels.size() > 0)
            DbQuery.insertAll(equipModels);
        if (controlModels != null && controlModels.size() > 0)
            DbQuery.insertAll(controlModels);
        if (codeModels != null && codeModels.size() > 0)
            DbQuery.insertAll(codeModels);

        if (!StringUtils.isBlank(timeDbValue))
            TimePrefUtils.saveTime(context, timeDbValue);
    }

    public List<DBLocalEquipModel> buildEquipModels(List<ResESGetAllEquipsModel.UserDevice> devices) {
        // Null or empty input returns null rather than an empty list; prepareDbModels never passes
        // that case here.
        if (devices == null || devices.size() == 0) return null;
        List<DBLocalEquipModel> models = new ArrayList<DBLocalEquipModel>();
        for (int i = 0; i < devices.size(); i++) {
            DBLocalEquipModel model = new DBLocalEquipModel();
            ResESGetAllEquipsModel.UserDevice device = devices.get(i);
            model.device_mac = device.mac;
            model.device_alias = device.alias;
            model.device_name = device.deviceName;
            model.device_type_id = device.deviceId;
            model.device_reserved1 = device.keyValue;
            model.device_reserved2 = device.reserved1;
            model.device_reserved3 = device.reserved2;
            // These numeric fields arrive as strings; a null or non-numeric value is stored as -1.
            model.device_reserved6 = parseIntOrDefault(device.lockFlag);
            model.device_reserved7 = parseIntOrDefault(device.communicationId);
            model.device_reserved8 = parseIntOrDefault(device.passwd);
            model.device_url_id = device.inDeviceInstId;
            model.brand_control_type = device.brandControlType;
            model.device_show = device.deviceShow;
            model.device_type = device.deviceCd;
            model.thirdServer_deviceID = device.thirdServiceDeviceId;
            // Whatever ModelChange.setEquipType returns for this type id and model is what gets
            // added.
            models.add(ModelChange.setEquipType(model.device_type_id, model));
        }
        return models;
    }

    public List<DBLocalControlModel> buildControlModels(int deviceid, String device_mac, List<ResESGetAllEquipsModel.RuleFile> rulelist) {
        Log.i("EquipLog", logTag + " change control ");
        if (rulelist == null || rulelist.size() == 0) return null;
        List<DBLocalControlModel> models = new ArrayList<DBLocalControlModel>();
        Gson gson = new GsonBuilder().create();
        for (int i = 0; i < rulelist.size(); i++) {
            String ruleStr = rulelist.get(i).fileContents;
            Log.i("EquipLog", logTag + " ruleContent str = " + ruleStr);
            // Gson returns null for a null or empty string, so such rule files are skipped;
            // malformed JSON throws and fails the whole save.
            ResESGetAllEquipsModel.RuleContent content = gson.fromJson(ruleStr, ResESGetAllEquipsModel.RuleContent.class);
            if (content == null) continue;
            DBLocalControlModel model = new DBLocalControlModel();
            model.control_mac = content.mac;
            model.control_name = content.control_name;
            model.device_mac = device_mac;
            model.control_type = content.type;
            // The ruleId becomes control_url_id, the same value buildCodeModels puts on each code
            // of this rule, tying codes to their control.
            model.control_url_id = rulelist.get(i).ruleId;
            model.device_url_id = deviceid;
            // 填充默认值
            fillControlDefaults(model);
            models.add(model);
        }
        return models;
    }

    public List<DBLocalCodeModel> buildCodeModels(int deviceid, List<ResESGetAllEquipsModel.RuleFile> rulelist) {
        Log.i("EquipLog", logTag + " change code ");
        if (rulelist == null || rulelist.size() == 0) return null;
        List<DBLocalCodeModel> models = new ArrayList<DBLocalCodeModel>();
        Gson gson = new GsonBuilder().create();
        for (int i = 0; i < rulelist.size(); i++) {
            int controlid = rulelist.get(i).ruleId;
            List<ResESGetAllEquipsModel.SendCode> sendcodelist = rulelist.get(i).sendCodes;
            // A rule without send codes adds no rows; each send code otherwise becomes one row.
            if (sendcodelist == null || sendcodelist.size() <= 0) continue;
            for (int j = 0; j < sendcodelist.size(); j++) {
                int codeid = sendcodelist.get(j).sendCodeId;
                String codeStr = sendcodelist.get(j).codeContent;
                Log.i("EquipLog", logTag + " codeContent str = " + codeStr);
                // Parsing follows the same null and exception rules as in buildControlModels.
                ResESGetAllEquipsModel.CodeContent content = gson.fromJson(codeStr, ResESGetAllEquipsModel.CodeContent.class);
                if (content == null) continue;
                DBLocalCodeModel model = new DBLocalCodeModel();
                model.code_name = content.name;
                model.code_infrared = content.infrared_code;
                model.code_type = content.key_str;
                model.code_reserved1 = content.file_path;
                model.code_reserved2 = content.download_path;
                model.code_reserved6 = content.temp;
                model.code_reserved7 = content.mode;
                model.code_reserved8 = content.state;
                model.code_reserved9 = content.speed;
                model.control_url_id = controlid;
                model.device_url_id = deviceid;
                // Its own sendCodeId, its rule and its device together place each code row.
                model.code_url_id = codeid;
                models.add(model);
            }
        }
        return models;
    }

    private DBLocalControlModel fillControlDefaults(DBLocalControlModel model) {
        // Works in place on the given model and returns that same object; each listed control type
        // pairs a default display name with a default alias, and two pairs are shared by two types
        // each.
        if (model == null) return model;
        String type = model.control_type;
        if ("BL_TV".equals(type)) {// 智能电视
            model.control_name = StringUtils.firstNonBlank(model.control_name, "智能电视");
            model.control_alias = StringUtils.firstNonBlank(model.control_alias, "bl_control_tv");
        } else if ("BL_Cloud_Air".equals(type)) {// 云空调
            model.control_name = StringUtils.firstNonBlank(model.control_name, "云空调");
            model.control_alias = StringUtils.firstNonBlank(model.control_alias, "bl_control_air_cloud");
        } else if ("BL_Custom_Air".equals(type)) {// 云空调
            model.control_name = StringUtils.firstNonBlank(model.control_name, "云空调");
            model.control_alias = StringUtils.firstNonBlank(model.control_alias, "bl_control_air_cloud");
        } else if ("BL_Custom_Box".equals(type)) {// 高清机顶盒
            model.control_name = StringUtils.firstNonBlank(model.control_name, "高清机顶盒");
            model.control_alias = StringUtils.firstNonBlank(model.control_alias, "bl_control_box_gaoqing");
        } else if ("BL_HW_Box".equals(type)) {// 华为机顶盒
            model.control_name = StringUtils.firstNonBlank(model.control_name, "华为机顶盒");
            model.control_alias = StringUtils.firstNonBlank(model.control_alias, "bl_control_box_huawei");
        } else if ("BL_GQ_Box".equals(type)) {// 高清机顶盒
            model.control_name = StringUtils.firstNonBlank(model.control_name, "高清机顶盒");
            model.control_alias = StringUtils.firstNonBlank(model.control_alias, "bl_control_box_gaoqing");
        } else if ("BL_ZX_Box".equals(type)) {// 中兴机顶盒
            model.control_name = StringUtils.firstNonBlank(model.control_name, "中兴机顶盒");
            model.control_alias = StringUtils.firstNonBlank(model.control_alias, "bl_control_box_zhongxing");
        }
        // Applies to every type, listed or not: the username falls back to the stored "user_acct"
        // preference, with "" as that lookup's default.
        model.username = StringUtils.firstNonBlank(model.username, SharePrefUtils.getString("user_acct", ""));
        return model;
    }

    private boolean isInsideDir(String baseDir, String path, String fileName) {
        // Compares canonical paths with a trailing separator, so jar/P/ passes under jar/ while a
        // sibling such as jarX/ does not match by prefix; a key like "../cache" resolves outside
        // jar/ and gives false.
        try {
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            File dir = new File(path);
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (!dirPath.startsWith(base)) return false;
            // A null file name is judged by the directory alone.
            if (fileName == null) return true;
            return new File(dir, fileName).getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // Any failure to resolve a path counts as outside.
            return false;
        }
    }

    private int parseIntOrDefault(String value) {
        // For example "12" gives 12, while null, "" or "abc" give -1.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }
}
