/*
 * Lets the user pick a brand and device type from an expandable list, then opens the screen that
 * adds that kind of device. A background thread loads brands and types. The handler then builds
 * the list and asks the gateway for its LOID and Wi-Fi info. A child tap loads the matching device
 * and its SDK files on another thread and downloads any SDKs; handleAction then chooses the next
 * screen from the brand's code value. The busy flag and progress dialog last from the tap until
 * that screen starts, and are reset on failure or on return.
 */
package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.melvetra.adapter.DeviceExpandableAdapter;
import com.melvetra.bean.DeviceFactory;
import com.melvetra.bean.DeviceMessage;
import com.melvetra.bean.DeviceSDK;
import com.melvetra.bean.DeviceType;
import com.melvetra.bean.GetWifiInfoRes;
import com.melvetra.config.AppConfig;
import com.melvetra.content.Constant;
import com.melvetra.http.request.RequestUtils;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProcessUtil;
import com.smart.operation.download.DownloadInfo;
import com.smart.operation.download.MultiThreadDownloader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SmartFactoryEquipmentActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_factory_equipment;
    }

    List<DeviceFactory> factoryList;
    List<DeviceType> typeList;
    List<DeviceSDK> sdkList;

    /**
     * Passed with factoryList to the adapter, which maps a group position to a factory and a child
     * position to a type within that group.
     */
    List<List<DeviceType>> typeGroups = new ArrayList<List<DeviceType>>();;
    private ExpandableListView listView;
    private DeviceExpandableAdapter adapter;

    /**
     * Kept for the handler, which passes them to handleAction once the device and any SDKs are
     * ready; messageId is the device id set by SdkLoadThread.
     */
    int selectedFactoryId;
    int selectedTypeId;
    int messageId;
    /**
     * Set by a child tap until a destination screen starts or a load fails, and cleared on
     * restart, so a second tap cannot start a second load.
     */
    boolean busy;
    private final String logTag = "SmartFactoryEquipmentActivity ";

    public static Activity activity;

    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.EquipmentListFragment.HomeReceiver");
        intent.putExtra("command", "refresh");
        sendBroadcast(intent);
    }

    Handler handler = new FactoryHandler(this);

    @Override
    public void bindView() {
        super.bindView();
        activity = this;
        setContentView(R.layout.activity_smart_factory_equipment);
        // The dialog stays up until the type list arrives or loading fails.
        ProcessUtil.showProgressDialog(this, "", false);
        setTitle(R.drawable.ym_any_back, "选择设备", 0);
        listView = (ExpandableListView) findViewById(R.id.e_lv_factory_equipment);

        // The lists are emptied before the load thread fills them, because these same list objects
        // go to the adapter.
        resetLists();
        loadFactoryAndTypeData();
    }

    @Override
    public void leftIconAction(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendRefreshBroadcast();
        finish();
    }

    /**
     * Opened for action 6; captureType is the selected type id passed through handleAction.
     */
    private void startCapture(int captureType) {
        busy = false;
        ProcessUtil.dismissProgressdialog();
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        intent.putExtra("CaptureStyle", 1);
        intent.putExtra("CaptureFrom", 3);
        intent.putExtra("CaptureType", captureType);
        this.startActivity(intent);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!busy) {
            busy = true;
            ProcessUtil.showProgressDialog(this, "", false);
            DeviceType type = adapter.getDeviceType(groupPosition, childPosition);
            // The factory's code value, not its position, is the id carried on; handleAction later
            // picks the screen from it.
            int factoryId = adapter.getFactory(groupPosition).getCodeValue();
            int typeId = type.getDeviceTypeId();
            fetchDevices(factoryId, typeId);
        }
        return true;
    }

    private void fetchDevices(int factoryId, int typeId) {
        selectedFactoryId = factoryId;
        selectedTypeId = typeId;
        new SdkLoadThread(this, typeId, factoryId).start();
    }

    /**
     * action is the selected factory's code value, extra1 the type id and extra2 the device id.
     * Values 2, 5 and 6 each open a fixed screen; any other goes to the fast union with all three.
     * Example: factory 6 with type 3 opens the capture screen with CaptureType 3; factory 7, type
     * 3 and device 40 open the fast union with those three.
     */
    final void handleAction(int action, int extra1, int extra2) {
        if (action == 2) {
            openScanActivity();
        } else if (action == 5) {
            openLdIsredActivity();
        } else if (action == 6) {
            startCapture(extra1);
        } else {
            openFastUnionActivity(action, extra1, extra2);
        }
    }

    private void postMessage(int what, String data) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        this.handler.sendMessage(msg);
    }

    private void openScanActivity() {
        busy = false;
        ProcessUtil.dismissProgressdialog();
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        intent.putExtra("CaptureStyle", 1);
        intent.putExtra("CaptureFrom", 1);
        this.startActivity(intent);
    }

    final void initAdapter() {
        adapter = new DeviceExpandableAdapter(this, factoryList, typeGroups);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);// 默认情况下二级菜单的标题栏是关闭的，这里设置默认展开
        }
    }

    private void openLdIsredActivity() {
        busy = false;
        ProcessUtil.dismissProgressdialog();
        Intent intent = new Intent();
        intent.setClass(this, SmartLdIsredActivity.class);
        intent.putExtra("CaptureFrom", 2);
        this.startActivity(intent);
    }

    private void openFastUnionActivity(int factoryId, int typeId, int extra) {
        busy = false;
        ProcessUtil.dismissProgressdialog();
        Intent i = new Intent(this, SmartBLFastUnionActivity.class);
        i.putExtra("factoryId", factoryId);
        i.putExtra("typeId", typeId);
        i.putExtra("messageId", extra);
        startActivity(i);
    }

    final void downloadSdks() {
        List<DownloadInfo> downloadFileInfoList = new ArrayList<DownloadInfo>();
        // Each SDK is saved in the app's files directory under Constant.jar_path plus its
        // deviceWhere folder, keyed by that deviceWhere and tagged with its version.
        for (int i = 0; i < sdkList.size(); i++) {
            DownloadInfo info = new DownloadInfo();
            DeviceSDK newSDK = sdkList.get(i);
            String downLoadUrl = newSDK.getFileUrl();
            String sdkName = newSDK.getFileName();
            long fileSize = newSDK.getFileSize();
            String deviceWhere = newSDK.getDeviceWhere();
            String sdkVersion = newSDK.getVersionNbr();

            info.setUrl(downLoadUrl);
            info.setFileName(sdkName);
            info.setPath(getFilesDir().getAbsolutePath()
                    + Constant.jar_path + newSDK.getDeviceWhere()
                    + "/");
            info.setFileLength(fileSize);
            info.setKey(deviceWhere);
            info.setSdkVersion(sdkVersion);
            downloadFileInfoList.add(info);
        }
        // The downloader reports to the handler, so the next screen opens only after its download
        // outcome arrives.
        new MultiThreadDownloader(this, 3,  downloadFileInfoList,
                handler).startIdleThreads();
    }
    private void resetLists() {
        if (factoryList != null) {
            factoryList.clear();
        } else {
            factoryList = new ArrayList<DeviceFactory>();
        }
        if (typeGroups != null) {
            typeGroups.clear();
        } else {
            typeGroups = new ArrayList<List<DeviceType>>();
        }
        if (typeList != null) {
            typeList.clear();
        } else {
            typeList = new ArrayList<DeviceType>();
        }
        // Clearing busy here lets the first tap through after a reload.
        busy = false;
    }

    private void loadFactoryAndTypeData() {
        Log.i("dawn", "SmartFactoryEquipmentActivity getFactoryAndTypeData start");
        new FactoryTypeLoadThread(this).start();
    }

    final void requestHgLoid() {
        // The reply reaches the handler's 9 or 264 case, and both go on to request the Wi-Fi info.
        RequestUtils.getInfoToTWO("GET_HG_LOID", this, handler);
    }

    final void requestWifiInfo() {
        RequestUtils.getInfoToTWO("GET_WIFI_INFO", this, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProcessUtil.dismissProgressdialog();
        // Cleared only if the static field still points here, so a newer instance's value set in
        // its bindView is kept.
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from a destination screen lets the list be tapped again.
        busy = false;
    }

    /**
     * The list's and the device's loads (65537 and 65540, 65593 when the cloud gives nothing), the
     * SDK download (272 done, 273 failed) and the gateway's LOID (9, or 264 without one) and Wi-Fi
     * (8) replies, which leave the network the fast union sends.
     */
    static class FactoryHandler extends Handler {
        static final int TYPES_LOADED = 65537;
        static final int DEVICE_LOADED = 65540;
        static final int LOAD_FAILED = 65593;
        private final SmartFactoryEquipmentActivity activity;

        FactoryHandler(SmartFactoryEquipmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The list is built only now, after the load thread has filled the lists; the LOID
            // request starts the gateway chain.
            case TYPES_LOADED:
                ProcessUtil.dismissProgressdialog();
                activity.initAdapter();
                activity.requestHgLoid();
                break;
            case DEVICE_LOADED:
                // With no SDK files to fetch, the next screen opens at once; otherwise it waits
                // for the download's 272.
                if (activity.sdkList.isEmpty()) {
                    activity.handleAction(activity.selectedFactoryId, activity.selectedTypeId, activity.messageId);
                } else {
                    activity.downloadSdks();
                }
                break;
            case 272:
                activity.handleAction(activity.selectedFactoryId, activity.selectedTypeId, activity.messageId);
                break;
            case LOAD_FAILED:
            // A failed load or download frees the tap and closes the dialog.
            case 273:
                activity.busy = false;
                ProcessUtil.dismissProgressdialog();
                activity.toast("请求失败");
                break;
            case 9:
                AppConfig.loid = (String) msg.obj;
                activity.requestWifiInfo();
                break;
            case 264:
                activity.requestWifiInfo();
                break;
            case 8:
                SmartAddEquipmentActivity.AddEquipmentHandler.keepGatewayWifi((GetWifiInfoRes) msg.obj);
                break;
            default:
                break;
            }
        }
    }

    /** The factories (brands) and each one's device types, from the smart-home cloud. */
    static class FactoryTypeLoadThread extends Thread {
        private final SmartFactoryEquipmentActivity activity;

        FactoryTypeLoadThread(SmartFactoryEquipmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Fills the three lists in place; the returned boolean only decides which message to
            // send.
            boolean loaded = SmartChoiceEquipmentActivity.EquipmentLoadThread.load(activity.factoryList,
                    activity.typeGroups, activity.typeList);
            activity.handler.sendEmptyMessage(loaded ? FactoryHandler.TYPES_LOADED : FactoryHandler.LOAD_FAILED);
        }
    }

    /**
     * The chosen type's device (its id is the messageId the fast union sends) and that device's
     * SDK files, kept under the factory's own folder (its codeCType, as the cloud names providers).
     */
    static class SdkLoadThread extends Thread {
        private final SmartFactoryEquipmentActivity activity;
        private final int typeId;
        private final int factoryId;

        SdkLoadThread(SmartFactoryEquipmentActivity activity, int typeId, int factoryId) {
            this.activity = activity;
            this.typeId = typeId;
            this.factoryId = factoryId;
        }

        @Override
        public void run() {
            // A null device means none was found for this type and factory, and it is reported as
            // a failed load.
            DeviceMessage device = SmartChoiceEquipmentActivity.DeviceSelectThread.findDevice(typeId, factoryId);
            if (device == null) {
                activity.handler.sendEmptyMessage(FactoryHandler.LOAD_FAILED);
                return;
            }
            activity.messageId = device.getDeviceId();
            String where = "sdk";
            // The loop does not stop at a match, so with duplicate code values the last factory's
            // codeCType wins; with no match the files go under sdk.
            for (DeviceFactory factory : activity.factoryList) {
                if (factory.getCodeValue() == factoryId) {
                    where = factory.getCodeCType();
                }
            }
            try {
                // sdkList is replaced before DEVICE_LOADED is sent, so the handler reads the new
                // list; a JSON parse error fails the tap instead.
                activity.sdkList = SmartChoiceEquipmentActivity.DeviceSelectThread.loadSdk(activity.messageId, where);
                activity.handler.sendEmptyMessage(FactoryHandler.DEVICE_LOADED);
            } catch (JSONException e) {
                activity.handler.sendEmptyMessage(FactoryHandler.LOAD_FAILED);
            }
        }
    }
}
