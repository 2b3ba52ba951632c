/*
 * Runs the add flow for a camera whose id arrives in the "GetCameraId" intent extra, showing the
 * step and a percentage as it goes. bindView reads the id, builds the views and shows 10%.
 * initData logs in through QingGuoUtil once QGSDKLoader reports the SDK loaded. The SDK's replies
 * come back as Messages to ActivityHandler: login success starts binding at 30%, firmware success
 * shows 60%, and success or failure finishes the screen with a toast. The one handler instance is
 * shared by login, bind and the stopBindCamera call in onDestroy, so it must exist before
 * loginWithCameraId runs.
 */
package com.ctc.itv.melvetra;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.jarLoader.QGSDKLoader;
import com.melvetra.base.camera.util.QingGuoUtil;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.DeviceBindChecker;
import com.melvetra.utils.LogUtils;
import com.melvetra.view.SsidAddDialog;

import java.lang.ref.WeakReference;

/**
 * 青果对接
 */
public class SmartQGAddActivity extends BaseActivity {

    /**
     * Only created when the saved Wi-Fi name or password is empty; stays null when binding starts
     * directly.
     */
    SsidAddDialog dialog;
    /**
     * Passed to every SDK call so that replies are delivered as Messages; onDestroy hands the same
     * instance to stopBindCamera.
     */
    ActivityHandler handler;

    private View leftIcon;
    private ImageView equipmentIcon;
    private TextView equipmentName;
    private TextView ysAddText;
    private TextView ysAddNumber;

    private String cameraId;//扫描到的CODE

    @Override
    public void bindView() {
        LogUtils.error("QINGGUO", SmartQGAddActivity.class.getSimpleName());
        super.bindView();
        handler = new ActivityHandler(SmartQGAddActivity.this);

        cameraId = getIntent().getStringExtra("GetCameraId");
        // finish() does not return, so initViews and showInitialState still run; initData later
        // sees the null id and skips login.
        if (cameraId == null) {
            toast("二维码获取失败，请重新扫描");
            finish();
        }

        initViews();
        showInitialState();
    }

    /**
     * Reached from ADDSUCCESS with true and from ADDPLATFORMFAIL with false. On success it closes
     * the equipment-add screens and refreshes the home screen before finishing this one; on
     * failure it only toasts and finishes.
     */
    protected void onAddFinished(boolean success) {
        if (!success) {
            toast("添加失败，请重试");
            finish();
            return;
        }
        toast("添加成功");
        ActivityNavUtils.finishEquipAddList();
        ActivityNavUtils.refreshHome(this);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ys_addequipment;
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * alive; a message that arrives after the activity is collected is dropped at the null check.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<SmartQGAddActivity> activityRef;

        public ActivityHandler(SmartQGAddActivity activity) {
            activityRef = new WeakReference<SmartQGAddActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SmartQGAddActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case CameraInterface.LOGINSUCCESS:
                    // Binding is started before the progress moves to 30%, so while the Wi-Fi
                    // dialog is waiting for input the text already reads 30%.
                    activity.bindOrShowDialog();
                    activity.showProgress("正在连接wifi", 30);
                    break;
                case CameraInterface.ADDFIRMSUCCESS:
                    activity.showProgress("正在添加设备", 60);
                    break;
                case CameraInterface.ADDSUCCESS:
                    activity.onAddFinished(true);
                    break;
                // Login and bind failures finish directly with a toast instead of going through
                // onAddFinished(false), which would toast the same text.
                case CameraInterface.LOGINFAIL:
                    LogUtils.error("QINGGUO", "LOGINFAIL");
                    activity.toast("添加失败，请重试");
                    activity.finish();
                    break;
                case CameraInterface.ADDPLATFORMFAIL:
                    activity.onAddFinished(false);
                    break;
                case CameraInterface.ADDFAIL:
                    activity.toast("添加失败，请重试");
                    activity.finish();
            }
        }
    }

    /**
     * Both branches bind with cameraId, null and 0. Confirming the dialog binds without reading
     * anything back from the dialog here; cancelling it ends the add flow.
     */
    protected void bindOrShowDialog() {
        if (TextUtils.isEmpty(AppConfig.wifiSsid) || TextUtils.isEmpty(AppConfig.wifiPassword)) {
            dialog = new SsidAddDialog(SmartQGAddActivity.this);
            dialog.setOnDialogClickListener(new SsidAddDialog.OnDialogClickListener() {

                @Override
                public void onCertainClick(View view) {
                    QingGuoUtil.getInstance().bindCamera(cameraId, null, 0, handler);
                }

                @Override
                public void onCancelClick(View view) {
                    finish();
                }
            });
            dialog.show();
        } else {
            QingGuoUtil.getInstance().bindCamera(cameraId, null, 0, handler);
        }
    }

    private void initViews() {
        leftIcon = findViewById(R.id.left_icon);
        equipmentIcon = (ImageView) findViewById(R.id.addEquipment_icon);
        equipmentName = (TextView) findViewById(R.id.addEquipment_name);
        ysAddText = (TextView) findViewById(R.id.ys_add_text);
        ysAddNumber = (TextView) findViewById(R.id.ys_add_number);
    }

    private void showInitialState() {
        setTitle(R.drawable.ym_any_back, "添加设备", 0);
        leftIcon.setVisibility(View.VISIBLE);
        equipmentIcon.setImageResource(R.drawable.ys_icon);
        equipmentName.setText("青果摄像头");
        showProgress("准备添加设备", 10);
    }

    @Override
    public void setListener() {
        super.setListener();
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_icon) {
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The different-Wi-Fi warning is only a toast; login still goes ahead.
        if (!DeviceBindChecker.isDeviceBound(SmartQGAddActivity.this)) {
            toast(getResources().getString(R.string.smart_home_different_wifi));
        }
        if (cameraId == null) {
            return;
        }
        loginWithCameraId(cameraId);
    }

    private void loginWithCameraId(String cameraId) {
        this.cameraId = cameraId;
        // Without a loaded SDK there is nothing to log in with, so the screen closes after a short
        // toast.
        if (QGSDKLoader.getInstance().isLoader()) {
            QingGuoUtil.getInstance().loginIn(true, handler);
        } else {
            toast_short("青果加载失败");
            finish();
        }
    }

    /**
     * Clamps the value into 0–100 before showing it: 150 shows "100%", -5 shows "0%", 30 shows
     * "30%".
     */
    private void showProgress(String text, int percent) {
        ysAddText.setText(text);
        //避免进度大于100%
        percent = percent <= 100 ? percent : 100;
        ysAddNumber.setText((percent < 0 ? 0 : percent) + "%");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops binding even when binding never started, using the same handler the bind call
        // received.
        QingGuoUtil.getInstance().stopBindCamera(handler);
    }
}
