/*
 * Startup screen that gates the app. initView checks the APK signature and finishes on a mismatch,
 * optionally starts the NBS agent, then asks for storage, location and phone-state permissions.
 * Once those are held, startApp starts location and either opens the guide on the first launch or
 * asks the presenter for data. The presenter answers through onGetDataResult and onAuthResult,
 * which post messages to the handler; the handler opens MainActivity and finishes, or hands
 * failures back to the presenter. Permission denials can lead to a settings dialog, and the return
 * from it re-checks storage permission.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import com.baidu.location.LocationClient;
import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig2;
import com.ctc.itv.yueme.util.ChannelAnalyzer;
import com.ctc.itv.yueme.util.LogUtil;
import com.ctc.itv.yueme.util.PrefUtil;
import com.ctc.itv.yueme.util.PrefUtil2;
import com.ctc.itv.yueme.util.ToastUtil;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.MVPActivity;
import com.ctc.itv.yueme.mvp.location.LocationHelper;
import com.ctc.itv.yueme.mvp.presenter.LoadingPresenter;
import com.ctc.itv.yueme.mvp.view.LoadingView;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback2;
import com.networkbench.agent.impl.NBSAppAgent;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LoadingActivity extends MVPActivity<LoadingPresenter> implements LoadingView, DialogCallback2, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Created and started in initLocation; the listener is also given this client through
     * setLocationClient.
     */
    private LocationClient locationClient;
    private LocationHelper locationListener;

    @Override
    protected BasePresenter createPresenter() {
        return openInstallSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void initData() {
    }

    /**
     * Supplies the presenter that createPresenter returns, with this activity as its LoadingView.
     */
    protected LoadingPresenter openInstallSettings() {
        return new LoadingPresenter(this);
    }

    @Override
    protected void initView() {
        //加载启动界面时就进行签名校验
        boolean isOfficialApk = ChannelAnalyzer.checkSignature(this, "d8ade45fd47a2a6082729219949c3c44");
        // A failed check returns before grantPermissions, so startApp never runs and no location
        // or data work starts.
        if (isOfficialApk == false) {
            ToastUtil.show(this, "签名校验失败，check signature failed");
            this.finish();
            return;
        }
        //打开 Networkbench(网络体验优化服务) 组件
        if (AppConfig2.nbsEnabled) {
            NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this.getApplicationContext());
        }
        grantPermissions();//请求权限
    }

    //加载界面启动
    public void startApp() {
        // Location starts on both branches below, ahead of the guide or the data load.
        initLocation();//定位
        // The flag is written as soon as the guide opens, so every later launch goes straight to
        // getData. On the first launch the data load waits for onActivityResult with request 100
        // and result 1008.
        if (!PrefUtil.getBoolean("first_open", false)) {
            openActivityForResult(GuideActivity.class, 100);
            PrefUtil.putBoolean("first_open", true);
        } else {
            (presenter).getData();
        }
    }

    private void initLocation() {
        // The listener gets the application context and the client, and is registered before start
        // so it is in place when the client begins reporting.
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new LocationHelper();
        locationListener.setContext(this.getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        locationListener.setLocationClient(locationClient);
        locationClient.start();
    }

    @Override
    public void onGetDataResult(boolean success, String errStr) {
        if (success) {
            // On success, message 0 fires after 500 ms and opens MainActivity. On failure the
            // error is only logged and the screen stays open.
            handler.sendEmptyMessageDelayed(0, 500);
        } else {
            LogUtil.log("OnGetDataResult failed:reason=" + errStr);
        }
    }

    @Override
    public void onAuthResult(boolean success, AuthResultModel authModel) {
        // Both outcomes go to the handler with the model as obj: message 4 on success, 5 on
        // failure.
        if (success == true) {
            LogUtil.debug("Success---" + authModel.toString());
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = authModel;
            handler.sendMessage(msg);
        } else {
            LogUtil.debug("Fail---" + authModel.toString());
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.obj = authModel;
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    openActivityAndFinish(MainActivity.class);
                    break;
                case 4: {
                    AuthResultModel authModel = (AuthResultModel) msg.obj;
                    if (authModel != null) {
                        // The access token is saved under esurfing_token before MainActivity
                        // opens. A null model leaves the screen as it is.
                        PrefUtil2.putString("esurfing_token", authModel.accessToken);
                        openActivityAndFinish(MainActivity.class);
                    }
                    break;
                }
                case 5: {
                    AuthResultModel authModel = (AuthResultModel) msg.obj;
                    if (authModel != null) {
                        // A result of -7002 just closes the screen without calling the presenter.
                        // Any other code, or a null model, goes to handleAuthFailure.
                        if (authModel.result == -7002) {
                            LoadingActivity.this.finish();
                        } else {
                            (presenter).handleAuthFailure();
                            if (authModel.result != -10001 && authModel.result != -10005) {
                                int result = authModel.result;
                            }
                        }
                    } else {
                        (presenter).handleAuthFailure();
                    }

                    break;
                }
            }

        }
    };

    @Override
    public void onCallback(long id, boolean isSure, Object parems) {
        super.onCallback(id, isSure, parems);
        // Only a confirmed dialog with id 4012 opens the intent from ChannelAnalyzer.createIntent.
        // Any other id or a cancel gets only the base handling.
        if (id == 4012 && isSure) {
            startActivity(ChannelAnalyzer.createIntent(getApplicationContext()));
        }
    }

    /**
     * When every permission asked for under code 124 has been granted, EasyPermissions calls this
     * method again; the hasPermissions branch then runs startApp.
     */
    @AfterPermissionGranted(124)
    public void grantPermissions() {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startApp();
        } else {
            EasyPermissions.requestPermissions(this, "需要权限", 124, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted,
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.log("onPermissionsGranted" + requestCode + ":" + perms.size());
        int index = 0;
        for (; index < perms.size(); index++) {
            if (perms.get(index).equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                // startApp runs here only when storage is among the granted permissions and the
                // list has other than three entries. Example: storage and phone state granted,
                // location denied gives a size of 2, so startup begins here. When all three are
                // granted, the size is 3, and the start comes from the annotated re-run of
                // grantPermissions instead, so it happens only once.
                if (perms.size() != 3) {
                    startApp();
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.log("onPermissionsDenied:" + requestCode + ":" + perms.size());
        int index = 0;
        for (; index < perms.size(); index++) {
            String perm = perms.get(index);
            // Only a storage denial is acted on; other denied permissions do not block startup. If
            // storage turns out to be held, startup goes on; otherwise a dialog points the user to
            // the settings page.
            if (perm.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                if (EasyPermissions.hasPermissions(this, perm)) {
                    startApp();
                } else {
                    new AppSettingsDialog.Builder(LoadingActivity.this)
                            .setTitle("需要权限")
                            .setRationale("你需在设置页放开存储权限").build().show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16061 is AppSettingsDialog's default request code, so this branch runs on the return
        // from the settings page. If storage is still missing, it is requested again under 125.
        if (requestCode == 16061) {
            if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                startApp();
            } else {
                grantStoragePermission();
            }
        } else if (requestCode == 100) {
            // Request 100 is the guide. Only a result of 1008 starts the data load; any other
            // result leaves the screen waiting.
            if (resultCode == 1008) {
                (presenter).getData();
            }
        }
    }

    @AfterPermissionGranted(125)
    private void grantStoragePermission() {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Asks only when storage is still missing. After a grant, the annotated re-run finds the
        // permission and does nothing, and startApp comes from onPermissionsGranted, whose
        // one-entry list passes its size check.
        if (!EasyPermissions.hasPermissions(this, perms[0])) {
            EasyPermissions.requestPermissions(this, "需要存储权限", 125, perms);
        }
    }
}
