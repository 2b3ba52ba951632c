/*
 * Lists device brands and their device types in an expandable list and sends the user to the
 * matching add-device screen. On start it loads the list through HuFuEquipLoader. When AppConfig
 * has no Wi-Fi SSID yet, it also fetches the loid and then the Wi-Fi info into AppConfig. Tapping
 * a device type starts an SdkLoader download; onSdkReady or onSuccess then stores the brand,
 * device type and message models in fields and dispatches on the brand's codeCType. For
 * WL_Gateway, the scan result returns through onActivityResult and goes, with those stored fields,
 * to SmartEquipAddScanHFWulianActivity.
 */
package com.smart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.arialyy.aria.core.download.DownloadTask;
import com.ctc.itv.melvetra.MipcaActivityCapture;
import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartLdIsredActivity;
import com.google.gson.Gson;
import com.smart.db.Logger;
import com.smart.model.SmartEquipAddModel;
import com.smart.model.SmartEquipAddMsgModel;
import com.smart.model.SmartEquipAddSDKModel;
import com.smart.togic.equipadd.HuFuEquipLoader;
import com.smart.togic.equipadd.SdkLoader;
import com.smart.togic.equipadd.SdkUnzipper;
import com.smart.ui.adapter.SmartEquipAddAdapter;
import com.melvetra.bean.router.BaseDT;
import com.melvetra.bean.router.LoidDT;
import com.melvetra.bean.router.WifiInfoDT;
import com.melvetra.config.AppConfig;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.request.AESCoder;
import com.melvetra.interfac.HttpListener;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备添加界面
 */
