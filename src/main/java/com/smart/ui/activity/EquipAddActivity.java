/*
 * Device-selection screen. On start it shows a progress dialog and asks BrandEquipTypeTask for
 * brands and device types, which arrive through getDevicesSuccess or reqBrandEquipTypeFailure and
 * fill an expandable list. Tapping a child row runs EquipSelectTask for that brand and type, and
 * selectEquipSuccess then opens the matching add or scan screen, chosen from the returned control
 * style and the type's control, add and code fields. Alongside this, initListener loads the LOID,
 * from preferences or by request, and then the Wi-Fi SSID and password into AppConfig, where the
 * Wi-Fi config screens read them. A refresh link retries the brand request after a failure.
 */
package com.smart.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.MipcaActivityCapture;
import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartLdIsredActivity;
import com.google.gson.Gson;
import com.smart.interfaces.OnGetBrandAndEquipTypeListener;
import com.smart.interfaces.OnSelectEquipListener;
import com.smart.model.ResEAGetBrandModel;
import com.smart.model.ResEAGetEquipModel;
import com.smart.model.ResEAGetEquipTypeModel;
import com.smart.togic.BrandEquipTypeTask;
import com.smart.togic.EquipSelectTask;
import com.smart.ui.adapter.SmartBrandAdapter;
import com.melvetra.config.AppConfig;
import com.melvetra.bean.router.BaseDT;
import com.melvetra.bean.router.LoidDT;
import com.melvetra.bean.router.WifiInfoDT;
import com.melvetra.http.MyRequest;
import com.melvetra.http.MyRequestUtil;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.http.request.AESCoder;
import com.melvetra.interfac.HttpListener;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EquipAddActivity extends BaseSmartActivity implements OnGetBrandAndEquipTypeListener, OnSelectEquipListener {
    /**
     * Static reference to the live instance, set in initData2 and cleared in onDestroy only while
     * it still points at this one, so an older instance being destroyed does not clear a newer
     * one.
     */
    public static Activity activity;
    private final String TAG6 = EquipAddActivity.class.getSimpleName();
    private List<ResEAGetEquipTypeModel> equipTypeModels;
    private ResEAGetBrandModel brandModel;
    private SmartBrandAdapter adapter;
    private TextView failMsgView, refreshView;
    BrandEquipTypeTask dataLoader;
    private ExpandableListView equipListView;

    @Override
    protected void initData2() {
        Log.i("dawn", TAG6 + " init smart data start time = " + System.currentTimeMillis());
        activity = this;
        ProgressDialogUtils.show(this, "", false);
        brandModel = new ResEAGetBrandModel();
        equipTypeModels = new ArrayList<>();
        // The adapter starts with empty data and is refreshed once the brand request answers.
        adapter = new SmartBrandAdapter(this, brandModel, equipTypeModels);
        dataLoader = new BrandEquipTypeTask(this);
        dataLoader.startAsyncRequest(); //请求品牌和类型
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "选择设备", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_factory_equipment;
    }

    @Override
    protected void initView() {
        equipListView = (ExpandableListView) findViewById(R.id.e_lv_factory_equipment);
        failMsgView = (TextView) findViewById(R.id.tv_fail_msg);
        refreshView = (TextView) findViewById(R.id.tv_refresh);


    }

    @Override
    protected void initListener() {
        // Failure views start hidden and only appear through reqBrandEquipTypeFailure.
        failMsgView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        refreshView.setOnClickListener(this);
        equipListView.setAdapter(adapter);
        equipListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                //请求二级页面
                ResEAGetBrandModel.SmartHomeBrand brand = adapter.getSmartHomeBrand(groupPosition);
                ResEAGetEquipTypeModel.DeviceType equipType = adapter.getDeviceType(groupPosition, childPosition);
                // Rows without a brand or device type are ignored; every branch returns false,
                // leaving the click unconsumed.
                if (brand == null || equipType == null) {
                    return false;
                }
                ProgressDialogUtils.show(EquipAddActivity.this, "", false);
                int brandFactoryId = brand.codeValue;
                int equipTypeId = equipType.deviceTypeId;
                // The brand's codeValue and the type's deviceTypeId select the device list; the
                // answer comes back through selectEquipSuccess or reqSelectEquipFailure.
                new EquipSelectTask(EquipAddActivity.this, EquipAddActivity.this, brandFactoryId, equipTypeId, equipType).startAsync();
                return false;

            }
        });
        Log.i("dawn", TAG6 + " get wifi ssid password");
        // Runs once during setup; the results go into AppConfig without touching the UI.
        checkLoidAndLoadWifi();
    }

    public void checkLoidAndLoadWifi() {
        // A LOID stored in preferences skips the LOID request; otherwise requestLoid fetches and
        // stores it, then asks for Wi-Fi info.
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
            public void backResult(int backType, BaseDT baseDT) {
                // Only WifiInfoDT results with Status "0" update AppConfig; other results leave
                // earlier values in place, and error() does nothing.
                if (baseDT instanceof WifiInfoDT) {
                    try {
                        WifiInfoDT model = (WifiInfoDT) baseDT;
                        if (model.Status != null && model.Status.equals("0")) {
                            AppConfig.wifiSsid = model.SSID;
                            String p1 = model.PWD;  // 加密的密码

                            LogUtils.info("tags", "=======" + "密码密文是" + "====" + (p1 != null));
                            LogUtils.info("tags", "=======" + "LOID是" + "====" + !TextUtils.isEmpty(AppConfig.loid));

                            // With password use enabled, PWD is decrypted by AESCoder using the
                            // LOID as key; with no LOID or a null result, the stored password is
                            // kept. With it disabled, the password is set to empty, so the config
                            // screen's initData2 opens the Wi-Fi dialog.
                            if (AppConfig.wifiPasswordEnabled == true) {
                                String p2;
                                if (!TextUtils.isEmpty(AppConfig.loid)) {
                                    p2 = AESCoder.decrypt(p1, AppConfig.loid);  // 用LOID解密
                                    LogUtils.error("tags", "p---" + (p2 != null));
                                    p1 = p2;
                                } else {
                                    p1 = null;
                                }
                                if (p1 != null) {
                                    AppConfig.wifiPassword = p1;
                                }
                            } else {
                                AppConfig.wifiPassword = "";
                            }
                        }
                    } catch (Exception e) {
                        // A parse or decrypt exception is only printed, leaving AppConfig as it
                        // was before the failing step.
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void error(int errorType, String errorMessage) {

            }
        });
    }

    private void requestLoid() {
        // Builds the GET_HG_LOID request through getType and posts it to the URL from GetGenelUrl.
        String requestString = getType("GET_HG_LOID");
        MyRequest mr = new MyRequest();
        mr.jsonPost(this, GetGenelUrl(), requestString, new OnJsonResponse() {

            @Override
            public void onJsonReceived(String isok, int mCode, String body) {
                LogUtils.info("result ---" + mCode);
                // A LOID is taken only when mCode is 100, the JSON Result is 0 and the decoded
                // body's Status is "0". It is then kept in AppConfig and saved to preferences, so
                // later starts skip this request.
                if (mCode == 100) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.has("Result")) {
                            if (jsonObject.getInt("Result") == 0) {
                                // The whole body goes through Decode64 before Gson parses it as
                                // LoidDT.
                                String bodyString = Decode64(body);
                                Gson gson = new Gson();
                                LoidDT loidDt = gson.fromJson(bodyString, LoidDT.class);
                                if (loidDt.Status != null && loidDt.Status.equals("0")) {
                                    AppConfig.loid = loidDt.LOID;
                                    SharePrefUtils.putString3("loid", AppConfig.loid);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Wi-Fi info is requested whatever the LOID outcome; without a LOID, the password
                // is left undecrypted and not stored.
                requestWifiInfo();
            }

        });
    }

    @Override
    public void leftIconAction(View v) {
        super.leftIconAction(v);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }


    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_refresh:
                // Retries the brand and type request, hiding the failure views until it answers
                // again.
                dataLoader.startAsyncRequest();
                ProgressDialogUtils.show(this, "", false);
                failMsgView.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    @Override
    public void tokenError() {
        Log.e("dawn", TAG6 + " token error");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses any open progress dialog before the shared TokenError handling.
                ProgressDialogUtils.dismiss();
                TokenError();
            }
        });
    }

    @Override
    public void getDevicesSuccess(ResEAGetBrandModel brand, List<ResEAGetEquipTypeModel> deviceTypes) {
        // The fields are replaced on the callback thread, and the adapter receives them on the UI
        // thread.
        this.brandModel = brand;
        this.equipTypeModels = deviceTypes;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("dawn", TAG6 + " get device success time = " + System.currentTimeMillis());
                adapter.refreshData(brandModel, equipTypeModels);
                ProgressDialogUtils.dismiss();
            }
        });
    }

    @Override
    public void reqBrandEquipTypeFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("请求失败");
                ProgressDialogUtils.dismiss();
                // The refresh link shown here lets the user retry through onClick.
                refreshView.setVisibility(View.VISIBLE);
                failMsgView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void reqSelectEquipFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("请求失败");
                ProgressDialogUtils.dismiss();
            }
        });

    }

    @Override
    public void selectEquipSuccess(int controlStyle, int deviceTypeId, int deviceTypeUrlId, List<ResEAGetEquipModel.Device> equipList, final ResEAGetEquipTypeModel.DeviceType equipType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                String controlType = equipType.brandControlType;
                String addType = equipType.addType;
                String codeCType = equipType.codeCType;
                Bundle bundle = new Bundle();
                // A blank or "smart" control type routes by controlStyle. Styles 1 and 3 open
                // BLConfigActivity and LCConfigActivity with the type and URL ids. Styles 2, 4, 6
                // and 7 open the capture screen with CaptureFrom 1, 3, 4 and 5, and style 5 opens
                // SmartLdIsredActivity. Other styles open nothing.
                if (StringUtils.isBlank(controlType) || "smart".equals(controlType)) {
                    switch (controlStyle) {
                        case 1:
                            bundle.putInt("equipTypeId", deviceTypeId);
                            bundle.putInt("equipId", deviceTypeUrlId);
                            doActivity(BLConfigActivity.class, bundle);
                            break;
                        case 2:
                            bundle.putInt("CaptureStyle", 1);
                            bundle.putInt("CaptureFrom", 1);
                            doActivity(MipcaActivityCapture.class, bundle);
                            break;
                        case 3:
                            bundle.putInt("equipTypeId", deviceTypeId);
                            bundle.putInt("equipId", deviceTypeUrlId);
                            doActivity(LCConfigActivity.class, bundle);

                            break;
                        case 4:
                            bundle.putInt("CaptureFrom", 3);
                            // Only style 4 also passes the device type id, as CaptureType.
                            bundle.putInt("CaptureType", deviceTypeId);
                            bundle.putInt("CaptureStyle", 1);
                            doActivity(MipcaActivityCapture.class, bundle);

                            break;
                        case 5:
                            bundle.putInt("CaptureFrom", 2);
                            doActivity(SmartLdIsredActivity.class, bundle);
                            break;
                        case 6:
                            bundle.putInt("CaptureStyle", 1);
                            bundle.putInt("CaptureFrom", 4);
                            doActivity(MipcaActivityCapture.class, bundle);
                            break;
                        case 7:
                            bundle.putInt("CaptureStyle", 1);
                            bundle.putInt("CaptureFrom", 5);
                            doActivity(MipcaActivityCapture.class, bundle);
                            break;
                        default:
                            break;
                    }
                } else if ("hufu_xml".equals(controlType)) {
                    // For hufu_xml types, scan_config opens the scan screen, and wifi_config opens
                    // the haier or bolian_new Wi-Fi screen by codeCType. Any other combination
                    // opens nothing, with the progress dialog already dismissed.
                    if ("scan_config".equals(addType)) {
                        bundle.putInt("equipId", deviceTypeUrlId);
                        // The whole device type is passed as the serializable extra model,
                        // together with the URL id as equipId.
                        bundle.putSerializable("model", equipType);
                        doActivity(SmartAddScanHFActivity.class, bundle);
                    } else if ("wifi_config".equals(addType)) {
                        bundle.putInt("equipId", deviceTypeUrlId);
                        bundle.putSerializable("model", equipType);
                        if ("haier".equals(codeCType)) {
                            doActivity(SmartAddHRActivity.class, bundle);
                        } else if ("bolian_new".equals(codeCType)) {
                            doActivity(SmartAddBLActivity.class, bundle);
                        }
                    }

                }
            }
        });

    }

}
