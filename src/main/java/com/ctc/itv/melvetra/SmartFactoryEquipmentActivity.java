package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.hikvision.activity.YingShiCaptureActivity;
import com.melvetra.adapter.DeviceExpandableAdapter;
import com.melvetra.bean.DeviceFactory;
import com.melvetra.bean.DeviceSDK;
import com.melvetra.bean.DeviceType;
import com.melvetra.content.Constant;
import com.melvetra.http.DownloadFileInfo;
import com.melvetra.http.SdkDownloadTask;
import com.melvetra.http.request.HttpRequestDispatcher;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

public class SmartFactoryEquipmentActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_factory_equipment;
    }

    List<DeviceFactory> factoryList;
    List<DeviceType> typeList;
    List<DeviceSDK> sdkList;

    List<List<DeviceType>> typeGroups = new ArrayList<List<DeviceType>>();;
    private ExpandableListView listView;
    private DeviceExpandableAdapter adapter;

    int selectedFactoryId;
    int selectedTypeId;
    int messageId;
    /**
     * Set on a child click. Cleared when a target screen opens, in resetLists and in onRestart, so
     * the list responds again after returning.
     */
    boolean busy;
    private final String logTag = "SmartFactoryEquipmentActivity ";

    /**
     * Holds the current instance from bindView onward.
     */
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
        ProcessUtil.showProgressDialog(this, "", false);
        setTitle(R.drawable.ym_any_back, "选择设备", 0);
        listView = (ExpandableListView) findViewById(R.id.e_lv_factory_equipment);

        // The lists are emptied before the load thread starts, so the thread fills empty lists.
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

    private void startCapture(int captureType) {
        busy = false;
        ProcessUtil.dismissProgressdialog();
        Intent localIntent = new Intent();
        localIntent.setClass(this, YingShiCaptureActivity.class);
        localIntent.putExtra("CaptureFrom", 3);
        localIntent.putExtra("CaptureType", captureType);
        this.startActivity(localIntent);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!busy) {
            busy = true;
            ProcessUtil.showProgressDialog(this, "", false);
            DeviceType type = adapter.getDeviceType(groupPosition, childPosition);
            // The factory id is the group's code value, not its position in the list.
            int factoryId = adapter.getFactory(groupPosition).getCodeValue();
            int typeId = type.getDeviceTypeId();
            fetchDevices(factoryId, typeId);
        }
        // Returning true marks the click as handled, including taps dropped while busy.
        return true;
    }

    private void fetchDevices(int factoryId, int typeId) {
        selectedFactoryId = factoryId;
        selectedTypeId = typeId;
        new SdkLoadThread(this, typeId, factoryId).start();
    }

    /**
     * Actions 2, 5 and 6 open fixed screens; for 6, extra1 is the capture type. Any other action
     * is treated as a factory id: handleAction(7, 3, 9) opens the fast-union screen with factoryId
     * 7, typeId 3 and messageId 9.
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
        Intent localIntent = new Intent();
        localIntent.setClass(this, YingShiCaptureActivity.class);
        localIntent.putExtra("CaptureFrom", 1);
        this.startActivity(localIntent);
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
        Intent localIntent = new Intent();
        localIntent.setClass(this, SmartLdIsredActivity.class);
        localIntent.putExtra("CaptureFrom", 2);
        this.startActivity(localIntent);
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
        List<DownloadFileInfo> downloadFileInfoList = new ArrayList<DownloadFileInfo>();
        // One download entry per SDK, saved under filesDir + Constant.jar_path + deviceWhere +
        // "/". For deviceWhere "abc" the folder ends in "abc/". An empty sdkList still starts the
        // task, with an empty list.
        for (int i = 0; i < sdkList.size(); i++) {
            DownloadFileInfo info = new DownloadFileInfo();
            DeviceSDK newSDK = sdkList.get(i);
            String downLoadUrl = newSDK.getFileUrl();
            String sdkName = newSDK.getFileName();
            long fileSize = newSDK.getFileSize();
            String deviceWhere = newSDK.getDeviceWhere();
            String sdkVersion = newSDK.getVersionNbr();

            info.setUrl(downLoadUrl);
            info.setFileName(sdkName);
            info.setSavePath(getFilesDir().getAbsolutePath()
                    + Constant.jar_path + newSDK.getDeviceWhere()
                    + "/");
            info.setFileSize(fileSize);
            info.setDeviceWhere(deviceWhere);
            info.setVersion(sdkVersion);
            downloadFileInfoList.add(info);
        }
        new SdkDownloadTask(this, 3,  downloadFileInfoList,
                handler).startDownload();
    }
    private void resetLists() {
        // Existing lists are cleared in place, so an adapter already holding them keeps the same
        // objects.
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
        busy = false;
    }

    private void loadFactoryAndTypeData() {
        Log.i("dawn", "SmartFactoryEquipmentActivity getFactoryAndTypeData start");
        new FactoryTypeLoadThread(this).start();
    }

    final void requestHgLoid() {
        // Both requests deliver their responses to this activity's handler.
        requestUtils = HttpRequestDispatcher.getInstance((Context) this, handler);
        requestUtils.requestWithParam("GET_HG_LOID", this, handler, "0");
    }

    final void requestWifiInfo() {
        requestUtils = HttpRequestDispatcher.getInstance((Context) this, handler);
        requestUtils.request("GET_WIFI_INFO", this, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the progress dialog from outliving the screen.
        ProcessUtil.dismissProgressdialog();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        busy = false;
    }
}