public class SmartEquipAddListActivity extends BaseSmartActivity implements SdkUnzipper.UnzipCallback,
        SdkLoader.SdkLoadListener,
        HuFuEquipLoader.Callback {

    private final String tag = SmartEquipAddListActivity.class.getSimpleName();

    /**
     * Created on the first list load and refreshed in place on later loads; the click listener
     * reads the adapter back from the list view rather than from this field.
     */
    private ExpandableListView equipListView;
    private SmartEquipAddAdapter adapter;

    /**
     * Selection last reported by onSdkReady or onSuccess. dispatchByCodeType reads these, and
     * openScanActivity reads them again after the scan screen returns, so they must stay set until
     * onActivityResult.
     */
    private SmartEquipAddModel equipAddModel;
    private SmartEquipAddModel.DeviceType deviceType;
    private List<SmartEquipAddMsgModel> msgModels;

    /**
     * Holds the most recently initialised instance; this class sets it in initData2 and clears
     * it in onDestroy.
     */
    public static Activity currentActivity;
    //正在启动
    boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_factory_equipment;
    }

    /**
     * The progress dialog shown here is dismissed by onEquipListLoaded, onFailure or onError. The
     * Wi-Fi lookup runs alongside the list load, and nothing here waits for it.
     */
    @Override
    protected void initData2() {
        currentActivity = this;
        Logger.logInfo(tag, "init");
        ProgressDialogUtils.show(SmartEquipAddListActivity.this, "", false);
        // AppConfig.wifiSsid is static, so once any instance has stored an SSID, later instances
        // skip the loid and Wi-Fi requests.
        if (StringUtils.isBlank(AppConfig.wifiSsid)) {
            checkLoid();
        } else {
            Logger.logInfo(tag, "ssid = " + AppConfig.wifiSsid);
        }

        HuFuEquipLoader equipLoader = new HuFuEquipLoader(this);
        // The callback must be set before load so that the results reach this activity's
        // onEquipListLoaded or onFailure.
        equipLoader.setCallback(SmartEquipAddListActivity.this);
        equipLoader.load();
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "选择设备", 0);
    }

    @Override
    protected void initView() {
        equipListView = (ExpandableListView) findViewById(R.id.e_lv_factory_equipment);
    }

    @Override
    protected void initListener() {
        // Each tap on a device type starts an SDK download for it; the progress dialog shown
        // afterwards is dismissed by onSdkReady, onSuccess, onError2 or onTaskFail.
        equipListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Logger.logInfo(tag, "on child click into");
                try {

                    SmartEquipAddAdapter adapter = (SmartEquipAddAdapter) parent.getExpandableListAdapter();
                    //大牌设备
                    SmartEquipAddModel smartEquipAddModel = adapter.getBrand(groupPosition);
                    //具体设备
                    SmartEquipAddModel.DeviceType deviceType = adapter.getDeviceType(groupPosition, childPosition);
                    Logger.logInfo(tag, " smartEquipAddModel = " + smartEquipAddModel + " deviceType = " + deviceType + " groupPosition = " + groupPosition + " childPosition = " + childPosition);
                    SdkLoader loader = new SdkLoader(SmartEquipAddListActivity.this, smartEquipAddModel, deviceType);
                    loader.setListener(SmartEquipAddListActivity.this);
                    // The message models come from the brand's own deviceTypes list at
                    // childPosition, not from the deviceType the adapter returned. Any exception,
                    // such as an index out of range, is printed and swallowed before the dialog is
                    // shown, so nothing else happens.
                    loader.startDownload(smartEquipAddModel.deviceTypes.get(childPosition).smartEquipAddMsgModels);
                    ProgressDialogUtils.show(SmartEquipAddListActivity.this, "", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, because a newer instance may
        // already have replaced it in initData2.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void leftIconAction(View view) {
        super.leftIconAction(view);
        finish();
    }

    /**
     * A loid saved in preferences is copied into AppConfig and the Wi-Fi info is requested right
     * away. Without one, requestLoid fetches and saves the loid first and then calls
     * requestWifiInfo itself.
     */
    public void checkLoid() {
        String loid = SharePrefUtils.getString("loid", "");
        if (!StringUtils.isBlank(loid)) {
            AppConfig.loid = loid;
            requestWifiInfo();
        } else {
            requestLoid();
        }
    }

    private void requestWifiInfo() {
        new MyRequestUtil().getWiFiInfo(this, GetGenelUrl(), "1", new HttpListener() {
            @Override
            public void backResult(int type, BaseDT result) {
                if (result instanceof WifiInfoDT) {
                    try {
                        WifiInfoDT wifiInfo = (WifiInfoDT) result;
                        // Only Status "0" updates AppConfig; any other status, or a null one,
                        // leaves the earlier SSID and password in place.
                        if (wifiInfo.Status != null && wifiInfo.Status.equals("0")) {
                            AppConfig.wifiSsid = wifiInfo.SSID;
                            String pwd = wifiInfo.PWD;
                            String loid = SharePrefUtils.getString("loid", "");
                            Logger.logInfo(tag, "get wifi info ciphertext pwd received");
                            // When platformIdValid is false, the SSID is still stored but the
                            // password is reset to an empty string.
                            if (AppConfig.platformIdValid) {
                                if (loid != null) {
                                    // The ciphertext password is decrypted using the loid stored
                                    // in preferences as the key.
                                    pwd = AESCoder.decrypt(pwd, loid);
                                }
                                // If decryption returns null, the previous AppConfig.wifiPassword is
                                // kept.
                                if (pwd != null) {
                                    AppConfig.wifiPassword = pwd;
                                }
                                Logger.logInfo(tag, "get wifi info ssid = " + AppConfig.wifiSsid);
                            } else {
                                AppConfig.wifiPassword = "";
                                Logger.logError(tag, "get wifi info platformid = " + AppConfig.platformIdValid);
                            }
                        }
                        Logger.logInfo(tag, "get wifi info ssid = " + AppConfig.wifiSsid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                Logger.logError(tag, "get wifi info error msg = " + msg);
            }
        });
    }

    /**
     * Posts the GET_HG_LOID request body built by getType. The loid is stored in AppConfig and
     * preferences only when all three checks pass: the request code is 100, the JSON Result is 0,
     * and the LoidDT Status is "0" after the response goes through Decode64.
     */
    private void requestLoid() {
        String s = getType("GET_HG_LOID");
        new MyRequest().jsonPost(this, GetGenelUrl(), s, new OnJsonResponse() {
            @Override
            public void onJsonReceived(String url, int requestCode, String result) {
                Logger.logInfo(tag, "get hg loid result = " + result);
                if (requestCode == 100) {
                    try {
                        JSONObject jb = new JSONObject(result);
                        if (jb.has("Result") && jb.getInt("Result") == 0) {
                            String s = Decode64(result);
                            LoidDT loidDT = new Gson().fromJson(s, LoidDT.class);
                            if (loidDT.Status != null && loidDT.Status.equals("0")) {
                                AppConfig.loid = loidDT.LOID;
                                SharePrefUtils.putString3("loid", AppConfig.loid);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs on every response, even a failed or unparsable one, so the Wi-Fi lookup is
                // always attempted with whatever loid AppConfig holds.
                requestWifiInfo();
            }
        });
    }

    @Override
    public void onError(final String s) {
        // Posts to the UI thread before touching the dialog or toast, so it can be called from any
        // thread; onEquipListLoaded, onFailure, onSdkReady, onSuccess and onTokenExpired do the
        // same.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                toast(s);
            }
        });
    }

    @Override
    public void onEquipListLoaded(final List<SmartEquipAddModel> smartEquipAddModels) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first load creates the adapter and attaches it; later loads refresh that
                // same adapter instead of replacing it.
                if (adapter == null) {
                    adapter = new SmartEquipAddAdapter(SmartEquipAddListActivity.this, smartEquipAddModels);
                    equipListView.setAdapter(adapter);
                } else {
                    adapter.refreshData(smartEquipAddModels);
                }
                ProgressDialogUtils.dismiss();
            }
        });
    }

    @Override
    public void onFailure(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                toast(msg);
            }
        });
    }

    SdkUnzipper controller;
    @Override
    public void onSdkReady(final SmartEquipAddModel smartEquipAddModel,
                           final SmartEquipAddModel.DeviceType type,
                           final List<SmartEquipAddMsgModel> smartEquipAddMsgModels,
                           final List<SmartEquipAddSDKModel> smartEquipAddSDKModels) {
        // The fields are written on the calling thread before posting, so dispatchByCodeType and a
        // later openScanActivity see them.
        equipAddModel = smartEquipAddModel;
        deviceType = type;
        msgModels = smartEquipAddMsgModels;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                // Dispatch needs a non-empty message list because dispatchWulianDevice reads its
                // first element; otherwise the dialog is simply dismissed.
                if (smartEquipAddModel != null
                        && type != null
                        && smartEquipAddMsgModels != null
                        && smartEquipAddMsgModels.size() > 0) {
                    dispatchByCodeType();
                }
            }
        });
    }

    /**
     * Same flow as onSdkReady, except that it also clears loading and logs the data when any part
     * is missing.
     */
    @Override
    public void onSuccess(final SmartEquipAddModel brandEquipModel,
                          final SmartEquipAddModel.DeviceType deviceType2,
                          final List<SmartEquipAddMsgModel> equipMsgModel) {
        loading = false;
        equipAddModel = brandEquipModel;
        deviceType = deviceType2;
        msgModels = equipMsgModel;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                if (brandEquipModel != null &&
                        deviceType2 != null &&
                        equipMsgModel != null &&
                        equipMsgModel.size() > 0) {
                    dispatchByCodeType();
                } else {
                    Logger.logError(tag, "data error "
                            + brandEquipModel + " "
                            + deviceType2 + " "
                            + equipMsgModel);
                }
            }
        });
    }

    @Override
    public void onTokenExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                TokenError();
            }
        });
    }

    @Override
    public void onError2(String error) {
        // Unlike the other callbacks, this one runs on the calling thread. A null error reaches
        // the toast as the text "null" because of the string concatenation.
        loading = false;
        showToastIfNotEmpty("" + error);
        ProgressDialogUtils.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo(tag, "on activity result requestCode = " + requestCode + " resultCode = " + resultCode);
        // A null intent, as when the started screen finishes without setting a result, is logged
        // and ignored.
        if (data == null) {
            Logger.logError(tag, "on activity result intent = null");
            return;
        }
        switch (requestCode) {
            // 257 is the request code dispatchWulianDevice uses for SmartEquipAddScanActivity, and
            // 200 is what that screen returns from getScanResultCode; the scanned text arrives in
            // the "result" extra.
            case 257:
                if (resultCode == 200) {
                    String sStr = data.getStringExtra("result");
                    Logger.logInfo(tag, "scan string = " + sStr);
                    openScanActivity(sStr);
                }
                break;

        }
    }

    /**
     * Packs the scanned string with the stored selection, under the same keys the bolian and
     * WL_Gateway_Mini bundles use. The cast requires msgModels to be an ArrayList at runtime.
     */
    private void openScanActivity(String scanStr) {
        Bundle bundle = new Bundle();
        bundle.putString("scanStr", scanStr);
        bundle.putSerializable("brandModel", equipAddModel);
        bundle.putSerializable("equipTypeModel", deviceType);
        bundle.putParcelableArrayList("equipMsgModel", (ArrayList<? extends Parcelable>) msgModels);
        doActivity(SmartEquipAddScanHFWulianActivity.class, bundle);
    }

    /**
     * Chooses the next screen by the brand's codeCType. Four capture brands open
     * MipcaActivityCapture with CaptureStyle 1 and CaptureFrom 1, 3, 4 or 5; landing opens
     * SmartLdIsredActivity with CaptureFrom 2; bolian passes the full selection to its config
     * screen; wulian is split further by device code. An unmatched value does nothing, and a null
     * codeCType makes the string switch throw NullPointerException.
     */
    private void dispatchByCodeType() {
        Bundle bundle;
        String codeCType = equipAddModel.codeCType;
        switch (codeCType) {
            case "yingshi":
                bundle = new Bundle();
                bundle.putInt("CaptureStyle", 1);
                bundle.putInt("CaptureFrom", 1);
                doActivity(MipcaActivityCapture.class, bundle);
                break;

            case "landing":
                bundle = new Bundle();
                bundle.putInt("CaptureFrom", 2);
                doActivity(SmartLdIsredActivity.class, bundle);
                break;

            case "dahuakeji":
                bundle = new Bundle();
                bundle.putInt("CaptureFrom", 3);
                bundle.putInt("CaptureStyle", 1);
                doActivity(MipcaActivityCapture.class, bundle);
                break;

            case "saida":
                bundle = new Bundle();
                bundle.putInt("CaptureStyle", 1);
                bundle.putInt("CaptureFrom", 4);
                doActivity(MipcaActivityCapture.class, bundle);
                break;

            case "qingguo":
                bundle = new Bundle();
                bundle.putInt("CaptureStyle", 1);
                bundle.putInt("CaptureFrom", 5);
                doActivity(MipcaActivityCapture.class, bundle);
                break;

            case "bolian":
                bundle = new Bundle();
                bundle.putSerializable("brandModel", equipAddModel);
                bundle.putSerializable("equipTypeModel", deviceType);
                bundle.putParcelableArrayList("equipMsgModel", (ArrayList<? extends Parcelable>) msgModels);
                doActivity(SmartEquipAddConfigBolianActivity.class, bundle);
                break;

            case "wulian":
                dispatchWulianDevice();
                break;
        }
    }

    /**
     * Chooses by the deviceCd of the first message model. WL_Gateway first needs a QR scan, whose
     * result returns through onActivityResult and openScanActivity. WL_Gateway_Mini goes straight
     * to its config screen with the selection, and other codes do nothing.
     */
    private void dispatchWulianDevice() {
        Bundle bundle;
        String deviceCd = msgModels.get(0).deviceCd;
        switch (deviceCd) {
            case "WL_Gateway":
                Intent intent = new Intent(this, SmartEquipAddScanActivity.class);
                // Request code 257 must match the case in onActivityResult, or the scanned result
                // is dropped.
                doActivity(intent, 257);
                break;

            case "WL_Gateway_Mini":
                bundle = new Bundle();
                bundle.putSerializable("brandModel", equipAddModel);
                bundle.putSerializable("equipTypeModel", deviceType);
                bundle.putParcelableArrayList("equipMsgModel", (ArrayList<? extends Parcelable>) msgModels);
                doActivity(SmartEquipAddConfigHFWulianActivity.class, bundle);
                break;
        }
    }

    /**
     * These task callbacks are reached through the download listener proxy; onPre through
     * onTaskCancel only log.
     */
    void onPre(DownloadTask task) {
        Log.e("robin", "task pre");
    }

    void onTaskStart(DownloadTask task) {
        Log.e("robin", "task start");
    }

    void onTaskRunning(DownloadTask task) {
        Log.e("robin", "task running");
    }

    void onTaskResume(DownloadTask task) {
        Log.e("robin", "task resume");
    }

    void onTaskStop(DownloadTask task) {
        Log.e("robin", "task stop");
    }

    void onTaskCancel(DownloadTask task) {
        Log.e("robin", "task cancel");
    }

    /**
     * Ends the wait started by the list tap: it clears loading, shows the failure toast and
     * dismisses the progress dialog.
     */
    void onTaskFail(DownloadTask task) {
        Log.e("robin", "task fail");
        loading = false;
        showToastIfNotEmpty("sdk下载失败");
        ProgressDialogUtils.dismiss();
    }

    void onTaskComplete(DownloadTask task){
        Log.e("robin", "task complete");
        // A finished download is only unpacked here; no screen is opened from this method.
        controller.unpackSdk();
    }
}
