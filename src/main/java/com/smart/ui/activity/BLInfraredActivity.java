/*
 * Base for screens that send and learn infrared codes through a box device. startSend reuses a
 * single InfraredSendTask, changing only its code on each call, and the task reports through
 * sendSuccess or sendFailure. startStudy opens a StudyDialog and runs a BoxStudyController. The
 * controller's callbacks close the dialog, while cancelling the dialog stops the controller
 * through onCancel. Toasts and dialog work from the callbacks are posted to the UI thread.
 */
package com.smart.ui.activity;

import android.util.Log;

import com.smart.interfaces.OnBLBoxSendListener;
import com.smart.interfaces.OnBLBoxStudyListener;
import com.smart.model.BaseModel;
import com.smart.togic.BoxStudyController;
import com.smart.togic.DeviceTypeUtil;
import com.smart.togic.InfraredSendTask;
import com.smart.ui.dialog.StudyDialog;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.StringUtils;

/**
 * 红外发送与学习的基类
 */
public abstract class BLInfraredActivity extends BaseSmartActivity
        implements OnBLBoxSendListener, OnBLBoxStudyListener, StudyDialog.StudyListener {

    private static final String logTag = BLInfraredActivity.class.getSimpleName();
    InfraredSendTask sendTask;
    BoxStudyController studyTask;
    StudyDialog loadingDialog;

    /**
     * 发送操作
     */
    protected void startSend(String deviceId, String infraredCode) {
        if (StringUtils.isBlank(deviceId)) {
            return;
        }
        ProgressDialogUtils.show(this, "", false);
        // The task is built once, with the first deviceId. Later calls only replace the infrared
        // code, so the device it targets stays the first one.
        if (sendTask == null) {
            sendTask = new InfraredSendTask(this, deviceId, infraredCode, this);
        }
        sendTask.setInfraredCode(infraredCode);
        sendTask.operation();
    }

    /**
     * 学习操作
     */
    protected void startStudy(String id, BaseModel localBoxModel, String deviceId) {
        if (StringUtils.isBlank(deviceId)) {
            return;
        }
        // The study dialog is shown before the controller runs, and this activity is passed as its
        // listener.
        showProgress();
        String type = DeviceTypeUtil.getDeviceType(localBoxModel);
        Log.i("smart_log", logTag + " device type = " + type);
        // As with the send task, the controller is created on the first call only. Later calls
        // rerun it with the model, type and device it was built with.
        if (studyTask == null) {
            studyTask = new BoxStudyController(this, localBoxModel, type, deviceId, this);
        }
        studyTask.operation();
    }

    protected void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new StudyDialog(this, this);
        }
        loadingDialog.create(true);
        loadingDialog.show();
    }

    @Override
    public void sendFailure() {
        // showToast also dismisses the progress dialog opened by startSend.
        showToast("发送失败");
    }

    @Override
    public void sendSuccess() {
        ProgressDialogUtils.dismiss();
    }

    /**
     * Posted to the UI thread so that task callbacks can call it. A blank message is turned into
     * an empty string by emptyIfBlank.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.dismiss();
                BLInfraredActivity.this.toast(StringUtils.emptyIfBlank(message));
            }
        });
    }

    @Override
    public void onCancel() {
        if (studyTask != null) {
            studyTask.cancel();
            studyTask.cancelStudy();
        }
    }

    @Override
    public void studyCodeFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("学习发送码失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (studyTask != null) {
                    // Unlike onCancel, only cancelStudy is called here, after the dialog has been
                    // dismissed.
                    studyTask.cancelStudy();
                }
            }
        });
    }

    @Override
    public void studyCodeSuccess(BaseModel localBoxModel, String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("学习发送码成功");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
